/*
 * Supplies the Retrofit converter factory to the dependency graph: get() takes a Gson from
 * gsonProvider and passes it to NetworkConverter.provideConverter.
 */
package co.taltevio.hide.me.dagger.modules.app;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;

public final class NetworkConverter_ProvideConverterFactory implements Factory<Converter.Factory> {
  public final NetworkConverter module;
  public final Provider<Gson> gsonProvider;

  public NetworkConverter_ProvideConverterFactory(NetworkConverter module,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Converter.Factory get() {
    // A null return throws a NullPointerException with this message; nothing is cached, so every
    // call creates a new converter factory.
    return Preconditions.checkNotNull(
        module.provideConverter(gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Converter.Factory> create(NetworkConverter module, Provider<Gson> gsonProvider) {
    return new NetworkConverter_ProvideConverterFactory(module, gsonProvider);
  }
}
