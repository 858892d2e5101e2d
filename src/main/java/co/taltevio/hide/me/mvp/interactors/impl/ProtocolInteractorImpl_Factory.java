/*
 * Dagger factory that builds ProtocolInteractorImpl from a single service factory provider.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import co.taltevio.hide.me.utils.HideMeServiceFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProtocolInteractorImpl_Factory implements Factory<ProtocolInteractorImpl> {
  public final Provider<HideMeServiceFactory> serviceFactoryProvider;

  public ProtocolInteractorImpl_Factory(Provider<HideMeServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public ProtocolInteractorImpl get() {
    // Each call builds a new interactor from the provider's current value, so each one has its own
    // callback and online check.
    return new ProtocolInteractorImpl(serviceFactoryProvider.get());
  }

  /**
   * Wraps the provider without building anything until get is called.
   */
  public static Factory<ProtocolInteractorImpl> create(
      Provider<HideMeServiceFactory> serviceFactoryProvider) {
    return new ProtocolInteractorImpl_Factory(serviceFactoryProvider);
  }
}
