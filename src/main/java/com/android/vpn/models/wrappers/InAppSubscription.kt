/*
 * Gson model of an in-app subscription by id; Kotlin callers that omit month or year get the
 * SubscriptionDefaultData periods.
 */
package com.android.vpn.models.wrappers

import com.google.gson.annotations.SerializedName

data class InAppSubscription(
    @SerializedName("id")
    val id: String,
    @SerializedName("month")
    val month: SubscriptionPeriod = SubscriptionDefaultData.monthSubscriptionPeriod,
    @SerializedName("year")
    val year: SubscriptionPeriod = SubscriptionDefaultData.yearSubscriptionPeriod,
)
