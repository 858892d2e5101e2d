/*
 * Dagger factory that builds a new LoginPresenterImpl from four providers on each get() call. It
 * keeps no instance of its own, so any reuse comes from how the component scopes this factory. The
 * providers are fixed at construction and are read again on every call.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import android.content.Context;

import co.taltevio.hide.me.mvp.interactors.LoginInteractor;
import co.taltevio.hide.me.mvp.interactors.UserInteractor;
import co.taltevio.hide.me.mvp.views.LoginView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenterImpl_Factory implements Factory<LoginPresenterImpl> {
  public final Provider<LoginView> viewProvider;
  public final Provider<LoginInteractor> loginInteractorProvider;
  public final Provider<UserInteractor> userInteractorProvider;
  public final Provider<Context> contextProvider;

  /**
   * Parameters follow LoginPresenterImpl's constructor order, with the login interactor before the
   * user interactor.
   */
  public LoginPresenterImpl_Factory(
      Provider<LoginView> viewProvider,
      Provider<LoginInteractor> loginInteractorProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<Context> contextProvider) {
    this.viewProvider = viewProvider;
    this.loginInteractorProvider = loginInteractorProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginPresenterImpl get() {
    // Each call pulls fresh values from all four providers, in the order view, login interactor,
    // user interactor, context.
    return new LoginPresenterImpl(
        viewProvider.get(),
        loginInteractorProvider.get(),
        userInteractorProvider.get(),
        contextProvider.get());
  }

  /**
   * Static creator doing the same wiring as the constructor, typed as the Factory interface.
   */
  public static Factory<LoginPresenterImpl> create(
      Provider<LoginView> viewProvider,
      Provider<LoginInteractor> loginInteractorProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<Context> contextProvider) {
    return new LoginPresenterImpl_Factory(
        viewProvider, loginInteractorProvider, userInteractorProvider, contextProvider);
  }
}
