/*
 * Dagger members injector that sets the serviceFactory field on an AutoConnectBroadcastReceiver
 * that already exists.
 */
package co.taltevio.hide.me.receivers;

import co.taltevio.hide.me.utils.HideMeServiceFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoConnectBroadcastReceiver_MembersInjector
    implements MembersInjector<AutoConnectBroadcastReceiver> {
  public final Provider<HideMeServiceFactory> serviceFactoryProvider;

  public AutoConnectBroadcastReceiver_MembersInjector(
      Provider<HideMeServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  @Override
  public void injectMembers(AutoConnectBroadcastReceiver instance) {
    // Fails at once with a message when there is no receiver to fill.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried at injection time, so each receiver gets the value it returns at
    // that moment.
    instance.serviceFactory = serviceFactoryProvider.get();
  }

  public static MembersInjector<AutoConnectBroadcastReceiver> create(
      Provider<HideMeServiceFactory> serviceFactoryProvider) {
    return new AutoConnectBroadcastReceiver_MembersInjector(serviceFactoryProvider);
  }

  /**
   * Static form of the same assignment; it takes the provider directly and reads it once.
   */
  public static void injectServiceFactory(
      AutoConnectBroadcastReceiver instance,
      Provider<HideMeServiceFactory> serviceFactoryProvider) {
    instance.serviceFactory = serviceFactoryProvider.get();
  }
}
