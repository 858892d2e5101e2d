/*
 * Supplies LogoutInteractorImpl objects for dependency injection. get reads a service factory and
 * a context from the two providers on each call and builds a new interactor from them, so this
 * class caches no instance. create is a static shortcut to the constructor.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import android.content.Context;

import co.taltevio.hide.me.utils.HideMeServiceFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogoutInteractorImpl_Factory implements Factory<LogoutInteractorImpl> {
  public final Provider<HideMeServiceFactory> serviceFactoryProvider;

  public final Provider<Context> contextProvider;

  public LogoutInteractorImpl_Factory(
      Provider<HideMeServiceFactory> serviceFactoryProvider, Provider<Context> contextProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LogoutInteractorImpl get() {
    return new LogoutInteractorImpl(serviceFactoryProvider.get(), contextProvider.get());
  }

  public static Factory<LogoutInteractorImpl> create(
      Provider<HideMeServiceFactory> serviceFactoryProvider, Provider<Context> contextProvider) {
    return new LogoutInteractorImpl_Factory(serviceFactoryProvider, contextProvider);
  }
}
