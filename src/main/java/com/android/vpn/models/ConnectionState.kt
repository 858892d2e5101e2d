/*
 * Lists the states a connection moves through, plus a separate NO_BANDWIDTH state.
 */
package com.android.vpn.models

enum class ConnectionState() {
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED,
    NO_BANDWIDTH;
}
