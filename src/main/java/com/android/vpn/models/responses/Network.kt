/*
 * Gson model of a network entry: a URL and a private flag that defaults to false.
 */
package com.android.vpn.models.responses

import com.google.gson.annotations.SerializedName

class Network() {
    @SerializedName("url")
    var url: String? = null

    @SerializedName("private")
    var isPrivate = false
}
