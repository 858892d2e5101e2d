package com.android.vpn.services

/**
 * Callbacks for VPN state changes; onConnected defaults skipMultihop to false.
 */
interface VpnListener {
    fun onAuthError(message: String)

    fun onConnecting()

    fun onConnected(skipMultihop: Boolean = false)

    fun onDisconnected()

    fun onDisconnecting()
}
