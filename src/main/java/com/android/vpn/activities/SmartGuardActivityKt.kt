/*
 * Shows the reconnect-required toast at most once while the VPN is connected, using a flag on
 * SmartGuardActivity so later calls stay silent.
 */
@file:JvmName("SmartGuardActivityKt")

package com.android.vpn.activities

import android.widget.Toast
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.views.showCustomToast

fun showChangeRequiresReconnectToast(activity: BaseActivity<*>) {
    if (MyApplication.isVpnConnected && !SmartGuardActivity.DID_SHOW_CHANGE_REQUIRES_RECONNECT_TOAST) {
        activity.showCustomToast(R.string.Settings_ChangeRequiresReconnect, Toast.LENGTH_LONG)
        SmartGuardActivity.DID_SHOW_CHANGE_REQUIRES_RECONNECT_TOAST = true
    }
}
