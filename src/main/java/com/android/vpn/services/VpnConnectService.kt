/*
 * Starts the VPN through VpnManagerService on the worker thread, using the service's base context,
 * and logs the start.
 */
package com.android.vpn.services

import android.app.IntentService
import android.content.Intent

import com.android.vpn.utils.AppLogger

class VpnConnectService : IntentService("Vpn Connect Service") {
    override fun onHandleIntent(i: Intent?) {
        AppLogger.i("VpnConnectService", "Vpn Connect Service started")
        VpnManagerService.startVpnService(baseContext)
    }
}
