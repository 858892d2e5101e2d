/*
 * Pairs four warning kinds with layout resource IDs and holds one shared integer constant.
 */
package com.android.vpn.models

import com.android.vpn.R

enum class WarningType constructor(layoutResId: Int) {
    FREE(R.layout.warning_free),
    EXCEED(R.layout.warning_exceed),
    PAID_RENEWAL(R.layout.warning_paid_expired),
    UPGRADE_TO_PAID(R.layout.warning_upgrade_to_paid);

    /**
     * Writable only within the module, and any change alters that enum constant for all users.
     */
    var layoutResId: Int = layoutResId
        internal set

    companion object {
        val UPGRADE_OR_RENEWAL_ACTIVITY_REQUEST: Int = 3030
    }
}
