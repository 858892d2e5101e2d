/*
 * Dagger factory that supplies an OkHttpClient by calling NetworkClientModule.provideClientOnline
 * with a cache, certificate pinner and logging interceptor obtained from the three providers. The
 * constructor and create just keep the inputs; get does the work.
 */
package co.taltevio.hide.me.dagger.modules.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkClientModule_ProvideClientOnlineFactory implements Factory<OkHttpClient> {
  private final NetworkClientModule module;
  private final Provider<Cache> cacheProvider;
  private final Provider<CertificatePinner> certificatePinnerProvider;
  private final Provider<HttpLoggingInterceptor> interceptorProvider;

  public NetworkClientModule_ProvideClientOnlineFactory(
        NetworkClientModule module, 
        Provider<Cache> cacheProvider, 
        Provider<CertificatePinner> certificatePinnerProvider, 
        Provider<HttpLoggingInterceptor> interceptorProvider) {  
    // These null checks are active only when the JVM enables assertions; otherwise a null input is
    // stored and surfaces later as a failure inside get.
    assert module != null;
    this.module = module;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert certificatePinnerProvider != null;
    this.certificatePinnerProvider = certificatePinnerProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {  
    // Each get repeats the provider lookups and the module call, so the factory holds no client
    // itself; if the module returns null, NullPointerException is thrown with the quoted message.
    return Preconditions.checkNotNull(
        module.provideClientOnline(
          cacheProvider.get(), 
          certificatePinnerProvider.get(), 
          interceptorProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetworkClientModule module, 
      Provider<Cache> cacheProvider, 
      Provider<CertificatePinner> certificatePinnerProvider, 
      Provider<HttpLoggingInterceptor> interceptorProvider) {  
    return new NetworkClientModule_ProvideClientOnlineFactory(module, cacheProvider, certificatePinnerProvider, interceptorProvider);
  }
}
