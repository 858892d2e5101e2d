/*
 * Sets the presenter field of a TabBarActivity from a Provider of AccountUpgradePresenter. The
 * instance method uses the provider given at construction, while the static injectPresenter does
 * the same assignment with a provider passed in.
 */
package co.taltevio.hide.me.activities;

import co.taltevio.hide.me.mvp.presenters.AccountUpgradePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabBarActivity_MembersInjector implements MembersInjector<TabBarActivity> {
    public final Provider<AccountUpgradePresenter> presenterProvider;

    public TabBarActivity_MembersInjector(Provider<AccountUpgradePresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<TabBarActivity> create(Provider<AccountUpgradePresenter> presenterProvider) {
        return new TabBarActivity_MembersInjector(presenterProvider);
    }

    public static void injectPresenter(TabBarActivity instance, Provider<AccountUpgradePresenter> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }

    @Override
    public void injectMembers(TabBarActivity instance) {
        // A null activity fails at once with a NullPointerException instead of being silently
        // skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }
}
