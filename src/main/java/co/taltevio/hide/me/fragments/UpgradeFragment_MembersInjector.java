/*
 * Sets an UpgradeFragment's presenter field from a Dagger Provider. injectMembers rejects a null
 * fragment before asking the provider, and the static helper does the same assignment with a
 * provider passed in. Each call asks the provider again, so its scope decides whether a presenter
 * is shared.
 */
package co.taltevio.hide.me.fragments;

import co.taltevio.hide.me.mvp.presenters.InAppPurchasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpgradeFragment_MembersInjector implements MembersInjector<UpgradeFragment> {

  public final Provider<InAppPurchasePresenter> inAppPresenterProvider;

  public UpgradeFragment_MembersInjector(Provider<InAppPurchasePresenter> inAppPresenterProvider) {
    this.inAppPresenterProvider = inAppPresenterProvider;
  }

  public static MembersInjector<UpgradeFragment> create(
      Provider<InAppPurchasePresenter> inAppPresenterProvider) {
      return new UpgradeFragment_MembersInjector(
          inAppPresenterProvider);
  }

  @Override
  public void injectMembers(UpgradeFragment instance) {
    // Fails with an explicit message before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.inAppPresenter = inAppPresenterProvider.get();
  }

  /**
   * No null check here, so a null instance fails on the field write.
   */
  public static void injectInAppPresenter(UpgradeFragment instance,
      Provider<InAppPurchasePresenter> inAppPresenterProvider) {
    instance.inAppPresenter = inAppPresenterProvider.get();
  }
}
