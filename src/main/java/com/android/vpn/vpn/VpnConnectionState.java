/*
 * Enumerates VPN connection states, with AUTH_FAILED as an outcome beside the connect and
 * disconnect phases.
 */
package com.android.vpn.vpn;

public enum VpnConnectionState {
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED,
    AUTH_FAILED
}
