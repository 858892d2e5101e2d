/*
 * Gson model of an IP lookup result: IPv4 and IPv6 addresses, country, city, coordinates and
 * connection state.
 */
package com.android.vpn.models.responses

import com.google.gson.annotations.SerializedName

class GeoIpResponse {
    @SerializedName("ip") var ipAddress: String? = null
        private set
    /**
     * ipv6Address is the only field with a public setter; the others are set only by
     * deserialization.
     */
    @SerializedName("ipv6") var ipv6Address: String? = null
    @SerializedName("countryCode") var countryCode: String? = null
        private set
    @SerializedName("countryName") var countryName: String? = null
        private set
    @SerializedName("cityName") var cityName: String? = null
        private set
    @SerializedName("lat") var latitude: Double? = null
        private set
    @SerializedName("lon") var longitude: Double? = null
        private set
    @SerializedName("isConnected") var isConnected: Boolean? = null
        private set
}
