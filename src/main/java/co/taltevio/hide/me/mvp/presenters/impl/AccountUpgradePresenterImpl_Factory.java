/*
 * Dagger factory that builds AccountUpgradePresenterImpl from providers for the view, the
 * interactor and a Context.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import android.content.Context;

import co.taltevio.hide.me.mvp.interactors.AccountUpgradeInteractor;
import co.taltevio.hide.me.mvp.views.AccountUpgradeView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountUpgradePresenterImpl_Factory
    implements Factory<AccountUpgradePresenterImpl> {
  public final Provider<AccountUpgradeView> viewProvider;

  public final Provider<AccountUpgradeInteractor> interactorProvider;

  public final Provider<Context> contextProvider;

  public AccountUpgradePresenterImpl_Factory(
      Provider<AccountUpgradeView> viewProvider,
      Provider<AccountUpgradeInteractor> interactorProvider,
      Provider<Context> contextProvider) {
    this.viewProvider = viewProvider;
    this.interactorProvider = interactorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountUpgradePresenterImpl get() {
    // Each call builds a new presenter. Whether the interactor is new or shared depends on what
    // its provider returns.
    return new AccountUpgradePresenterImpl(
        viewProvider.get(), interactorProvider.get(), contextProvider.get());
  }

  /**
   * Wraps the three providers in the order the constructor takes them; nothing is built until get
   * is called.
   */
  public static Factory<AccountUpgradePresenterImpl> create(
      Provider<AccountUpgradeView> viewProvider,
      Provider<AccountUpgradeInteractor> interactorProvider,
      Provider<Context> contextProvider) {
    return new AccountUpgradePresenterImpl_Factory(viewProvider, interactorProvider, contextProvider);
  }
}
