/*
 * Supplies OkHttpClient to the dependency graph. The factory keeps the module and one provider for
 * each argument of provideClient. Each call to get() pulls the cache, pinner and interceptor from
 * those providers and calls provideClient. proxyProvideClient calls the module directly, without
 * providers.
 */
package co.taltevio.hide.me.dagger.modules.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkClientModule_ProvideClientFactory implements Factory<OkHttpClient> {
  /**
   * Fields are set once in the constructor and are read again on every get().
   */
  public final NetworkClientModule module;
  public final Provider<Cache> cacheProvider;
  public final Provider<CertificatePinner> certificatePinnerProvider;
  public final Provider<HttpLoggingInterceptor> interceptorProvider;

  public NetworkClientModule_ProvideClientFactory(
      NetworkClientModule module,
      Provider<Cache> cacheProvider,
      Provider<CertificatePinner> certificatePinnerProvider,
      Provider<HttpLoggingInterceptor> interceptorProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.certificatePinnerProvider = certificatePinnerProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // get() does not cache its result, so each call builds a new client unless something wrapping
    // this factory keeps one. A null result throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideClient(cacheProvider.get(), certificatePinnerProvider.get(), interceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetworkClientModule module,
      Provider<Cache> cacheProvider,
      Provider<CertificatePinner> certificatePinnerProvider,
      Provider<HttpLoggingInterceptor> interceptorProvider) {
    return new NetworkClientModule_ProvideClientFactory(module, cacheProvider, certificatePinnerProvider, interceptorProvider);
  }

  public static OkHttpClient proxyProvideClient(NetworkClientModule instance, Cache cache,
      CertificatePinner certificatePinner, HttpLoggingInterceptor loggingInterceptor) {
    // Unlike get(), this path does not check for null.
    return instance.provideClient(cache, certificatePinner, loggingInterceptor);
  }
}
