/*
 * Dagger factory that builds a new DeleteConnectionInteractorImpl on each get() from the service
 * factory its provider supplies.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import co.taltevio.hide.me.utils.HideMeServiceFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteConnectionInteractorImpl_Factory
    implements Factory<DeleteConnectionInteractorImpl> {
  public final Provider<HideMeServiceFactory> serviceFactoryProvider;

  public DeleteConnectionInteractorImpl_Factory(
      Provider<HideMeServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public DeleteConnectionInteractorImpl get() {
    // The provider is queried on every call, so instances never share a service factory unless the
    // provider returns the same one.
    return new DeleteConnectionInteractorImpl(serviceFactoryProvider.get());
  }

  /**
   * Static entry point that wraps the provider in a new factory.
   */
  public static Factory<DeleteConnectionInteractorImpl> create(
      Provider<HideMeServiceFactory> serviceFactoryProvider) {
    return new DeleteConnectionInteractorImpl_Factory(serviceFactoryProvider);
  }
}
