/*
 * Supplies PurchaseSubmitInteractorImpl objects for dependency injection. get builds a new
 * interactor from the service factory and the context that it reads from their providers on each
 * call. It then passes the interactor through the members injector, so any injectable fields or
 * methods are filled in before it is returned. create is a static shortcut to the constructor and
 * takes the same three arguments.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import android.content.Context;

import co.taltevio.hide.me.utils.HideMeServiceFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PurchaseSubmitInteractorImpl_Factory implements Factory<PurchaseSubmitInteractorImpl> {
  public final MembersInjector<PurchaseSubmitInteractorImpl> membersInjector;

  public final Provider<HideMeServiceFactory> serviceFactoryProvider;

  public final Provider<Context> contextProvider;

  public PurchaseSubmitInteractorImpl_Factory(
      MembersInjector<PurchaseSubmitInteractorImpl> membersInjector,
      Provider<HideMeServiceFactory> serviceFactoryProvider,
      Provider<Context> contextProvider) {
    this.membersInjector = membersInjector;
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PurchaseSubmitInteractorImpl get() {
    // Construction comes first and member injection second, so values set by injection cannot be
    // seen inside the constructor.
    return MembersInjectors.injectMembers(
        membersInjector,
        new PurchaseSubmitInteractorImpl(serviceFactoryProvider.get(), contextProvider.get())
            );
  }

  public static Factory<PurchaseSubmitInteractorImpl> create(
      MembersInjector<PurchaseSubmitInteractorImpl> membersInjector,
      Provider<HideMeServiceFactory> serviceFactoryProvider,
      Provider<Context> contextProvider) {
    return new PurchaseSubmitInteractorImpl_Factory(
        membersInjector, serviceFactoryProvider, contextProvider);
  }
}
