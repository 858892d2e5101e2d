/*
 * Dagger-style factory that builds a new HideMeServiceFactory on every get call, taking an
 * OkHttpClient and a Converter.Factory from its two providers each time. The static create method
 * is a shorthand for the constructor.
 */
package co.taltevio.hide.me.utils;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class HideMeServiceFactory_Factory implements Factory<HideMeServiceFactory> {
  public final Provider<OkHttpClient> clientProvider;

  public final Provider<Converter.Factory> converterFactoryProvider;

  public HideMeServiceFactory_Factory(
      Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterFactoryProvider) {
    this.clientProvider = clientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  @Override
  public HideMeServiceFactory get() {
    // The providers are queried only here, at call time, never in the constructor.
    return new HideMeServiceFactory(clientProvider.get(), converterFactoryProvider.get());
  }

  public static Factory<HideMeServiceFactory> create(
      Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterFactoryProvider) {
    return new HideMeServiceFactory_Factory(clientProvider, converterFactoryProvider);
  }
}
