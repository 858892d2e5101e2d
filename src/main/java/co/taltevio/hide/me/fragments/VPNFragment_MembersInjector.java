/*
 * Dagger members injector that fills the four presenter fields of a VPNFragment from providers
 * handed in at construction. create is the factory entry point and only wraps the constructor.
 * injectMembers is the normal path: it calls get() on every provider in turn on each run, so no
 * presenter result is held here between injections. The static inject methods set one field each
 * from a provider passed per call and leave the other fields alone.
 */
package co.taltevio.hide.me.fragments;

import co.taltevio.hide.me.mvp.presenters.InfoPresenter;
import co.taltevio.hide.me.mvp.presenters.LogoutPresenter;
import co.taltevio.hide.me.mvp.presenters.RateAppPresenter;
import co.taltevio.hide.me.mvp.presenters.VpnConnectPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VPNFragment_MembersInjector implements MembersInjector<VPNFragment> {
    /**
     * Providers are stored, not their results; a presenter object is obtained only when
     * injectMembers or a static inject method runs.
     */
    public final Provider<VpnConnectPresenter> vpnConnectPresenterProvider;

    public final Provider<InfoPresenter> infoPresenterProvider;

    public final Provider<LogoutPresenter> logoutPresenterProvider;

    public final Provider<RateAppPresenter> rateAppPresenterProvider;

    public VPNFragment_MembersInjector(
            Provider<VpnConnectPresenter> vpnConnectPresenterProvider,
            Provider<InfoPresenter> infoPresenterProvider,
            Provider<LogoutPresenter> logoutPresenterProvider,
            Provider<RateAppPresenter> rateAppPresenterProvider) {
        this.vpnConnectPresenterProvider = vpnConnectPresenterProvider;
        this.infoPresenterProvider = infoPresenterProvider;
        this.logoutPresenterProvider = logoutPresenterProvider;
        this.rateAppPresenterProvider = rateAppPresenterProvider;
    }

    public static MembersInjector<VPNFragment> create(
            Provider<VpnConnectPresenter> vpnConnectPresenterProvider,
            Provider<InfoPresenter> infoPresenterProvider,
            Provider<LogoutPresenter> logoutPresenterProvider,
            Provider<RateAppPresenter> rateAppPresenterProvider) {
        return new VPNFragment_MembersInjector(vpnConnectPresenterProvider, infoPresenterProvider, logoutPresenterProvider, rateAppPresenterProvider);
    }

    @Override
    public void injectMembers(VPNFragment instance) {
        // Rejects a null target before any provider is asked, so a failed call consults no
        // provider.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The VpnConnectPresenter goes into the field named presenter, not one named after its
        // type.
        instance.presenter = vpnConnectPresenterProvider.get();
        instance.infoPresenter = infoPresenterProvider.get();
        instance.logoutPresenter = logoutPresenterProvider.get();
        instance.rateAppPresenter = rateAppPresenterProvider.get();
    }

    /**
     * Sets only infoPresenter and has no null check, so a null instance fails on the field write
     * itself.
     */
    public static void injectInfoPresenter(VPNFragment instance, Provider<InfoPresenter> infoPresenterProvider) {
        instance.infoPresenter = infoPresenterProvider.get();
    }

    public static void injectLogoutPresenter(VPNFragment instance, Provider<LogoutPresenter> logoutPresenterProvider) {
        instance.logoutPresenter = logoutPresenterProvider.get();
    }

    public static void injectRateAppPresenter(VPNFragment instance, Provider<RateAppPresenter> rateAppPresenterProvider) {
        instance.rateAppPresenter = rateAppPresenterProvider.get();
    }
}
