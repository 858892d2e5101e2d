/*
 * Gson model of a DNS category; JSON "description" fills details.
 */
package com.android.vpn.models.responses

import com.google.gson.annotations.SerializedName

class DNSCategory {
    @SerializedName("name") var name: String? = null
    @SerializedName("description") var details: String? = null
}
