/*
 * Dagger member injector for SettingsFragment. It stores one Provider per dependency and, in
 * injectMembers, writes six fields: the VPN-connect presenter, the network presenter, the
 * restore-purchase presenter, the logout presenter, the login presenter and the user interactor.
 * Static helpers each set one field from a given provider; create wraps the constructor.
 */
package co.taltevio.hide.me.fragments;

import co.taltevio.hide.me.mvp.interactors.UserInteractor;
import co.taltevio.hide.me.mvp.presenters.LoginPresenter;
import co.taltevio.hide.me.mvp.presenters.LogoutPresenter;
import co.taltevio.hide.me.mvp.presenters.RestorePurchasePresenter;
import co.taltevio.hide.me.mvp.presenters.VpnConnectPresenter;
import co.taltevio.hide.me.mvp.presenters.impl.NetworkPresenterImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  /**
   * Feeds the field named presenter.
   */
  public final Provider<VpnConnectPresenter> vpnConnectPresenterProvider;

  /**
   * Typed to the concrete NetworkPresenterImpl, so the fragment's mNetworkPresenter field gets
   * that class.
   */
  public final Provider<NetworkPresenterImpl> networkPresenterProvider;

  public final Provider<RestorePurchasePresenter> restorePresenterProvider;

  public final Provider<LogoutPresenter> logoutPresenterProvider;

  public final Provider<LoginPresenter> loginPresenterProvider;

  public final Provider<UserInteractor> userInteractorProvider;

  /**
   * The arguments must come in this order: connect, network, restore, logout, login, user
   * interactor. Swapping two providers of the same type would compile.
   */
  public SettingsFragment_MembersInjector(
      Provider<VpnConnectPresenter> vpnConnectPresenterProvider,
      Provider<NetworkPresenterImpl> networkPresenterProvider,
      Provider<RestorePurchasePresenter> restorePresenterProvider,
      Provider<LogoutPresenter> logoutPresenterProvider,
      Provider<LoginPresenter> loginPresenterProvider,
      Provider<UserInteractor> userInteractorProvider) {
    this.vpnConnectPresenterProvider = vpnConnectPresenterProvider;
    this.networkPresenterProvider = networkPresenterProvider;
    this.restorePresenterProvider = restorePresenterProvider;
    this.logoutPresenterProvider = logoutPresenterProvider;
    this.loginPresenterProvider = loginPresenterProvider;
    this.userInteractorProvider = userInteractorProvider;
  }

  /**
   * Each static helper fetches from the provider it is given, not from the stored fields.
   */
  public static void injectLoginPresenter(
      SettingsFragment instance, Provider<LoginPresenter> loginPresenterProvider) {
    instance.loginPresenter = loginPresenterProvider.get();
  }

  public static void injectLogoutPresenter(
      SettingsFragment instance, Provider<LogoutPresenter> logoutPresenterProvider) {
    instance.logoutPresenter = logoutPresenterProvider.get();
  }

  public static void injectMNetworkPresenter(
      SettingsFragment instance, Provider<NetworkPresenterImpl> networkPresenterProvider) {
    instance.mNetworkPresenter = networkPresenterProvider.get();
  }

  public static void injectRestorePresenter(
      SettingsFragment instance, Provider<RestorePurchasePresenter> restorePresenterProvider) {
    instance.restorePresenter = restorePresenterProvider.get();
  }

  public static void injectUserInteractor(
      SettingsFragment instance, Provider<UserInteractor> userInteractorProvider) {
    instance.userInteractor = userInteractorProvider.get();
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // A null instance fails before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only injectMembers sets presenter; none of the static helpers covers it.
    instance.presenter = vpnConnectPresenterProvider.get();
    // Every get call here is made per injection; whether it yields a shared object depends on the
    // scope of the bindings behind the providers.
    instance.mNetworkPresenter = networkPresenterProvider.get();
    instance.restorePresenter = restorePresenterProvider.get();
    instance.logoutPresenter = logoutPresenterProvider.get();
    instance.loginPresenter = loginPresenterProvider.get();
    instance.userInteractor = userInteractorProvider.get();
  }

  /**
   * Equivalent to calling the constructor with the same six providers in the same order.
   */
  public static MembersInjector<SettingsFragment> create(
      Provider<VpnConnectPresenter> vpnConnectPresenterProvider,
      Provider<NetworkPresenterImpl> networkPresenterProvider,
      Provider<RestorePurchasePresenter> restorePresenterProvider,
      Provider<LogoutPresenter> logoutPresenterProvider,
      Provider<LoginPresenter> loginPresenterProvider,
      Provider<UserInteractor> userInteractorProvider) {
    return new SettingsFragment_MembersInjector(
        vpnConnectPresenterProvider,
        networkPresenterProvider,
        restorePresenterProvider,
        logoutPresenterProvider,
        loginPresenterProvider,
        userInteractorProvider);
  }
}
