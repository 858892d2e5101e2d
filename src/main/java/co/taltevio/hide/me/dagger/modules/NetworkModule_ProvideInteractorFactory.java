/*
 * Produces a NetworkInteractor for each request. It takes a NetworkInteractorImpl from its
 * provider and routes it through NetworkModule.provideInteractor, then rejects a null result
 * before returning.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.NetworkInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.NetworkInteractorImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideInteractorFactory implements Factory<NetworkInteractor> {
  public final NetworkModule module;

  public final Provider<NetworkInteractorImpl> interactorProvider;

  public NetworkModule_ProvideInteractorFactory(
      NetworkModule module, Provider<NetworkInteractorImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public NetworkInteractor get() {
    // The provider is consulted on every call. This class stores neither the Impl nor the returned
    // interactor.
    NetworkInteractor provided = module.provideInteractor(interactorProvider.get());
    // The check turns a null from the module into an immediate NullPointerException.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  /**
   * This only wraps the constructor and adds no checks, so a null module surfaces later as a
   * NullPointerException inside get.
   */
  public static Factory<NetworkInteractor> create(
      NetworkModule module, Provider<NetworkInteractorImpl> interactorProvider) {
    return new NetworkModule_ProvideInteractorFactory(module, interactorProvider);
  }
}
