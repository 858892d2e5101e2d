/*
 * Binds the account-upgrade view, interactor and presenter interfaces. The view is the instance
 * given to the constructor. The interactor and presenter methods return the implementation objects
 * that Dagger builds and passes in, unchanged.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.AccountUpgradeInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.AccountUpgradeInteractorImpl;
import co.taltevio.hide.me.mvp.presenters.AccountUpgradePresenter;
import co.taltevio.hide.me.mvp.presenters.impl.AccountUpgradePresenterImpl;
import co.taltevio.hide.me.mvp.views.AccountUpgradeView;

import dagger.Module;
import dagger.Provides;

@Module
public class AccountUpgradeModule {

    /**
     * Returned as is by provideView, so a null here makes the view factory's null check throw.
     */
    public AccountUpgradeView view;

    public AccountUpgradeModule(final AccountUpgradeView view) {
        this.view = view;
    }

    @Provides
    public AccountUpgradeView provideView() {
        return view;
    }

    @Provides
    public AccountUpgradeInteractor provideInteractor(final AccountUpgradeInteractorImpl interactor) {
        return interactor;
    }

    @Provides
    public AccountUpgradePresenter providePresenter(final AccountUpgradePresenterImpl presenter) {
        return presenter;
    }

}
