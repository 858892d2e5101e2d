/*
 * Fills the presenter field of a VpnConnectActivity from a Provider. This happens either through
 * the MembersInjector instance that create builds or through the static injectPresenter. Each
 * injection calls get once, so whether activities share a presenter depends on how the provider is
 * scoped.
 */
package co.taltevio.hide.me.activities;

import co.taltevio.hide.me.mvp.presenters.VpnConnectPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VpnConnectActivity_MembersInjector
    implements MembersInjector<VpnConnectActivity> {
  public final Provider<VpnConnectPresenter> presenterProvider;

  public VpnConnectActivity_MembersInjector(Provider<VpnConnectPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<VpnConnectActivity> create(
      Provider<VpnConnectPresenter> presenterProvider) {
    return new VpnConnectActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(VpnConnectActivity instance) {
    // Only this path rejects a null instance with an explicit message; injectPresenter would fail
    // on the field write instead.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      VpnConnectActivity instance, Provider<VpnConnectPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
