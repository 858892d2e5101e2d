/*
 * Supplies the VpnConnectView stored in a VpnConnectModule, reading it through provideView on each
 * get. A null view passed to the module's constructor therefore surfaces here as a
 * NullPointerException rather than when the module is built.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.views.VpnConnectView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VpnConnectModule_ProvideViewFactory implements Factory<VpnConnectView> {
  public final VpnConnectModule module;

  public VpnConnectModule_ProvideViewFactory(VpnConnectModule module) {
    this.module = module;
  }

  @Override
  public VpnConnectView get() {
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VpnConnectView> create(VpnConnectModule module) {
    return new VpnConnectModule_ProvideViewFactory(module);
  }
}
