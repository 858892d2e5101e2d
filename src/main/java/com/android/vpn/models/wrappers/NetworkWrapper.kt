package com.android.vpn.models.wrappers

import com.android.vpn.models.AutoConnectOption

import java.io.Serializable

/**
 * Serializable network entry; the no-arg constructor leaves id at 0 and ssid null.
 */
open class NetworkWrapper : Serializable {
    var option: AutoConnectOption? = null
    var id = 0
    var isEncrypted = false
    var ssid: String? = null

    constructor(id: Int, ssid: String) {
        this.id = id
        this.ssid = ssid
    }

    constructor() {}

    // Networks are equal when their SSIDs match, ignoring case
    override fun equals(other: Any?): Boolean {
        return if (other is NetworkWrapper) other.ssid.equals(ssid, true)
        else false
    }

    override fun hashCode(): Int {
        // The hash uses only the SSID, ignoring case, to agree with equals.
        return ssid?.fold(0) { h, c -> 31 * h + c.uppercaseChar().lowercaseChar().code } ?: 0
    }
}
