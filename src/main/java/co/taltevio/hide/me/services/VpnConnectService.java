/*
 * Clears all notifications and then starts the VPN through VpnManagerService on the IntentService
 * worker thread.
 */
package co.taltevio.hide.me.services;

import android.app.IntentService;
import android.content.Intent;

import co.taltevio.hide.me.utils.LogUtil;
import co.taltevio.hide.me.utils.NotificationUtil;

public class VpnConnectService extends IntentService {

    public VpnConnectService() {
        super("Vpn Connect Service");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        LogUtil.d("Vpn Connect Service started");
        // Notifications are cancelled before the VPN start is requested.
        NotificationUtil.cancelAll();
        VpnManagerService.startVpnService(getBaseContext());
    }
}
