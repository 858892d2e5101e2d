/*
 * Turns a product details query result into an ItemDetailListener callback. Only an OK response
 * with at least one product passes anything on, and then only the first ProductDetails; every
 * other result reports failure. With a null listener the callback is skipped and only the log line
 * is written.
 */
package com.android.vpn.utils

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.vpn.utils.SubscriptionUtil.Companion.TAG

internal suspend fun ItemDetailsFetcher(
    billingResult: BillingResult,
    productDetailsList: MutableList<ProductDetails>,
    listener: SubscriptionUtil.ItemDetailListener?
) {
    if (billingResult.responseCode == BillingResponseCode.OK && productDetailsList.isNotEmpty()) {
        listener?.onItemDetailsFetched(productDetailsList.first())
        AppLogger.i(TAG, "Item details fetched")
    } else {
        listener?.onItemDetailFetchFailed()
        AppLogger.i(TAG, "Item details not fetched")
    }
}
