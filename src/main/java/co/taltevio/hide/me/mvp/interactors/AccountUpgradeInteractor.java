/*
 * Declares how a caller asks for account upgrade settings; the answer comes back through a
 * listener.
 */
package co.taltevio.hide.me.mvp.interactors;

import co.taltevio.hide.me.mvp.listeners.UpgradeSettingsListener;

public interface AccountUpgradeInteractor extends BaseInteractor
{
    void getUpgradeSettings(UpgradeSettingsListener listener);
}
