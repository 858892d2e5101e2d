/*
 * Supplies InfoPresenter from an InfoPresenterImpl taken from presenterProvider, returned through
 * InfoModule.providePresenter after a non-null check. Each get() repeats the provider call, so
 * instance reuse is decided by that provider, not here.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.presenters.InfoPresenter;
import co.taltevio.hide.me.mvp.presenters.impl.InfoPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InfoModule_ProvidePresenterFactory implements Factory<InfoPresenter> {
  public final InfoModule module;
  public final Provider<InfoPresenterImpl> presenterProvider;

  public InfoModule_ProvidePresenterFactory(
      InfoModule module,
      Provider<InfoPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public InfoPresenter get() {
    return Preconditions.checkNotNull(
        module.providePresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor; the provider is not touched until get() runs.
   */
  public static Factory<InfoPresenter> create(
      InfoModule module,
      Provider<InfoPresenterImpl> presenterProvider) {
    return new InfoModule_ProvidePresenterFactory(module, presenterProvider);
  }
}
