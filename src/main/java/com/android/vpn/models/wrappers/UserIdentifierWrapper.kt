/*
 * Gson model pairing a user identifier with its install referrer.
 */
package com.android.vpn.models.wrappers

import com.google.gson.annotations.SerializedName

data class UserIdentifierWrapper(
    @SerializedName("identifier") val identifier: String,
    @SerializedName("installReferrer") val installReferrer: String,
)
