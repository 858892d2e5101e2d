/*
 * Binds the reconnect screen's view, a delete-connection interactor and the reconnect presenter
 * for Dagger. The view comes from the constructor, and the two interfaces resolve to the Impl
 * instances that Dagger passes in as arguments.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.DeleteConnectionInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.DeleteConnectionInteractorImpl;
import co.taltevio.hide.me.mvp.presenters.ReconnectPresenter;
import co.taltevio.hide.me.mvp.presenters.impl.ReconnectPresenterImpl;
import co.taltevio.hide.me.mvp.views.ReconnectView;

import dagger.Provides;

@dagger.Module
public class ReconnectModule {
    /**
     * provideReconnectView returns this field as it is, so a null view fails in the view factory's
     * null check.
     */
    public ReconnectView view;

    public ReconnectModule(ReconnectView view) {
        this.view = view;
    }

    @Provides
    public ReconnectView provideReconnectView() {
        return view;
    }

    @Provides
    public DeleteConnectionInteractor provideDeleteConnectionInteractor(DeleteConnectionInteractorImpl interactor) {
        return interactor;
    }

    @Provides
    public ReconnectPresenter provideReconnectPresenter(ReconnectPresenterImpl presenter) {
        return presenter;
    }
}
