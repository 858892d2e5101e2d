/*
 * Supplies the AccountUpgradeView held by the module. Each get call returns whatever the module's
 * view field holds at that moment.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.views.AccountUpgradeView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountUpgradeModule_ProvideViewFactory implements Factory<AccountUpgradeView> {
    public final AccountUpgradeModule module;

    public AccountUpgradeModule_ProvideViewFactory(AccountUpgradeModule module) {
        this.module = module;
    }

    public static Factory<AccountUpgradeView> create(AccountUpgradeModule module) {
        return new AccountUpgradeModule_ProvideViewFactory(module);
    }

    @Override
    public AccountUpgradeView get() {
        AccountUpgradeView provideViewResult = this.module.provideView();
        // Throws if the module was built with a null view, since provideView is not marked
        // @Nullable.
        Preconditions.checkNotNull(provideViewResult, "Cannot return null from a non-@Nullable @Provides method");
        return provideViewResult;
    }
}
