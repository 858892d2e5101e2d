/*
 * Supplies an AccountUpgradeInteractor by taking an AccountUpgradeInteractorImpl from the
 * implementation provider and passing it through the module's provideInteractor. Each get call
 * repeats this, so whether callers share one object depends on the provider given at construction.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.AccountUpgradeInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.AccountUpgradeInteractorImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountUpgradeModule_ProvideInteractorFactory implements Factory<AccountUpgradeInteractor> {
    public final AccountUpgradeModule module;
    public final Provider<AccountUpgradeInteractorImpl> interactorImplProvider;

    public AccountUpgradeModule_ProvideInteractorFactory(AccountUpgradeModule module, Provider<AccountUpgradeInteractorImpl> interactorImplProvider) {
        this.module = module;
        this.interactorImplProvider = interactorImplProvider;
    }

    public static Factory<AccountUpgradeInteractor> create(AccountUpgradeModule module, Provider<AccountUpgradeInteractorImpl> interactorImplProvider) {
        return new AccountUpgradeModule_ProvideInteractorFactory(module, interactorImplProvider);
    }

    @Override
    public AccountUpgradeInteractor get() {
        AccountUpgradeInteractor provideInteractorResult = this.module.provideInteractor(this.interactorImplProvider.get());
        // provideInteractor is not marked @Nullable, so a null result throws a
        // NullPointerException with this message here rather than reaching the caller.
        Preconditions.checkNotNull(provideInteractorResult, "Cannot return null from a non-@Nullable @Provides method");
        return provideInteractorResult;
    }
}
