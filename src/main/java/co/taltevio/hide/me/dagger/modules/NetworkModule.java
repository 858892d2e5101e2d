/*
 * Binds the network screen's view, interactor and presenter for Dagger. The view comes from the
 * constructor argument. The interactor and presenter interfaces resolve to the
 * NetworkInteractorImpl and NetworkPresenterImpl instances that Dagger passes in.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.NetworkInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.NetworkInteractorImpl;
import co.taltevio.hide.me.mvp.presenters.NetworkPresenter;
import co.taltevio.hide.me.mvp.presenters.impl.NetworkPresenterImpl;
import co.taltevio.hide.me.mvp.views.NetworkView;

import dagger.Provides;

@dagger.Module
public class NetworkModule {
    /**
     * The field is public and not final. provideView returns whatever it holds at call time,
     * including null.
     */
    public NetworkView view;

    public NetworkModule(NetworkView view) {
        this.view = view;
    }

    @Provides
    public NetworkView provideView() {
        return view;
    }

    @Provides
    public NetworkInteractor provideInteractor(NetworkInteractorImpl interactor) {
        return interactor;
    }

    @Provides
    public NetworkPresenter providePresenter(NetworkPresenterImpl presenter) {
        return presenter;
    }
}
