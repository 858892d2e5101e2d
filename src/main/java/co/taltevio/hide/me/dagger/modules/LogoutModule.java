/*
 * Binds the logout screen's view, interactor and presenter for Dagger. The view is the object
 * passed to the constructor. The interactor and presenter interfaces are filled by whatever
 * LogoutInteractorImpl and LogoutPresenterImpl instances Dagger supplies as arguments.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.LogoutInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.LogoutInteractorImpl;
import co.taltevio.hide.me.mvp.presenters.LogoutPresenter;
import co.taltevio.hide.me.mvp.presenters.impl.LogoutPresenterImpl;
import co.taltevio.hide.me.mvp.views.LogoutView;

import dagger.Provides;

@dagger.Module
public class LogoutModule {
    /**
     * provideView returns this field as it is, so a null here makes the matching view factory
     * throw.
     */
    public LogoutView view;

    public LogoutModule(LogoutView view) {
        this.view = view;
    }

    @Provides
    public LogoutView provideView() {
        return view;
    }

    @Provides
    public LogoutInteractor provideInteractor(LogoutInteractorImpl interactor) {
        return interactor;
    }

    @Provides
    public LogoutPresenter providePresenter(LogoutPresenterImpl presenter) {
        return presenter;
    }
}
