/*
 * Dagger members injector that sets SubmitPurchaseService.serviceFactory from a Provider.
 */
package co.taltevio.hide.me.services;

import co.taltevio.hide.me.utils.HideMeServiceFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubmitPurchaseService_MembersInjector implements MembersInjector<SubmitPurchaseService> {
  public final Provider<HideMeServiceFactory> serviceFactoryProvider;

  public SubmitPurchaseService_MembersInjector(Provider<HideMeServiceFactory> serviceFactoryProvider) {  
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static MembersInjector<SubmitPurchaseService> create(Provider<HideMeServiceFactory> serviceFactoryProvider) {  
    return new SubmitPurchaseService_MembersInjector(serviceFactoryProvider);
  }

  @Override
  public void injectMembers(SubmitPurchaseService instance) {  
    // Null instances are rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls Provider.get, so the scope of the provider decides whether the factory
    // is shared.
    instance.serviceFactory = serviceFactoryProvider.get();
  }

  /**
   * Static variant with no null check.
   */
  public static void injectService(SubmitPurchaseService instance, Provider<HideMeServiceFactory> serviceFactoryProvider) {
    instance.serviceFactory = serviceFactoryProvider.get();
  }
}
