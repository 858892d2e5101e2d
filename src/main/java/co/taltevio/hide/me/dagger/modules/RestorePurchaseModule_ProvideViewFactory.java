/*
 * Returns the view stored in a RestorePurchaseModule. Each get reads it again through provideView,
 * so every call sees the current value of the module's view field.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.views.RestorePurchaseView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestorePurchaseModule_ProvideViewFactory implements Factory<RestorePurchaseView> {
  public final RestorePurchaseModule module;

  public RestorePurchaseModule_ProvideViewFactory(RestorePurchaseModule module) {
    this.module = module;
  }

  @Override
  public RestorePurchaseView get() {
    RestorePurchaseView provided = module.provideView();
    // A null view in the module throws NullPointerException on the first request.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<RestorePurchaseView> create(RestorePurchaseModule module) {
    return new RestorePurchaseModule_ProvideViewFactory(module);
  }
}
