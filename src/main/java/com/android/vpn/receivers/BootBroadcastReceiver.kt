/*
 * When the device finishes booting, this marks the app as running, refreshes the connection
 * notification and, only if auto-connect is enabled, starts the network scheduler service. Any
 * other broadcast action is ignored.
 */
package com.android.vpn.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.android.vpn.AppState
import com.android.vpn.services.NetworkSchedulerService
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.AutoConnectUtil
import com.android.vpn.utils.DataUtil
import com.android.vpn.utils.NotificationUtil

class BootBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            AppLogger.i("BootBroadcastReceiver", "Restarting app running")
            DataUtil.appRunning(true)
            NotificationUtil.createOrUpdatedConnectionNotification()
            if (AppState.isAutoConnectEnabled()) {
                // The second argument is true on Android 10 (API 29) and later, and false on older
                // releases.
                NetworkSchedulerService.startNetworkService(true, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                AppLogger.i("BootBroadcastReceiver", "Network scheduler started")
                // Before Android 10 a scan is started right here: Wi-Fi takes precedence over
                // mobile, and with no connection neither runs.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    AppLogger.i("BootBroadcastReceiver", "check boot conditions")
                    if (AutoConnectUtil.isDeviceConnectedToWifi) {
                        NetworkSchedulerService.scanWifi(context)
                    } else if (AutoConnectUtil.connectionAvailable()) {
                        NetworkSchedulerService.scanMobile(context)
                    }
                }
            }
        }
    }
}
