/*
 * Supplies an AccountUpgradePresenter by taking an AccountUpgradePresenterImpl from the
 * implementation provider and returning it through the module's providePresenter. The module and
 * provider are fixed by the constructor or create, and every get call goes back to that provider.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.presenters.AccountUpgradePresenter;
import co.taltevio.hide.me.mvp.presenters.impl.AccountUpgradePresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountUpgradeModule_ProvidePresenterFactory implements Factory<AccountUpgradePresenter> {
    public final AccountUpgradeModule module;
    public final Provider<AccountUpgradePresenterImpl> presenterImplProvider;

    public AccountUpgradeModule_ProvidePresenterFactory(AccountUpgradeModule module, Provider<AccountUpgradePresenterImpl> presenterImplProvider) {
        this.module = module;
        this.presenterImplProvider = presenterImplProvider;
    }

    public static Factory<AccountUpgradePresenter> create(AccountUpgradeModule module, Provider<AccountUpgradePresenterImpl> presenterImplProvider) {
        return new AccountUpgradeModule_ProvidePresenterFactory(module, presenterImplProvider);
    }

    @Override
    public AccountUpgradePresenter get() {
        AccountUpgradePresenter providePresenterResult = this.module.providePresenter(this.presenterImplProvider.get());
        // A null from providePresenter throws a NullPointerException carrying this message,
        // because the method is not marked @Nullable.
        Preconditions.checkNotNull(providePresenterResult, "Cannot return null from a non-@Nullable @Provides method");
        return providePresenterResult;
    }
}
