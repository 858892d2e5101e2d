/*
 * Supplies an AutoConnectBroadcastReceiver from AutoConnectModule. get itself calls the module
 * every time, so each call builds a new receiver; any reuse has to come from the caller holding or
 * wrapping this factory.
 */
package co.taltevio.hide.me.dagger.modules.app;

import co.taltevio.hide.me.receivers.AutoConnectBroadcastReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AutoConnectModule_ProvideAutoConnectBroadcastReceiverFactory
    implements Factory<AutoConnectBroadcastReceiver> {
  public final AutoConnectModule module;

  public AutoConnectModule_ProvideAutoConnectBroadcastReceiverFactory(AutoConnectModule module) {
    this.module = module;
  }

  @Override
  public AutoConnectBroadcastReceiver get() {
    return Preconditions.checkNotNull(
        module.provideAutoConnectBroadcastReceiver(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AutoConnectBroadcastReceiver> create(AutoConnectModule module) {
    return new AutoConnectModule_ProvideAutoConnectBroadcastReceiverFactory(module);
  }
}
