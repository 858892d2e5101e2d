/*
 * Supplies DeleteConnectionInteractor by getting a DeleteConnectionInteractorImpl from
 * interactorProvider, passing it through LoginModule.provideDeleteConnectionInteractor and
 * rejecting a null result. Each get() call repeats both steps, so this factory keeps no instance.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.DeleteConnectionInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.DeleteConnectionInteractorImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_ProvideDeleteConnectionInteractorFactory implements Factory<DeleteConnectionInteractor> {
  public final LoginModule module;
  public final Provider<DeleteConnectionInteractorImpl> interactorProvider;

  public LoginModule_ProvideDeleteConnectionInteractorFactory(
      LoginModule module,
      Provider<DeleteConnectionInteractorImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public DeleteConnectionInteractor get() {
    // The implementation is requested before the module method runs; a null from the module
    // becomes a NullPointerException with the message below rather than reaching the injection
    // site.
    return Preconditions.checkNotNull(
        module.provideDeleteConnectionInteractor(interactorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeleteConnectionInteractor> create(
      LoginModule module,
      Provider<DeleteConnectionInteractorImpl> interactorProvider) {
    return new LoginModule_ProvideDeleteConnectionInteractorFactory(module, interactorProvider);
  }
}
