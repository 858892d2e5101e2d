/*
 * Holds a plan's expiration and type exactly as the JSON strings give them, without parsing.
 */
package com.android.vpn.models.responses

import com.google.gson.annotations.SerializedName

class Plan {
    @SerializedName("expiration")
    var expiration: String? = null


    @SerializedName("type")
    var type: String? = null
}
