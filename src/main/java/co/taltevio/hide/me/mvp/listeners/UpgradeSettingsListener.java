/*
 * Callbacks an upgrade settings request uses to show progress, deliver the response and hide
 * progress.
 */
package co.taltevio.hide.me.mvp.listeners;

import co.taltevio.hide.me.models.responses.UpgradeSettingsResponse;

public interface UpgradeSettingsListener extends BaseListener
{
    void upgradeSettingShowProgress();

    void onSuccess(UpgradeSettingsResponse upgradeSettings);

    void hideProgress();
}
