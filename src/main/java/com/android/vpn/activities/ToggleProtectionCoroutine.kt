/*
 * Toggles protection on the VPNFragment shown in tab 0.
 */
package com.android.vpn.activities

import com.android.vpn.fragments.VPNFragment

class ToggleProtectionCoroutine(private val activity: TabBarActivity) {
    fun run() {
        // Plain cast: throws if tab 0 is missing or another type.
        val fragment = activity.adapter?.getItem(0) as VPNFragment
        fragment.toggleProtection()
    }
}
