/*
 * Produces InAppPurchasePresenter by taking an InAppPurchasePresenterImpl from presenterProvider,
 * passing it through InAppPurchaseModule.providePresenter and checking that the result is
 * non-null. The module decides nothing here; it only widens the type.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.presenters.InAppPurchasePresenter;
import co.taltevio.hide.me.mvp.presenters.impl.InAppPurchasePresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InAppPurchaseModule_ProvidePresenterFactory implements Factory<InAppPurchasePresenter> {
  public final InAppPurchaseModule module;
  public final Provider<InAppPurchasePresenterImpl> presenterProvider;

  public InAppPurchaseModule_ProvidePresenterFactory(
      InAppPurchaseModule module,
      Provider<InAppPurchasePresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public InAppPurchasePresenter get() {
    // presenterProvider.get() runs on every call, so this factory remembers no presenter; a null
    // from the module ends in a NullPointerException.
    return Preconditions.checkNotNull(
        module.providePresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InAppPurchasePresenter> create(
      InAppPurchaseModule module,
      Provider<InAppPurchasePresenterImpl> presenterProvider) {
    return new InAppPurchaseModule_ProvidePresenterFactory(module, presenterProvider);
  }
}
