/*
 * Dagger factory that builds a fresh VpnConnectInteractorImpl on each get() call from the service
 * factory provided at that moment. The constructor also creates an EndpointOnlineCheck, so every
 * instance gets its own check.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import co.taltevio.hide.me.utils.HideMeServiceFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VpnConnectInteractorImpl_Factory implements Factory<VpnConnectInteractorImpl> {
  public final Provider<HideMeServiceFactory> serviceFactoryProvider;

  public VpnConnectInteractorImpl_Factory(
      Provider<HideMeServiceFactory> serviceFactoryProvider) {  
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public VpnConnectInteractorImpl get() {  
    return new VpnConnectInteractorImpl(serviceFactoryProvider.get());
  }

  public static Factory<VpnConnectInteractorImpl> create(
      Provider<HideMeServiceFactory> serviceFactoryProvider) {  
    return new VpnConnectInteractorImpl_Factory(serviceFactoryProvider);
  }
}
