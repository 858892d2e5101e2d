/*
 * Dagger factory that constructs a new NetworkPresenterImpl on each get call, reading the view and
 * interactor providers at that moment.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import co.taltevio.hide.me.mvp.interactors.NetworkInteractor;
import co.taltevio.hide.me.mvp.views.NetworkView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkPresenterImpl_Factory implements Factory<NetworkPresenterImpl> {
  public final Provider<NetworkView> viewProvider;
  public final Provider<NetworkInteractor> interactorProvider;
  public NetworkPresenterImpl_Factory(
      Provider<NetworkView> viewProvider,
      Provider<NetworkInteractor> interactorProvider) {
    this.viewProvider = viewProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public NetworkPresenterImpl get() {
    return new NetworkPresenterImpl(viewProvider.get(), interactorProvider.get());
  }

  public static Factory<NetworkPresenterImpl> create(
      Provider<NetworkView> viewProvider,
      Provider<NetworkInteractor> interactorProvider) {
    // Static shortcut that gives the same factory as the constructor with the two providers.
    return new NetworkPresenterImpl_Factory(viewProvider, interactorProvider);
  }
}
