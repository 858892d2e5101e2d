/*
 * Gson body holding only a username under the username key.
 */
package com.android.vpn.models.wrappers

import com.google.gson.annotations.SerializedName

data class UsernameWrapper(
    @SerializedName("username") val username: String,
)
