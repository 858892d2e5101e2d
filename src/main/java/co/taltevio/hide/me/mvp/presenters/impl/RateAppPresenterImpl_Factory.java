/*
 * Dagger factory that creates a new RateAppPresenterImpl from the view provider on each get call.
 * create is a static shortcut for the constructor.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import co.taltevio.hide.me.mvp.views.RateAppView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RateAppPresenterImpl_Factory implements Factory<RateAppPresenterImpl> {
  public final Provider<RateAppView> viewProvider;
  public RateAppPresenterImpl_Factory(
      Provider<RateAppView> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public RateAppPresenterImpl get() {
    return new RateAppPresenterImpl(viewProvider.get());
  }

  public static Factory<RateAppPresenterImpl> create(
      Provider<RateAppView> viewProvider) {
    return new RateAppPresenterImpl_Factory(viewProvider);
  }
}
