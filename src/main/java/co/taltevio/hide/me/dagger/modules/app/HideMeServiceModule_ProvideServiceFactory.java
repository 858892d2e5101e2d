/*
 * Supplies HideMeService by pulling an OkHttpClient, a Converter.Factory and the endpoint from
 * their providers and passing them to HideMeServiceModule.provideService.
 */
package co.taltevio.hide.me.dagger.modules.app;

import co.taltevio.hide.me.utils.ApiUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class HideMeServiceModule_ProvideServiceFactory implements Factory<ApiUtil.HideMeService> {
  public final HideMeServiceModule module;
  public final Provider<OkHttpClient> clientProvider;
  public final Provider<Converter.Factory> converterFactoryProvider;
  public final Provider<String> endpointProvider;

  public HideMeServiceModule_ProvideServiceFactory(
      HideMeServiceModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<String> endpointProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
    this.endpointProvider = endpointProvider;
  }

  @Override
  public ApiUtil.HideMeService get() {
    // get builds a new service on every call, because the @Singleton on the module method is not
    // applied inside this factory; single-instance behaviour relies on the caller caching it. The
    // three providers are read in argument order before the module runs, and a null return becomes
    // a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideService(
            clientProvider.get(), converterFactoryProvider.get(), endpointProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiUtil.HideMeService> create(
      HideMeServiceModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<String> endpointProvider) {
    return new HideMeServiceModule_ProvideServiceFactory(
        module, clientProvider, converterFactoryProvider, endpointProvider);
  }
}
