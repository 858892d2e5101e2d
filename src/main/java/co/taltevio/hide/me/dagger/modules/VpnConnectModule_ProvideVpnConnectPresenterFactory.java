/*
 * Supplies a VpnConnectPresenter by getting a VpnConnectPresenterImpl from implProvider and
 * passing it through the module's provideVpnConnectPresenter, which returns it unchanged as the
 * interface type.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.presenters.VpnConnectPresenter;
import co.taltevio.hide.me.mvp.presenters.impl.VpnConnectPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VpnConnectModule_ProvideVpnConnectPresenterFactory
    implements Factory<VpnConnectPresenter> {
  public final VpnConnectModule module;
  public final Provider<VpnConnectPresenterImpl> implProvider;

  public VpnConnectModule_ProvideVpnConnectPresenterFactory(
      VpnConnectModule module, Provider<VpnConnectPresenterImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public VpnConnectPresenter get() {
    // The impl is requested from implProvider on every get, before the module is called. A null
    // from the module raises NullPointerException carrying the message below, so callers never
    // receive null.
    return Preconditions.checkNotNull(
        module.provideVpnConnectPresenter(implProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VpnConnectPresenter> create(
      VpnConnectModule module, Provider<VpnConnectPresenterImpl> implProvider) {
    return new VpnConnectModule_ProvideVpnConnectPresenterFactory(module, implProvider);
  }
}
