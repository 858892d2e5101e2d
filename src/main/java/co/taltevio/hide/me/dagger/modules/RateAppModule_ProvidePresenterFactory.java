/*
 * Supplies a RateAppPresenter on request. It takes a RateAppPresenterImpl from its provider, hands
 * it to RateAppModule.providePresenter, and checks that the result is not null before returning
 * it.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.presenters.RateAppPresenter;
import co.taltevio.hide.me.mvp.presenters.impl.RateAppPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RateAppModule_ProvidePresenterFactory implements Factory<RateAppPresenter> {
  public final RateAppModule module;

  public final Provider<RateAppPresenterImpl> presenterProvider;

  public RateAppModule_ProvidePresenterFactory(
      RateAppModule module, Provider<RateAppPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public RateAppPresenter get() {
    // The provider is queried on every get call, and nothing is cached in this class.
    RateAppPresenter provided = module.providePresenter(presenterProvider.get());
    // A null presenter from the module throws NullPointerException with this message.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  /**
   * Static entry point that only wraps the constructor. A null module is not rejected here and
   * fails later inside get.
   */
  public static Factory<RateAppPresenter> create(
      RateAppModule module, Provider<RateAppPresenterImpl> presenterProvider) {
    return new RateAppModule_ProvidePresenterFactory(module, presenterProvider);
  }
}
