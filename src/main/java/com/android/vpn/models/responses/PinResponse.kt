/*
 * Pin response from Gson with nullable pin, url and token strings, each null when absent from the
 * JSON.
 */
package com.android.vpn.models.responses

import com.google.gson.annotations.SerializedName

class PinResponse {
    @SerializedName("pin")
    var pin: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("token")
    var token: String? = null
}
