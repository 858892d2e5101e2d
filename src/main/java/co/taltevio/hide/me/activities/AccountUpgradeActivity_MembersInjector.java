/*
 * Sets the presenter field of an AccountUpgradeActivity from a Provider, either through an
 * instance built by create and run with injectMembers, or through the static injectPresenter
 * helper. Each call asks the provider again, so whether activities share one presenter depends on
 * how that provider is scoped.
 */
package co.taltevio.hide.me.activities;

import co.taltevio.hide.me.mvp.presenters.AccountUpgradePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountUpgradeActivity_MembersInjector implements MembersInjector<AccountUpgradeActivity> {

    private final Provider<AccountUpgradePresenter> presenterProvider;

    public AccountUpgradeActivity_MembersInjector(Provider<AccountUpgradePresenter> presenterProvider) {
        // The check runs only when JVM assertions are enabled; with them off, a null provider is
        // stored and fails on the first get.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<AccountUpgradeActivity> create(Provider<AccountUpgradePresenter> presenterProvider) {
        return new AccountUpgradeActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(AccountUpgradeActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }

    public static void injectPresenter(AccountUpgradeActivity instance,
                                                            Provider<AccountUpgradePresenter> presenterProvider) {
        // There is no null check here: Java evaluates presenterProvider.get() first and only then
        // throws on a null instance.
        instance.presenter = presenterProvider.get();
    }
}
