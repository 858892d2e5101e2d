/*
 * Links the account upgrade view with its interactor. init records the upgrade type and starts the
 * settings request with this presenter as the listener. Each listener callback is then passed on
 * to the matching view method.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import android.content.Context;

import co.taltevio.hide.me.models.responses.UpgradeSettingsResponse;
import co.taltevio.hide.me.mvp.interactors.AccountUpgradeInteractor;
import co.taltevio.hide.me.mvp.listeners.UpgradeSettingsListener;
import co.taltevio.hide.me.mvp.presenters.AccountUpgradePresenter;
import co.taltevio.hide.me.mvp.views.AccountUpgradeView;

import javax.inject.Inject;

public class AccountUpgradePresenterImpl implements AccountUpgradePresenter, UpgradeSettingsListener
{

    public AccountUpgradeView view;
    public AccountUpgradeInteractor interactor;
    public Context context;
    public int upgradeType;


    @Inject
    public AccountUpgradePresenterImpl(AccountUpgradeView view, AccountUpgradeInteractor interactor, Context context)
    {
        this.view = view;
        this.interactor = interactor;
        this.context = context;
    }


    @Override
    public void cancel()
    {
        interactor.cancel();
    }

    @Override
    public void init(int upgradeType)
    {
        this.upgradeType = upgradeType;
        // Passing this makes the presenter receive progress, success and failure from the
        // interactor.
        interactor.getUpgradeSettings(this);
    }

    @Override
    public void upgradeSettingShowProgress()
    {
        view.showProgress();
    }

    @Override
    public void onSuccess(UpgradeSettingsResponse upgradeSettings)
    {
        view.showUpgradeFragment(upgradeSettings);
    }

    @Override
    public void onFailure(String message, int code)
    {
        // Marks the interactor cancelled before the view shows the error.
        cancel();
        view.showError();
    }

    @Override
    public void hideProgress()
    {
        view.hideProgress();
    }


}
