/*
 * Produces a NetworkPresenter for each request. It gets a NetworkPresenterImpl from its provider
 * and passes it to NetworkModule.providePresenter, then verifies that the module did not return
 * null.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.presenters.NetworkPresenter;
import co.taltevio.hide.me.mvp.presenters.impl.NetworkPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvidePresenterFactory implements Factory<NetworkPresenter> {
  public final NetworkModule module;

  public final Provider<NetworkPresenterImpl> presenterProvider;

  public NetworkModule_ProvidePresenterFactory(
      NetworkModule module, Provider<NetworkPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public NetworkPresenter get() {
    // The Impl is requested afresh on each get. Whether it is a new object depends on the provider
    // passed in.
    NetworkPresenter provided = module.providePresenter(presenterProvider.get());
    // A null result throws NullPointerException instead of being injected.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<NetworkPresenter> create(
      NetworkModule module, Provider<NetworkPresenterImpl> presenterProvider) {
    return new NetworkModule_ProvidePresenterFactory(module, presenterProvider);
  }
}
