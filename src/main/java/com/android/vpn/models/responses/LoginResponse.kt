/*
 * Login result from Gson: a nullable token, and a numeric code that stays 0 when the JSON omits
 * it.
 */
package com.android.vpn.models.responses

import com.google.gson.annotations.SerializedName

class LoginResponse {
    @SerializedName("token")
    var token: String? = null
        private set

    @SerializedName("code")
    var code: Int = 0
        private set
}
