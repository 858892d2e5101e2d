/*
 * Sets NetworkListActivity's networkPresenter from a Provider. injectMembers checks the target for
 * null and then asks the provider once. The static injectNetworkPresenter helper does the same
 * assignment without the check. Other injectors can call that helper for subclasses of
 * NetworkListActivity, as WidgetConfigurationActivity's injector does.
 */
package co.taltevio.hide.me.activities.select;

import co.taltevio.hide.me.mvp.presenters.NetworkPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkListActivity_MembersInjector implements MembersInjector<NetworkListActivity> {

    private final Provider<NetworkPresenter> networkPresenterProvider;

    public NetworkListActivity_MembersInjector(Provider<NetworkPresenter> networkPresenterProvider) {
        // Enforced only when assertions are enabled.
        assert networkPresenterProvider != null;
        this.networkPresenterProvider = networkPresenterProvider;
    }

    public static MembersInjector<NetworkListActivity> create(Provider<NetworkPresenter> networkPresenterProvider) {
        return new NetworkListActivity_MembersInjector(networkPresenterProvider);
    }

    @Override
    public void injectMembers(NetworkListActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.networkPresenter = networkPresenterProvider.get();
    }

    public static void injectNetworkPresenter(NetworkListActivity instance,
                                                            Provider<NetworkPresenter> networkPresenterProvider) {
        // No null check: get() runs first, then a null instance throws NullPointerException.
        instance.networkPresenter = networkPresenterProvider.get();
    }
}
