/*
 * Fills LoginFragment's two injected presenter fields from Dagger providers. injectMembers rejects
 * a null fragment, then takes one value from each provider per call. The static inject methods set
 * a single field in the same way.
 */
package co.taltevio.hide.me.fragments;

import co.taltevio.hide.me.mvp.presenters.LoginPresenter;
import co.taltevio.hide.me.mvp.presenters.RestorePurchasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  public final Provider<LoginPresenter> presenterProvider;
  public final Provider<RestorePurchasePresenter> restorePresenterProvider;

  public LoginFragment_MembersInjector(
      Provider<LoginPresenter> presenterProvider,
      Provider<RestorePurchasePresenter> restorePresenterProvider) {
    this.presenterProvider = presenterProvider;
    this.restorePresenterProvider = restorePresenterProvider;
  }

  /**
   * Factory that does the same as the constructor.
   */
  public static MembersInjector<LoginFragment> create(
      Provider<LoginPresenter> presenterProvider,
      Provider<RestorePurchasePresenter> restorePresenterProvider) {
    return new LoginFragment_MembersInjector(presenterProvider, restorePresenterProvider);}

  @Override
  public void injectMembers(LoginFragment instance) {
    // Fails before either provider is called, so a null fragment leaves both providers untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again; whether that gives a new or a shared instance depends on
    // the provider's scope.
    instance.mPresenter = presenterProvider.get();
    instance.restorePresenter = restorePresenterProvider.get();
  }

  /**
   * Sets only mPresenter, leaving restorePresenter unchanged.
   */
  public static void injectMPresenter(LoginFragment instance, Provider<LoginPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectRestorePresenter(LoginFragment instance, Provider<RestorePurchasePresenter> restorePresenterProvider) {
    instance.restorePresenter = restorePresenterProvider.get();
  }
}
