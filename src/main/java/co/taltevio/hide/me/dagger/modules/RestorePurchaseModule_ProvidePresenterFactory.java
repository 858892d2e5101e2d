/*
 * Supplies a RestorePurchasePresenter on request. It gets a RestorePurchasePresenterImpl from its
 * provider and passes it to RestorePurchaseModule.providePresenter, then checks that the result is
 * not null.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.presenters.RestorePurchasePresenter;
import co.taltevio.hide.me.mvp.presenters.impl.RestorePurchasePresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestorePurchaseModule_ProvidePresenterFactory
    implements Factory<RestorePurchasePresenter> {
  public final RestorePurchaseModule module;

  public final Provider<RestorePurchasePresenterImpl> presenterProvider;

  public RestorePurchaseModule_ProvidePresenterFactory(
      RestorePurchaseModule module, Provider<RestorePurchasePresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public RestorePurchasePresenter get() {
    // The Impl is requested again on each call. Whether it is a new object depends on the provider
    // given to the constructor.
    RestorePurchasePresenter provided = module.providePresenter(presenterProvider.get());
    // A null presenter throws NullPointerException instead of being injected.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  /**
   * Only wraps the constructor, so a null argument is not caught until get is called.
   */
  public static Factory<RestorePurchasePresenter> create(
      RestorePurchaseModule module, Provider<RestorePurchasePresenterImpl> presenterProvider) {
    return new RestorePurchaseModule_ProvidePresenterFactory(module, presenterProvider);
  }
}
