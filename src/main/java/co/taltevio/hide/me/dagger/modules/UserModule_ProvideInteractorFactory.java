/*
 * Supplies a UserInteractor by first obtaining a UserInteractorImpl from implProvider and passing
 * it through UserModule.provideInteractor, which hands it back as the interface type.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.UserInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.UserInteractorImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideInteractorFactory implements Factory<UserInteractor> {
  public final UserModule module;
  public final Provider<UserInteractorImpl> implProvider;

  public UserModule_ProvideInteractorFactory(
      UserModule module, Provider<UserInteractorImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public UserInteractor get() {
    // implProvider is asked for an instance on every get, so whether the impl is shared or new
    // depends on that provider; a null from the module throws NullPointerException with the given
    // message.
    return Preconditions.checkNotNull(
        module.provideInteractor(implProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserInteractor> create(
      UserModule module, Provider<UserInteractorImpl> implProvider) {
    return new UserModule_ProvideInteractorFactory(module, implProvider);
  }
}
