/*
 * Fallback subscription data: ignore-tagged "1mo" and "1yr" periods, and a "premium"
 * InAppSubscription built from those same two instances.
 */
package com.android.vpn.models.wrappers

object SubscriptionDefaultData {

    val monthSubscriptionPeriod = SubscriptionPeriod(
        id = "1mo",
        ignoreTags = listOf("ignore")
    )

    val yearSubscriptionPeriod = SubscriptionPeriod(
        id = "1yr",
        ignoreTags = listOf("ignore")
    )

    val subscription = InAppSubscription(
        id = "premium",
        month = monthSubscriptionPeriod,
        year = yearSubscriptionPeriod,
    )
}
