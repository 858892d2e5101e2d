/*
 * Binds the rate-app screen's view and presenter for Dagger. The view comes from the constructor,
 * and the presenter interface is satisfied by the RateAppPresenterImpl argument.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.presenters.RateAppPresenter;
import co.taltevio.hide.me.mvp.presenters.impl.RateAppPresenterImpl;
import co.taltevio.hide.me.mvp.views.RateAppView;

import dagger.Provides;

@dagger.Module
public class RateAppModule {
    /**
     * provideView returns this field as it stands.
     */
    public RateAppView view;

    public RateAppModule(RateAppView view) {
        this.view = view;
    }

    @Provides
    public RateAppView provideView() {
        return view;
    }

    @Provides
    public RateAppPresenter providePresenter(RateAppPresenterImpl presenter) {
        return presenter;
    }
}
