/*
 * Holds seven nullable, mutable strings that Gson maps to and from JSON keys of the same names:
 * host, domain, username, password, public key, session token and access token.
 */
package com.android.vpn.models.wrappers

import com.google.gson.annotations.SerializedName

data class WireGuardAuthWrapper
    (
    @SerializedName("host")
    var host: String?,

    @SerializedName("domain")
    var domain: String?,

    @SerializedName("username")
    var username: String?,

    @SerializedName("password")
    var password: String?,

    @SerializedName("publicKey")
    var publicKey: String?,

    @SerializedName("sessionToken")
    var sessionToken: String?,

    @SerializedName("accessToken")
    var accessToken: String?
)
