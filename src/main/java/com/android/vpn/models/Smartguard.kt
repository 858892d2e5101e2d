/*
 * Holds four Gson-mapped integer settings that keep their default of 100 when a key is missing
 * from the JSON, and a sealed DisplayState that turns the raw integers -1 through 2 into four
 * named states.
 */
package com.android.vpn.models

import com.google.gson.annotations.SerializedName

class Smartguard {
    @SerializedName("ag")
    var ag: Int = 100

    @SerializedName("mp")
    var mp: Int = 100

    @SerializedName("pf")
    var pf: Int = 100

    @SerializedName("ad")
    var ad: Int = 100

    sealed class DisplayState(val rawValue: Int) {
        object Hidden : DisplayState(-1)

        object Maintenance : DisplayState(0)

        object AskForUpgrade : DisplayState(1)

        object Available : DisplayState(2)

        companion object {
            /**
             * Any other value, such as 3, yields null, so callers need their own fallback.
             */
            fun fromRawValue(rawValue: Int): DisplayState? {
                return when (rawValue) {
                    -1 -> Hidden
                    0 -> Maintenance
                    1 -> AskForUpgrade
                    2 -> Available
                    else -> null
                }
            }
        }
    }
}
