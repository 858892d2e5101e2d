/*
 * Gson model of a server address; IP, port and zone are set only through deserialization.
 */
package com.android.vpn.models.responses

import com.google.gson.annotations.SerializedName
import com.wireguard.config.InetEndpoint

class Endpoint {
    @SerializedName("IP")
    var ip: String? = null
        private set
    @SerializedName("Port")
    var port: Int? = null
        private set
    @SerializedName("Zone")
    var zone: String? = null
        private set
    /**
     * IPv6 literals get 1280, anything else 1392; ip must be non-null, or !! throws.
     */
    val mtu: Int
        get() = if (InetEndpoint.BARE_IPV6.matcher(ip!!).matches()) 1280 else 1392
}
