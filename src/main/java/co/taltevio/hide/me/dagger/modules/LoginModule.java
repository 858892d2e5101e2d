/*
 * Sets up the login screen's dependencies: the constructor's view is exposed as LoginView, and the
 * presenter plus three interactors (login, connection deletion and user) are bound to
 * implementation classes that the graph must be able to supply. No method has a scope annotation,
 * so each injection request calls the matching method again.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.DeleteConnectionInteractor;
import co.taltevio.hide.me.mvp.interactors.LoginInteractor;
import co.taltevio.hide.me.mvp.interactors.UserInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.DeleteConnectionInteractorImpl;
import co.taltevio.hide.me.mvp.interactors.impl.LoginInteractorImpl;
import co.taltevio.hide.me.mvp.interactors.impl.UserInteractorImpl;
import co.taltevio.hide.me.mvp.presenters.LoginPresenter;
import co.taltevio.hide.me.mvp.presenters.impl.LoginPresenterImpl;
import co.taltevio.hide.me.mvp.views.LoginView;

import dagger.Module;
import dagger.Provides;

@Module
public class LoginModule {

    public LoginView view;


    /**
     * The view is stored unchecked; a null surfaces only when LoginView is requested.
     */
    public LoginModule(LoginView view) {
        this.view = view;
    }


    @Provides
    public LoginView provideView() {
        return view;
    }


    @Provides
    public LoginPresenter providePresenter(LoginPresenterImpl presenter) {
        return presenter;
    }


    @Provides
    public LoginInteractor provideLoginInteractor(LoginInteractorImpl interactor) {
        return interactor;
    }


    @Provides
    public DeleteConnectionInteractor provideDeleteConnectionInteractor(DeleteConnectionInteractorImpl interactor) {
        return interactor;
    }


    @Provides
    public UserInteractor provideUserInteractor(UserInteractorImpl interactor) {
        return interactor;
    }
}
