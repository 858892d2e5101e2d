/*
 * Supplies Resources by taking a Context from contextProvider and passing it to
 * AppContextModule.provideResources, which calls getResources on it.
 */
package co.taltevio.hide.me.dagger.modules.app;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppContextModule_ProvideResourcesFactory implements Factory<Resources> {
  public final AppContextModule module;
  public final Provider<Context> contextProvider;

  public AppContextModule_ProvideResourcesFactory(
      AppContextModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    // contextProvider is consulted on every get, so the Resources follow whichever Context it
    // returns. A null result is turned into a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideResources(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Resources> create(AppContextModule module, Provider<Context> contextProvider) {
    return new AppContextModule_ProvideResourcesFactory(module, contextProvider);
  }
}
