/*
 * Produces a DeleteConnectionInteractor for the reconnect screen. It pulls a
 * DeleteConnectionInteractorImpl from its provider and routes it through
 * ReconnectModule.provideDeleteConnectionInteractor, then guards against a null result.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.DeleteConnectionInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.DeleteConnectionInteractorImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReconnectModule_ProvideDeleteConnectionInteractorFactory
    implements Factory<DeleteConnectionInteractor> {
  public final ReconnectModule module;

  public final Provider<DeleteConnectionInteractorImpl> interactorProvider;

  public ReconnectModule_ProvideDeleteConnectionInteractorFactory(
      ReconnectModule module, Provider<DeleteConnectionInteractorImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public DeleteConnectionInteractor get() {
    // Each get asks the provider again, and this class stores no instance between calls.
    DeleteConnectionInteractor provided =
        module.provideDeleteConnectionInteractor(interactorProvider.get());
    // A null from the module throws NullPointerException rather than being injected.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  /**
   * Only wraps the constructor and adds no checks. A null module makes get throw
   * NullPointerException when it calls the module.
   */
  public static Factory<DeleteConnectionInteractor> create(
      ReconnectModule module, Provider<DeleteConnectionInteractorImpl> interactorProvider) {
    return new ReconnectModule_ProvideDeleteConnectionInteractorFactory(module, interactorProvider);
  }
}
