/*
 * Dagger factory for ReconnectPresenterImpl. Each get call reads the view and interactor providers
 * and returns a new presenter, so two calls give two presenters, each with its own
 * connectionDeleted flag.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import co.taltevio.hide.me.mvp.interactors.DeleteConnectionInteractor;
import co.taltevio.hide.me.mvp.views.ReconnectView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReconnectPresenterImpl_Factory implements Factory<ReconnectPresenterImpl> {
  public final Provider<ReconnectView> viewProvider;
  public final Provider<DeleteConnectionInteractor> interactorProvider;
  public ReconnectPresenterImpl_Factory(
      Provider<ReconnectView> viewProvider,
      Provider<DeleteConnectionInteractor> interactorProvider) {
    this.viewProvider = viewProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ReconnectPresenterImpl get() {
    return new ReconnectPresenterImpl(viewProvider.get(), interactorProvider.get());
  }

  public static Factory<ReconnectPresenterImpl> create(
      Provider<ReconnectView> viewProvider,
      Provider<DeleteConnectionInteractor> interactorProvider) {
    // Static shortcut that gives the same result as the constructor.
    return new ReconnectPresenterImpl_Factory(viewProvider, interactorProvider);
  }
}
