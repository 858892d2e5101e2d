/*
 * Holds one upgrade action parsed by Gson: checkout and free-plan links, whether in-app purchase
 * is enabled (false when absent), and the in-app subscription and product cart.
 */
package com.android.vpn.models.responses

import com.android.vpn.models.wrappers.InAppSubscription
import com.google.gson.annotations.SerializedName

class ActionUrl {
    @SerializedName("checkout")
    var checkout: String? = null

    @SerializedName("free_success")
    var freeSuccess: String? = null

    @SerializedName("free_fail")
    var freeFail: String? = null

    @SerializedName("free")
    var free: String? = null

    @SerializedName("inapp_enabled")
    var isInAppEnabled: Boolean = false

    @SerializedName("inapp_subs")
    var subscription: InAppSubscription? = null

    @SerializedName("inapp_products")
    var cart: CartResponse? = null
}
