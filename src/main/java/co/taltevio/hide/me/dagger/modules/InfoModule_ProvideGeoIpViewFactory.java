/*
 * Exposes InfoModule's geoIpView field as the GeoIpView binding, reading it on each get() call.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.views.GeoIpView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InfoModule_ProvideGeoIpViewFactory implements Factory<GeoIpView> {
  public final InfoModule module;

  public InfoModule_ProvideGeoIpViewFactory(InfoModule module) {
    this.module = module;
  }

  @Override
  public GeoIpView get() {
    // Only the geo-IP view is read here; the user view has its own factory and its own null check.
    return Preconditions.checkNotNull(
        module.provideGeoIpView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GeoIpView> create(InfoModule module) {
    return new InfoModule_ProvideGeoIpViewFactory(module);
  }
}
