/*
 * Holds DNS filter settings that Gson maps to and from JSON by their SerializedName keys. Every
 * field defaults to off, zero or empty, and isEnabled works out from them whether any filtering is
 * in effect.
 */
package com.android.vpn.models.wrappers

import com.google.gson.annotations.SerializedName

data class DNSFilterWrapper (
    @SerializedName("advanced")
    var advanced : Boolean = false,

    @SerializedName("forceDns")
    var forceDns : Boolean = false,

    @SerializedName("ads")
    var ads : Boolean = false,

    @SerializedName("trackers")
    var trackers : Boolean = false,

    @SerializedName("malware")
    var malware : Boolean = false,

    @SerializedName("safeSearch")
    var safeSearch : Boolean = false,

    @SerializedName("pg")
    var pg : Int = 0,

    @SerializedName("malicious")
    var malicious : Boolean = false,

    @SerializedName("risk")
    var risk : ArrayList<String> = ArrayList<String>(),

    @SerializedName("illegal")
    var illegal : ArrayList<String> = ArrayList<String>(),

    @SerializedName("whitelist")
    var whitelist : ArrayList<String> = ArrayList<String>(),

    @SerializedName("blacklist")
    var blacklist : ArrayList<String> = ArrayList<String>(),

    @SerializedName("categories")
    var categories : ArrayList<String> = ArrayList<String>(),

    @SerializedName("accessToken")
    var accessToken : String = ""
        ) {

    /**
     * Ads, malware or a pg above zero turn filtering on by themselves. Every other flag or
     * non-empty list counts only when advanced is true: trackers=true with advanced=false gives
     * false, while pg=1 gives true whatever advanced is.
     */
    val isEnabled: Boolean get() {
        return (ads || pg > 0 || malware ||
                ((forceDns || trackers || safeSearch || malicious
                        || risk.isNotEmpty()
                        || illegal.isNotEmpty()
                        || whitelist.isNotEmpty()
                        || blacklist.isNotEmpty()
                        || categories.isNotEmpty()) && advanced))
    }
}
