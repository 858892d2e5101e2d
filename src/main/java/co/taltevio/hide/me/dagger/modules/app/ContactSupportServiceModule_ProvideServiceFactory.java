/*
 * Supplies ContactSupportService by collecting an OkHttpClient, a Converter.Factory and the
 * endpoint string from their providers. It hands them to the module's provideService, which builds
 * a pinned client and the service from them.
 */
package co.taltevio.hide.me.dagger.modules.app;

import co.taltevio.hide.me.utils.ApiUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class ContactSupportServiceModule_ProvideServiceFactory
    implements Factory<ApiUtil.ContactSupportService> {
  public final ContactSupportServiceModule module;
  public final Provider<OkHttpClient> clientProvider;
  public final Provider<Converter.Factory> converterFactoryProvider;
  /**
   * Supplies the endpoint that both the service base address and its certificate pinner are built
   * from.
   */
  public final Provider<String> endpointProvider;

  public ContactSupportServiceModule_ProvideServiceFactory(
      ContactSupportServiceModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<String> endpointProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
    this.endpointProvider = endpointProvider;
  }

  @Override
  public ApiUtil.ContactSupportService get() {
    // All three providers are read on every get, in argument order, so each call builds a new
    // pinned client and service. A null from the module becomes a NullPointerException instead of
    // a null result.
    return Preconditions.checkNotNull(
        module.provideService(
            clientProvider.get(), converterFactoryProvider.get(), endpointProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiUtil.ContactSupportService> create(
      ContactSupportServiceModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<String> endpointProvider) {
    return new ContactSupportServiceModule_ProvideServiceFactory(
        module, clientProvider, converterFactoryProvider, endpointProvider);
  }
}
