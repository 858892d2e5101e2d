/*
 * Presenter contract that starts the account upgrade flow for a given upgrade type.
 */
package co.taltevio.hide.me.mvp.presenters;

public interface AccountUpgradePresenter extends BasePresenter
{
    void init(int upgradeType);
}
