/*
 * Forwards each start of this VpnService to VpnManagerService with the application context and
 * asks not to be restarted.
 */
package com.android.vpn.services

import android.content.Intent
import android.net.VpnService

import com.android.vpn.MyApplication

class ProxyService : VpnService() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        VpnManagerService.startVpnService(
            MyApplication.get()
        )
        return START_NOT_STICKY
    }
}
