/*
 * Orders purchases by purchaseTime, newest first, by subtracting the first purchase's time from
 * the second's.
 */
package com.android.vpn.utils

import com.android.billingclient.api.Purchase

internal object PurchaseTimeComparator : Comparator<Purchase> {
    override fun compare(
        p1: Purchase, p2: Purchase
    ) = (p2.purchaseTime - p1.purchaseTime).toInt()
}
