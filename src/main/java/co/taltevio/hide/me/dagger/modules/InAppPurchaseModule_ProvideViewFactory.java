/*
 * Returns the InAppPurchaseView held by the given module, re-reading the module's public view
 * field each time get() is called.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.views.InAppPurchaseView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InAppPurchaseModule_ProvideViewFactory implements Factory<InAppPurchaseView> {
  public final InAppPurchaseModule module;

  public InAppPurchaseModule_ProvideViewFactory(InAppPurchaseModule module) {
    this.module = module;
  }

  @Override
  public InAppPurchaseView get() {
    // If that field is null, or is set to null later, get() throws a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InAppPurchaseView> create(InAppPurchaseModule module) {
    return new InAppPurchaseModule_ProvideViewFactory(module);
  }
}
