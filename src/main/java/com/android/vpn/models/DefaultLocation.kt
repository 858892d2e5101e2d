/*
 * Gson-mapped default location: hostname, protocol, and a TCP flag read from the JSON key tcp.
 */
package com.android.vpn.models

import com.google.gson.annotations.SerializedName

class DefaultLocation {

    @SerializedName("hostname") var hostname: String? = null
    @SerializedName("protocol") var protocol: String? = null
    @SerializedName("tcp") var isTcp = false
}
