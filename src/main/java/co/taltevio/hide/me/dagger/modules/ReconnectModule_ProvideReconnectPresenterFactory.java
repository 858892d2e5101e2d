/*
 * Produces a ReconnectPresenter on demand. It asks its provider for a ReconnectPresenterImpl,
 * passes it to ReconnectModule.provideReconnectPresenter, and checks that the returned value is
 * not null.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.presenters.ReconnectPresenter;
import co.taltevio.hide.me.mvp.presenters.impl.ReconnectPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReconnectModule_ProvideReconnectPresenterFactory
    implements Factory<ReconnectPresenter> {
  public final ReconnectModule module;

  public final Provider<ReconnectPresenterImpl> presenterProvider;

  public ReconnectModule_ProvideReconnectPresenterFactory(
      ReconnectModule module, Provider<ReconnectPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ReconnectPresenter get() {
    // The provider is asked again on every call, so whether presenters are shared depends on the
    // provider, not on this factory.
    ReconnectPresenter provided = module.provideReconnectPresenter(presenterProvider.get());
    // A null presenter throws NullPointerException here.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<ReconnectPresenter> create(
      ReconnectModule module, Provider<ReconnectPresenterImpl> presenterProvider) {
    return new ReconnectModule_ProvideReconnectPresenterFactory(module, presenterProvider);
  }
}
