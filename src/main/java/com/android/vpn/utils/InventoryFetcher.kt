/*
 * Turns the result of a subscription purchase query into one InventoryListener callback. On an OK
 * response it checks each purchase's signature with BillingSecurityUtil against a public key. It
 * sorts the verified purchases newest first with PurchaseTimeComparator and passes them to
 * onInventoryFetched. An empty list, a non-OK response, or a loop that ends with nothing verified
 * leads to onNoData. An exception is reported to Sentry and logged and is not rethrown, so in that
 * case the listener may hear nothing at all.
 */
package com.android.vpn.utils

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.vpn.utils.SubscriptionUtil.Companion.TAG
import io.sentry.SentryLevel

internal suspend fun InventoryFetcher(
    result: BillingResult,
    purchases: MutableList<Purchase>,
    listener: SubscriptionUtil.InventoryListener
) {
    try {
        if (result.responseCode == BillingResponseCode.OK) {
            if (purchases.isEmpty()) {
                AppLogger.i(TAG, "query result empty")
                // The return stops execution from falling through to the onNoData call at the end,
                // so the listener is told only once.
                listener.onNoData()
                return
            }
            val foundPurchases = ArrayList<Purchase>()
            for (purchase in purchases) {
                val base64Key = BillingSecurityUtil.constructPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlF8yT27cvvLRfuBeViJ2N4IQj502v1Jiw")
                val purchaseVerified =
                    BillingSecurityUtil.verifyPurchase(base64Key, purchase.originalJson, purchase.signature)
                if (purchaseVerified) {
                    foundPurchases.add(purchase)
                }
                if (foundPurchases.size > 0) {
                    AppLogger.i(TAG, "Inventory fetched")
                    foundPurchases.sortWith(PurchaseTimeComparator)
                    listener.onInventoryFetched(foundPurchases)
                    return
                }
                AppLogger.i(TAG, "Inventory not fetched")
            }
        }
        // Reached on a non-OK response code, or when the loop finishes without returning from the
        // verified branch.
        listener.onNoData()
        AppLogger.i(TAG, "query result error")
    } catch (e: Exception) {
        CustomSentryManager.reportEvent(
            null,
            "Exception occurred while trying to get inventory",
            null,
            SentryLevel.ERROR,
            SentryType.GLOBAL,
            e
        )
        AppLogger.i(
            "getInventory",
            "Exception occurred while trying to get inventory ${e.localizedMessage}"
        )
    }
}
