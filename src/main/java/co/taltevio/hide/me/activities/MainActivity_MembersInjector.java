/*
 * Fills six MainActivity fields: the connect, info, logout and rate-app presenters, the service
 * factory and the auto-connect receiver, each from its own Provider. The providers come in through
 * create or the constructor. A single injectMembers call then assigns all six in a fixed order.
 * The static helpers set one field at a time from a provider that the caller passes in. Five of
 * the fields have such a helper; the one named presenter is set only by injectMembers.
 */
package co.taltevio.hide.me.activities;

import co.taltevio.hide.me.mvp.presenters.InfoPresenter;
import co.taltevio.hide.me.mvp.presenters.LogoutPresenter;
import co.taltevio.hide.me.mvp.presenters.RateAppPresenter;
import co.taltevio.hide.me.mvp.presenters.VpnConnectPresenter;
import co.taltevio.hide.me.receivers.AutoConnectBroadcastReceiver;
import co.taltevio.hide.me.utils.HideMeServiceFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {

    /**
     * Supplies the field named presenter in MainActivity, not a field named after
     * VpnConnectPresenter.
     */
    private final Provider<VpnConnectPresenter> vpnConnectPresenterProvider;
    private final Provider<InfoPresenter> infoPresenterProvider;
    private final Provider<LogoutPresenter> logoutPresenterProvider;
    private final Provider<RateAppPresenter> rateAppPresenterProvider;
    private final Provider<HideMeServiceFactory> hideMeServiceFactoryProvider;
    private final Provider<AutoConnectBroadcastReceiver> autoConnectBroadcastReceiverProvider;

    public MainActivity_MembersInjector(Provider<VpnConnectPresenter> vpnConnectPresenterProvider,
                                        Provider<InfoPresenter> infoPresenterProvider,
                                        Provider<LogoutPresenter> logoutPresenterProvider,
                                        Provider<RateAppPresenter> rateAppPresenterProvider,
                                        Provider<HideMeServiceFactory> hideMeServiceFactoryProvider,
                                        Provider<AutoConnectBroadcastReceiver> autoConnectBroadcastReceiverProvider) {
        // Each assert checks its provider before storing it, but only when assertions are enabled,
        // so a null provider may otherwise slip through and fail later at get().
        assert vpnConnectPresenterProvider != null;
        this.vpnConnectPresenterProvider = vpnConnectPresenterProvider;
        assert infoPresenterProvider != null;
        this.infoPresenterProvider = infoPresenterProvider;
        assert logoutPresenterProvider != null;
        this.logoutPresenterProvider = logoutPresenterProvider;
        assert rateAppPresenterProvider != null;
        this.rateAppPresenterProvider = rateAppPresenterProvider;
        assert hideMeServiceFactoryProvider != null;
        this.hideMeServiceFactoryProvider = hideMeServiceFactoryProvider;
        assert autoConnectBroadcastReceiverProvider != null;
        this.autoConnectBroadcastReceiverProvider = autoConnectBroadcastReceiverProvider;
    }

    /**
     * Takes the same six providers in the same order as the constructor; swapping two of the same
     * shape is impossible because their generic types differ.
     */
    public static MembersInjector<MainActivity> create(Provider<VpnConnectPresenter> vpnConnectPresenterProvider,
                                        Provider<InfoPresenter> infoPresenterProvider,
                                        Provider<LogoutPresenter> logoutPresenterProvider,
                                        Provider<RateAppPresenter> rateAppPresenterProvider,
                                        Provider<HideMeServiceFactory> hideMeServiceFactoryProvider,
                                        Provider<AutoConnectBroadcastReceiver> autoConnectBroadcastReceiverProvider) {
        return new MainActivity_MembersInjector(vpnConnectPresenterProvider,
                infoPresenterProvider,
                logoutPresenterProvider,
                rateAppPresenterProvider,
                hideMeServiceFactoryProvider,
                autoConnectBroadcastReceiverProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        // A null target is rejected before any provider is asked, so no provider's get() runs for
        // it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider is asked exactly once per call, in this order; if one throws, the fields
        // above it are already assigned and those below keep their old values.
        instance.presenter = vpnConnectPresenterProvider.get();
        instance.infoPresenter = infoPresenterProvider.get();
        instance.logoutPresenter = logoutPresenterProvider.get();
        instance.rateAppPresenter = rateAppPresenterProvider.get();
        instance.hideMeServiceFactory = hideMeServiceFactoryProvider.get();
        instance.autoConnectBroadcastReceiver = autoConnectBroadcastReceiverProvider.get();
    }

    /**
     * The static helpers skip the null check: Java calls the provider's get() first and then
     * throws NullPointerException when the instance is null.
     */
    public static void injectInfoPresenter(MainActivity instance,
                                                            Provider<InfoPresenter> infoPresenterProvider) {
        instance.infoPresenter = infoPresenterProvider.get();
    }

    public static void injectLogoutPresenter(MainActivity instance,
                                                            Provider<LogoutPresenter> logoutPresenterProvider) {
        instance.logoutPresenter = logoutPresenterProvider.get();
    }

    public static void injectRateAppPresenter(MainActivity instance,
                                                            Provider<RateAppPresenter> rateAppPresenterProvider) {
        instance.rateAppPresenter = rateAppPresenterProvider.get();
    }

    /**
     * Lets code that has only the factory's provider set that one field without touching the
     * presenters.
     */
    public static void injectHideMeServiceFactory(MainActivity instance,
                                                            Provider<HideMeServiceFactory> hideMeServiceFactoryProvider) {
        instance.hideMeServiceFactory = hideMeServiceFactoryProvider.get();
    }

    /**
     * The receiver comes from its provider like the presenters, so its lifetime follows that
     * provider's scoping rather than the activity.
     */
    public static void injectAutoConnectBroadcastReceiver(MainActivity instance,
                                                            Provider<AutoConnectBroadcastReceiver> autoConnectBroadcastReceiverProvider) {
        instance.autoConnectBroadcastReceiver = autoConnectBroadcastReceiverProvider.get();
    }
}
