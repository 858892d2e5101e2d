/*
 * Gson model with four optional ActionUrl entries, one for each JSON key. An entry stays null when
 * its key is missing.
 */
package com.android.vpn.models.responses

import com.google.gson.annotations.SerializedName

class UpgradeAction {
    @SerializedName("extend")
    var extend: ActionUrl? = null

    @SerializedName("upgrade")
    var upgrade: ActionUrl? = null

    @SerializedName("upsell")
    var upsell: ActionUrl? = null

    @SerializedName("upgradeFromPaid")
    var upgradeFromPaid: ActionUrl? = null
}
