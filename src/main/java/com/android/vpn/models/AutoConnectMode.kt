/*
 * Names four auto-connect network modes, each with a label resource resolved against a context the
 * caller supplies.
 */
package com.android.vpn.models

import android.content.Context
import com.android.vpn.R

enum class AutoConnectMode (nameResId: Int, val descriptionStringId: Int) {
    /**
     * Every entry passes 0 as descriptionStringId.
     */
    SECURE_WIFI(R.string.AutoConnect_SecureWIFI, 0),
    INSECURE_WIFI(R.string.AutoConnect_InsecureWIFI, 0),
    MOBILE(R.string.AutoMode_MobileNetwork, 0),
    MORE(R.string.AutoConnect_More, 0);

    var nameResId: Int = nameResId
        internal set

    fun getOptionName(context: Context) : String {
        return context.getString(nameResId)
    }
}
