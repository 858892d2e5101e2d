/*
 * Screen operations the upgrade presenter drives: showing an error, showing the upgrade content
 * and showing or hiding progress.
 */
package co.taltevio.hide.me.mvp.views;

import co.taltevio.hide.me.models.responses.UpgradeSettingsResponse;

public interface AccountUpgradeView
{
    void showError();

    void showUpgradeFragment(UpgradeSettingsResponse upgradeSettings);

    void showProgress();

    void hideProgress();
}
