/*
 * Dagger members injector for VpnConnectTabFragment. create wraps the constructor, and
 * injectMembers rejects a null target, then sets the presenter field from the stored provider's
 * get() on each call.
 */
package co.taltevio.hide.me.fragments;

import co.taltevio.hide.me.mvp.presenters.VpnConnectPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VpnConnectTabFragment_MembersInjector implements MembersInjector<VpnConnectTabFragment> {
    public final Provider<VpnConnectPresenter> presenterProvider;

    public VpnConnectTabFragment_MembersInjector(Provider<VpnConnectPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<VpnConnectTabFragment> create(Provider<VpnConnectPresenter> presenterProvider) {
        return new VpnConnectTabFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(VpnConnectTabFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The field written is the presenter declared in VpnConnectFragment.
        instance.presenter = presenterProvider.get();
    }
}
