/*
 * Injects a NetworkPresenter into a WidgetConfigurationActivity. It does not assign the field
 * itself. It passes the instance to NetworkListActivity_MembersInjector's static helper, so the
 * field it sets is the networkPresenter field declared in NetworkListActivity.
 */
package co.taltevio.hide.me.activities;

import co.taltevio.hide.me.activities.select.NetworkListActivity_MembersInjector;
import co.taltevio.hide.me.mvp.presenters.NetworkPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetConfigurationActivity_MembersInjector implements MembersInjector<WidgetConfigurationActivity> {

    private final Provider<NetworkPresenter> networkPresenterProvider;

    public WidgetConfigurationActivity_MembersInjector(Provider<NetworkPresenter> networkPresenterProvider) {
        // Checked only with assertions enabled; otherwise a null provider surfaces at the first
        // injection.
        assert networkPresenterProvider != null;
        this.networkPresenterProvider = networkPresenterProvider;
    }

    public static MembersInjector<WidgetConfigurationActivity> create(Provider<NetworkPresenter> networkPresenterProvider) {
        return new WidgetConfigurationActivity_MembersInjector(networkPresenterProvider);
    }

    @Override
    public void injectMembers(WidgetConfigurationActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // This compiles only because WidgetConfigurationActivity is a NetworkListActivity, so the
        // helper sets the inherited networkPresenter field.
        NetworkListActivity_MembersInjector.injectNetworkPresenter(instance, networkPresenterProvider);
    }

}
