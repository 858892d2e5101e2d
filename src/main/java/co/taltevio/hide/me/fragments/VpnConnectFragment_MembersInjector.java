/*
 * Dagger members injector for VpnConnectFragment. create wraps the constructor, and injectMembers
 * rejects a null target, then sets the presenter field from the stored provider's get() each time
 * it runs.
 */
package co.taltevio.hide.me.fragments;

import co.taltevio.hide.me.mvp.presenters.VpnConnectPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VpnConnectFragment_MembersInjector implements MembersInjector<VpnConnectFragment> {
    public final Provider<VpnConnectPresenter> presenterProvider;

    public VpnConnectFragment_MembersInjector(Provider<VpnConnectPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<VpnConnectFragment> create(Provider<VpnConnectPresenter> presenterProvider) {
        return new VpnConnectFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(VpnConnectFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }

    /**
     * Static variant that takes the provider per call and sets the same field without the null
     * check.
     */
    public static void injectPresenter(VpnConnectFragment instance, Provider<VpnConnectPresenter> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }
}
