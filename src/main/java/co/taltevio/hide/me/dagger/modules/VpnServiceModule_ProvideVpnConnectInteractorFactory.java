/*
 * Supplies a VpnConnectInteractor by getting a VpnConnectInteractorImpl from implProvider and
 * passing it through VpnServiceModule.provideVpnConnectInteractor, which returns it as the
 * interface type.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.VpnConnectInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.VpnConnectInteractorImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VpnServiceModule_ProvideVpnConnectInteractorFactory
    implements Factory<VpnConnectInteractor> {
  public final VpnServiceModule module;
  public final Provider<VpnConnectInteractorImpl> implProvider;

  public VpnServiceModule_ProvideVpnConnectInteractorFactory(
      VpnServiceModule module, Provider<VpnConnectInteractorImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public VpnConnectInteractor get() {
    // implProvider is read on every get, so sharing of the impl depends on that provider. A null
    // from the module becomes a NullPointerException with the message below, never a null result.
    return Preconditions.checkNotNull(
        module.provideVpnConnectInteractor(implProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VpnConnectInteractor> create(
      VpnServiceModule module, Provider<VpnConnectInteractorImpl> implProvider) {
    return new VpnServiceModule_ProvideVpnConnectInteractorFactory(module, implProvider);
  }
}
