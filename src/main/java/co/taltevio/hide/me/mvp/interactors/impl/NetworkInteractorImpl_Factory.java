/*
 * Supplies NetworkInteractorImpl objects for dependency injection. get reads a service factory and
 * a context from the two providers on each call and builds a new interactor from them, and that
 * constructor also sets up the interactor's own endpoint check. create is a static shortcut to the
 * constructor.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import android.content.Context;

import co.taltevio.hide.me.utils.HideMeServiceFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkInteractorImpl_Factory implements Factory<NetworkInteractorImpl> {
  public final Provider<HideMeServiceFactory> serviceFactoryProvider;

  public final Provider<Context> contextProvider;

  public NetworkInteractorImpl_Factory(
      Provider<HideMeServiceFactory> serviceFactoryProvider, Provider<Context> contextProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkInteractorImpl get() {
    return new NetworkInteractorImpl(serviceFactoryProvider.get(), contextProvider.get());
  }

  public static Factory<NetworkInteractorImpl> create(
      Provider<HideMeServiceFactory> serviceFactoryProvider, Provider<Context> contextProvider) {
    return new NetworkInteractorImpl_Factory(serviceFactoryProvider, contextProvider);
  }
}
