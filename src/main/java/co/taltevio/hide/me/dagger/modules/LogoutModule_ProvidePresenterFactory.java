/*
 * Supplies a LogoutPresenter on demand. It asks its provider for a LogoutPresenterImpl and returns
 * whatever LogoutModule.providePresenter makes of it, after checking that the result is not null.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.presenters.LogoutPresenter;
import co.taltevio.hide.me.mvp.presenters.impl.LogoutPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogoutModule_ProvidePresenterFactory implements Factory<LogoutPresenter> {
  public final LogoutModule module;

  public final Provider<LogoutPresenterImpl> presenterProvider;

  public LogoutModule_ProvidePresenterFactory(
      LogoutModule module, Provider<LogoutPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public LogoutPresenter get() {
    // A fresh provider call happens each time, so any reuse of presenter instances depends on the
    // provider, not on this factory.
    LogoutPresenter provided = module.providePresenter(presenterProvider.get());
    // A null presenter fails here with NullPointerException.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<LogoutPresenter> create(
      LogoutModule module, Provider<LogoutPresenterImpl> presenterProvider) {
    return new LogoutModule_ProvidePresenterFactory(module, presenterProvider);
  }
}
