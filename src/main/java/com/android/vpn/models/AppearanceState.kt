/*
 * Lists the three appearance choices, each tied to a string resource that getOptionName resolves
 * through the application object.
 */
package com.android.vpn.models

import com.android.vpn.MyApplication
import com.android.vpn.R

enum class AppearanceState(nameResId: Int) {
    DARK(R.string.Common_DarkMode),
    LIGHT(R.string.Common_LightMode),
    SYSTEM(R.string.Common_UseDeviceSettings);

    var nameResId: Int = nameResId
        internal set

    fun getOptionName() : String{
        return MyApplication.get().getString(nameResId)
    }
}
