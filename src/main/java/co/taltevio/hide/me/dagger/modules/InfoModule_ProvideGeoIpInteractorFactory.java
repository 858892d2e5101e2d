/*
 * Supplies GeoIpInteractor by requesting a GeoIpInteractorImpl from interactorProvider, passing it
 * to InfoModule.provideGeoIpInteractor and returning it after a null check. The factory holds no
 * instance of its own, so each get() asks the provider again.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.GeoIpInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.GeoIpInteractorImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InfoModule_ProvideGeoIpInteractorFactory implements Factory<GeoIpInteractor> {
  public final InfoModule module;
  public final Provider<GeoIpInteractorImpl> interactorProvider;

  public InfoModule_ProvideGeoIpInteractorFactory(
      InfoModule module,
      Provider<GeoIpInteractorImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public GeoIpInteractor get() {
    // A null from the module method surfaces as a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideGeoIpInteractor(interactorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GeoIpInteractor> create(
      InfoModule module,
      Provider<GeoIpInteractorImpl> interactorProvider) {
    return new InfoModule_ProvideGeoIpInteractorFactory(module, interactorProvider);
  }
}
