/*
 * Wraps the tab bar activity's VPN reconnect as one callable step.
 */
package com.android.vpn.activities

class ReconnectVpnCoroutine(private val activity: TabBarActivity) {
    fun run() {
        activity.reconnectVPN()
    }
}
