/*
 * Gson model for the capitalised AccessToken and Gateway JSON keys, both nullable.
 */
package com.android.vpn.models.wrappers

import com.google.gson.annotations.SerializedName

data class MultihopWrapper(
    @SerializedName("AccessToken") var accessToken: String?,
    @SerializedName("Gateway") var gateway: String?,
)
