/*
 * Supplies LoginInteractor: each get() takes a LoginInteractorImpl from interactorProvider,
 * returns it through LoginModule.provideLoginInteractor and throws NullPointerException if the
 * result is null.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.LoginInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.LoginInteractorImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_ProvideLoginInteractorFactory implements Factory<LoginInteractor> {
  public final LoginModule module;
  /**
   * Kept as a Provider so the implementation is not requested until get() is first called, and is
   * asked for again on each call.
   */
  public final Provider<LoginInteractorImpl> interactorProvider;

  public LoginModule_ProvideLoginInteractorFactory(
      LoginModule module,
      Provider<LoginInteractorImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public LoginInteractor get() {
    return Preconditions.checkNotNull(
        module.provideLoginInteractor(interactorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginInteractor> create(
      LoginModule module,
      Provider<LoginInteractorImpl> interactorProvider) {
    return new LoginModule_ProvideLoginInteractorFactory(module, interactorProvider);
  }
}
