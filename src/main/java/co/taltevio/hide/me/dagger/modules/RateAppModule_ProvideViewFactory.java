/*
 * Returns the view held by a RateAppModule. Each get call fetches it again through provideView.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.views.RateAppView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RateAppModule_ProvideViewFactory implements Factory<RateAppView> {
  public final RateAppModule module;

  public RateAppModule_ProvideViewFactory(RateAppModule module) {
    this.module = module;
  }

  @Override
  public RateAppView get() {
    RateAppView provided = module.provideView();
    // A module constructed with a null view causes a NullPointerException here on the first
    // request.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<RateAppView> create(RateAppModule module) {
    return new RateAppModule_ProvideViewFactory(module);
  }
}
