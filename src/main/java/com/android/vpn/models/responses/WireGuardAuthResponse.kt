/*
 * Gson model of the peer and tunnel settings the server returns for a WireGuard session, together
 * with a session token. Key, endpoint, keepalive and allowed-IP fields can only be set privately,
 * while dns, gateway and both token fields stay writable from outside.
 */
package com.android.vpn.models.responses

import com.google.gson.annotations.SerializedName

class WireGuardAuthResponse {
    @SerializedName("publicKey")
    var publicKey: String? = null
        private set

    @SerializedName("endpoint")
    var endpoint: Endpoint? = null
        private set

    @SerializedName("presharedKey")
    var presharedKey: String? = null
        private set

    /**
     * Nullable, so a missing JSON value stays null instead of becoming 0.
     */
    @SerializedName("persistentKeepalive")
    var persistentKeepalive: Long? = null
        private set

    @SerializedName("allowedIps")
    var allowedIps: Array<String>? = null
        private set

    /**
     * The JSON key is the uppercase DNS, not the property name.
     */
    @SerializedName("DNS")
    var dns: Array<String>? = null

    @SerializedName("gateway")
    var gateway: Array<String>? = null

    @SerializedName("sessionToken")
    var sessionToken: String? = null

    @SerializedName("staleAccessToken")
    var staleAccessToken: Boolean? = null
}
