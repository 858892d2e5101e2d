/*
 * Dagger factory that builds a new ContactSupportInteractorImpl on each get(), reading the service
 * factory and contact support service from their providers at that moment.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import co.taltevio.hide.me.utils.ApiUtil;
import co.taltevio.hide.me.utils.HideMeServiceFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactSupportInteractorImpl_Factory implements Factory<ContactSupportInteractorImpl> {
  public final Provider<HideMeServiceFactory> serviceFactoryProvider;
  public final Provider<ApiUtil.ContactSupportService> contactSupportServiceProvider;

  public ContactSupportInteractorImpl_Factory(
      Provider<HideMeServiceFactory> serviceFactoryProvider,
      Provider<ApiUtil.ContactSupportService> contactSupportServiceProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.contactSupportServiceProvider = contactSupportServiceProvider;
  }

  @Override
  public ContactSupportInteractorImpl get() {
    // Both providers are queried on every call, so each instance receives whatever they supply at
    // that time.
    return new ContactSupportInteractorImpl(serviceFactoryProvider.get(), contactSupportServiceProvider.get());
  }

  /**
   * Static entry point that wraps the two providers in a new factory, equivalent to calling the
   * constructor.
   */
  public static Factory<ContactSupportInteractorImpl> create(Provider<HideMeServiceFactory> serviceFactoryProvider, Provider<ApiUtil.ContactSupportService> contactSupportServiceProvider) {    return new ContactSupportInteractorImpl_Factory(serviceFactoryProvider, contactSupportServiceProvider);
  }
}
