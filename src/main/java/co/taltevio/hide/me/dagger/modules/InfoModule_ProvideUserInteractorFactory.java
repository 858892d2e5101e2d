/*
 * Supplies UserInteractor through InfoModule: each get() requests a UserInteractorImpl from
 * interactorProvider, lets provideUserInteractor return it under the interface type, and throws if
 * that result is null.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.UserInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.UserInteractorImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InfoModule_ProvideUserInteractorFactory implements Factory<UserInteractor> {
  public final InfoModule module;
  /**
   * This field holds the provider, never a cached interactor, so the interactor is resolved afresh
   * on every get().
   */
  public final Provider<UserInteractorImpl> interactorProvider;

  public InfoModule_ProvideUserInteractorFactory(
      InfoModule module,
      Provider<UserInteractorImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public UserInteractor get() {
    // Nothing is caught, so a failure inside interactorProvider.get() reaches the caller
    // unchanged.
    return Preconditions.checkNotNull(
        module.provideUserInteractor(interactorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserInteractor> create(
      InfoModule module,
      Provider<UserInteractorImpl> interactorProvider) {
    return new InfoModule_ProvideUserInteractorFactory(module, interactorProvider);
  }
}
