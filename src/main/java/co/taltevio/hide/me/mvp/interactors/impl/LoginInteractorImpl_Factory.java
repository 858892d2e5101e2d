/*
 * Dagger factory that builds a new LoginInteractorImpl on each get() from the service factory,
 * Gson and Context supplied by its providers.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import android.content.Context;

import co.taltevio.hide.me.utils.HideMeServiceFactory;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginInteractorImpl_Factory implements Factory<LoginInteractorImpl> {
  public final Provider<HideMeServiceFactory> serviceFactoryProvider;
  public final Provider<Gson> gsonProvider;
  public final Provider<Context> contextProvider;

  public LoginInteractorImpl_Factory(
      Provider<HideMeServiceFactory> serviceFactoryProvider,
      Provider<Gson> gsonProvider,
      Provider<Context> contextProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.gsonProvider = gsonProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginInteractorImpl get() {
    // All three providers are queried on every call, in constructor argument order.
    return new LoginInteractorImpl(serviceFactoryProvider.get(), gsonProvider.get(), contextProvider.get());
  }

  /**
   * Static entry point that wraps the three providers in a new factory.
   */
  public static Factory<LoginInteractorImpl> create(Provider<HideMeServiceFactory> serviceFactoryProvider, Provider<Gson> gsonProvider, Provider<Context> contextProvider) {    return new LoginInteractorImpl_Factory(serviceFactoryProvider, gsonProvider, contextProvider);
  }
}
