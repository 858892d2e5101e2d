/*
 * Dagger factory that builds a new InAppPurchasePresenterImpl from three providers on each get()
 * call. It keeps no instance of its own, so any reuse comes from how the component scopes this
 * factory. The providers are fixed at construction and are read again on every call.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import android.content.Context;

import co.taltevio.hide.me.mvp.interactors.PurchaseSubmitInteractor;
import co.taltevio.hide.me.mvp.views.InAppPurchaseView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InAppPurchasePresenterImpl_Factory implements Factory<InAppPurchasePresenterImpl> {
  public final Provider<InAppPurchaseView> viewProvider;
  public final Provider<PurchaseSubmitInteractor> interactorProvider;
  public final Provider<Context> contextProvider;

  public InAppPurchasePresenterImpl_Factory(
      Provider<InAppPurchaseView> viewProvider,
      Provider<PurchaseSubmitInteractor> interactorProvider,
      Provider<Context> contextProvider) {
    this.viewProvider = viewProvider;
    this.interactorProvider = interactorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public InAppPurchasePresenterImpl get() {
    // Providers are read in the constructor's parameter order: view, interactor, context.
    return new InAppPurchasePresenterImpl(
        viewProvider.get(), interactorProvider.get(), contextProvider.get());
  }

  /**
   * Static creator doing the same wiring as the constructor, typed as the Factory interface.
   */
  public static Factory<InAppPurchasePresenterImpl> create(
      Provider<InAppPurchaseView> viewProvider,
      Provider<PurchaseSubmitInteractor> interactorProvider,
      Provider<Context> contextProvider) {
    return new InAppPurchasePresenterImpl_Factory(viewProvider, interactorProvider, contextProvider);
  }
}
