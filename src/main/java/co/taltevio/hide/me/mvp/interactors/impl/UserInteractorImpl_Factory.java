/*
 * Dagger factory that builds a new UserInteractorImpl on every get() call, reading the service
 * factory and the Android context from their providers at that moment rather than when the factory
 * is created.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import android.content.Context;

import co.taltevio.hide.me.utils.HideMeServiceFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserInteractorImpl_Factory implements Factory<UserInteractorImpl> {
  public final Provider<HideMeServiceFactory> serviceFactoryProvider;

  public final Provider<Context> contextProvider;

  public UserInteractorImpl_Factory(Provider<HideMeServiceFactory> serviceFactoryProvider, Provider<Context> contextProvider) {  
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserInteractorImpl get() {  
    // No instance is cached here, so each call yields a separate interactor built from whatever
    // the two providers return now.
    return new UserInteractorImpl(serviceFactoryProvider.get(), contextProvider.get());
  }

  public static Factory<UserInteractorImpl> create(Provider<HideMeServiceFactory> serviceFactoryProvider, Provider<Context> contextProvider) {  
    return new UserInteractorImpl_Factory(serviceFactoryProvider, contextProvider);
  }
}
