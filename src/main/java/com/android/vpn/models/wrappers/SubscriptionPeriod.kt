/*
 * Gson model for one subscription period: its id and ignore_tags list.
 */
package com.android.vpn.models.wrappers

import com.google.gson.annotations.SerializedName

data class SubscriptionPeriod(
    @SerializedName("id")
    val id: String,
    @SerializedName("ignore_tags")
    val ignoreTags: List<String>,
)
