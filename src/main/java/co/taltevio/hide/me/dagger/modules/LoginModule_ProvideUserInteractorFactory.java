/*
 * Supplies UserInteractor for the login screen: get() obtains a UserInteractorImpl from
 * interactorProvider, returns it through LoginModule.provideUserInteractor and checks that it is
 * non-null. It works like the InfoModule user interactor factory but is tied to a LoginModule
 * instance.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.UserInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.UserInteractorImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_ProvideUserInteractorFactory implements Factory<UserInteractor> {
  public final LoginModule module;
  public final Provider<UserInteractorImpl> interactorProvider;

  public LoginModule_ProvideUserInteractorFactory(
      LoginModule module,
      Provider<UserInteractorImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public UserInteractor get() {
    // Each call asks the provider again; a null result throws NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.provideUserInteractor(interactorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserInteractor> create(
      LoginModule module,
      Provider<UserInteractorImpl> interactorProvider) {
    return new LoginModule_ProvideUserInteractorFactory(module, interactorProvider);
  }
}
