/*
 * Dagger factory that builds a new GeoIpInteractorImpl on each get() from the service factory
 * supplied by its provider.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import co.taltevio.hide.me.utils.HideMeServiceFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeoIpInteractorImpl_Factory implements Factory<GeoIpInteractorImpl> {
  public final Provider<HideMeServiceFactory> serviceFactoryProvider;

  public GeoIpInteractorImpl_Factory(Provider<HideMeServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public GeoIpInteractorImpl get() {
    // The provider is asked for a service factory on every call.
    return new GeoIpInteractorImpl(serviceFactoryProvider.get());
  }

  /**
   * Static entry point that wraps the provider in a new factory.
   */
  public static Factory<GeoIpInteractorImpl> create(Provider<HideMeServiceFactory> serviceFactoryProvider) {    return new GeoIpInteractorImpl_Factory(serviceFactoryProvider);
  }
}
