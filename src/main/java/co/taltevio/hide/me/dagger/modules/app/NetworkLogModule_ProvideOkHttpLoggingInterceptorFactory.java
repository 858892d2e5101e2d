/*
 * Supplies the logging interceptor to the dependency graph by calling
 * NetworkLogModule.provideOkHttpLoggingInterceptor on every get().
 */
package co.taltevio.hide.me.dagger.modules.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkLogModule_ProvideOkHttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  public final NetworkLogModule module;

  public NetworkLogModule_ProvideOkHttpLoggingInterceptorFactory(NetworkLogModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    // Each call returns a new interceptor; a null result throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideOkHttpLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpLoggingInterceptor> create(NetworkLogModule module) {
    return new NetworkLogModule_ProvideOkHttpLoggingInterceptorFactory(module);
  }
}
