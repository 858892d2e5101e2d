/*
 * Dagger members injector for VpnManagerService. It holds one provider per injected field, and
 * injectMembers assigns a fresh get() from each provider to the service's vpnConnectInteractor and
 * reconnectPresenter. The static methods make the same assignments one field at a time, without an
 * injector instance.
 */
package co.taltevio.hide.me.services;

import co.taltevio.hide.me.mvp.interactors.VpnConnectInteractor;
import co.taltevio.hide.me.mvp.presenters.ReconnectPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class VpnManagerService_MembersInjector
    implements MembersInjector<VpnManagerService> {
  public final Provider<VpnConnectInteractor> vpnConnectInteractorProvider;
  public final Provider<ReconnectPresenter> reconnectPresenterProvider;
public VpnManagerService_MembersInjector(
      Provider<VpnConnectInteractor> vpnConnectInteractorProvider,
      Provider<ReconnectPresenter> reconnectPresenterProvider) {  
    this.vpnConnectInteractorProvider = vpnConnectInteractorProvider;
    this.reconnectPresenterProvider = reconnectPresenterProvider;
  }

  @Override
  public void injectMembers(VpnManagerService instance) {
    // A null instance fails fast with a clear message, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.vpnConnectInteractor = vpnConnectInteractorProvider.get();
    instance.reconnectPresenter = reconnectPresenterProvider.get();
  }

  public static MembersInjector<VpnManagerService> create(
      Provider<VpnConnectInteractor> vpnConnectInteractorProvider,
      Provider<ReconnectPresenter> reconnectPresenterProvider) {
    return new VpnManagerService_MembersInjector(
        vpnConnectInteractorProvider, reconnectPresenterProvider);
  }

  /**
   * Each call takes a new value from the provider, so whether an instance is shared depends on
   * that provider's scope.
   */
  public static void injectVpnConnectInteractor(
      VpnManagerService instance, Provider<VpnConnectInteractor> vpnConnectInteractorProvider) {
    instance.vpnConnectInteractor = vpnConnectInteractorProvider.get();
  }

  public static void injectReconnectPresenter(
      VpnManagerService instance, Provider<ReconnectPresenter> reconnectPresenterProvider) {
    instance.reconnectPresenter = reconnectPresenterProvider.get();
  }
}
