/*
 * Runs the SSTP VPN service. On Android 8 and later, when the start intent carries fromBackground,
 * it promotes itself to the foreground before SstpVpnService handles the start.
 */
package com.android.vpn.services

import android.content.Intent
import android.os.Build
import com.android.vpn.vpn.VpnUtil
import com.hideme.sstplibrary.service.SstpVpnService

/**
 * The app's SSTP service. The engine connects and disconnects on the wrapper's actions; this class
 * adds the foreground notification that a start from the background needs.
 */
class ExtendedSSTPService : SstpVpnService() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // VpnUtil.startServiceSafely falls back to startForegroundService in the background and
        // marks the intent, and such a service must go to the foreground at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            intent?.getBooleanExtra("fromBackground", false) == true
        ) {
            startForeground(1, VpnUtil.getNotification(this))
        }
        // The engine's own start handling and its return value are passed through unchanged.
        return super.onStartCommand(intent, flags, startId)
    }
}
