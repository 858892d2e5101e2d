/*
 * Lists the actions offered for a network under auto-connect, each with a label resource read
 * through the application object.
 */
package com.android.vpn.models

import com.android.vpn.MyApplication
import com.android.vpn.R

enum class AutoConnectOption(nameResId: Int) {
    ASK(R.string.AutoConnect_Ask_Short),
    PROTECT(R.string.MainPage_EnableVPN),
    DISABLE(R.string.MainPage_DisableVPN),
    IGNORE(R.string.AutoConnect_IgnoreNetwork);

    var nameResId: Int = nameResId
        internal set

    fun getOptionName() : String{
        return MyApplication.get().getString(nameResId)
    }

    companion object {
        /**
         * Fills the array in declaration order, so index i holds the label of the option whose
         * ordinal is i, and matches values()[i].
         */
        fun getOptionNames() : Array<String>{
            return Array<String>(values().size) { "" }.apply {
                values().forEachIndexed { index, value ->
                    this[index] = value.getOptionName()
                }
            }
        }
    }
}
