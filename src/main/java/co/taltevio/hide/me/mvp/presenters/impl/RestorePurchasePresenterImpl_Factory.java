/*
 * Dagger factory that builds a RestorePurchasePresenterImpl from view, interactor and context
 * providers. Each get call reads all three providers and constructs a new presenter, which creates
 * its own job-status listener.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import android.content.Context;

import co.taltevio.hide.me.mvp.interactors.RestorePurchaseInteractor;
import co.taltevio.hide.me.mvp.views.RestorePurchaseView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestorePurchasePresenterImpl_Factory implements Factory<RestorePurchasePresenterImpl> {
  public final Provider<RestorePurchaseView> viewProvider;
  public final Provider<RestorePurchaseInteractor> interactorProvider;
  public final Provider<Context> contextProvider;
  public RestorePurchasePresenterImpl_Factory(
      Provider<RestorePurchaseView> viewProvider,
      Provider<RestorePurchaseInteractor> interactorProvider,
      Provider<Context> contextProvider) {
    this.viewProvider = viewProvider;
    this.interactorProvider = interactorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RestorePurchasePresenterImpl get() {
    // Argument order must match the presenter constructor: view, interactor, context.
    return new RestorePurchasePresenterImpl(viewProvider.get(), interactorProvider.get(), contextProvider.get());
  }

  public static Factory<RestorePurchasePresenterImpl> create(
      Provider<RestorePurchaseView> viewProvider,
      Provider<RestorePurchaseInteractor> interactorProvider,
      Provider<Context> contextProvider) {
    // Static shortcut that gives the same result as the constructor with these three providers.
    return new RestorePurchasePresenterImpl_Factory(viewProvider, interactorProvider, contextProvider);
  }
}
