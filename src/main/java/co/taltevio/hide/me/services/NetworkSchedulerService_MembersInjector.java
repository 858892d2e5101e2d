/*
 * Dagger members injector for NetworkSchedulerService: it fills the autoConnectReceiver field from
 * a Provider, once per instance.
 */
package co.taltevio.hide.me.services;

import co.taltevio.hide.me.receivers.AutoConnectBroadcastReceiver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkSchedulerService_MembersInjector implements MembersInjector<NetworkSchedulerService> {
  public final Provider<AutoConnectBroadcastReceiver> autoConnectReceiverProvider;

  public NetworkSchedulerService_MembersInjector(Provider<AutoConnectBroadcastReceiver> autoConnectReceiverProvider) {  
    this.autoConnectReceiverProvider = autoConnectReceiverProvider;
  }

  public static MembersInjector<NetworkSchedulerService> create(Provider<AutoConnectBroadcastReceiver> autoConnectReceiverProvider) {  
    return new NetworkSchedulerService_MembersInjector(autoConnectReceiverProvider);
  }

  @Override
  public void injectMembers(NetworkSchedulerService instance) {  
    // A null instance is rejected before any provider call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Provider.get is called on each injection, so whether instances share a receiver depends on
    // the provider's scope.
    instance.autoConnectReceiver = autoConnectReceiverProvider.get();
  }

  /**
   * The static variant skips the null check and throws on a null instance only when it writes the
   * field.
   */
  public static void injectAutoConnectBroadcastReceiver(NetworkSchedulerService instance, Provider<AutoConnectBroadcastReceiver> autoConnectReceiverProvider) {
    instance.autoConnectReceiver = autoConnectReceiverProvider.get();
  }
}
