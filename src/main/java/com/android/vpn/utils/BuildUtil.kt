/*
 * Build-variant flags, almost all of them fixed in code. The store, diagnostics and manual-update
 * flags are false, and isTVBuild tests a fixed "production" string, so it is false too.
 * isAndroidTV is the only runtime check, through UiModeManager, and userAgentSuffix picks a suffix
 * from the fixed flags.
 */
package com.android.vpn.utils

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

object BuildUtil {
    val isHuawei: Boolean
        get() = false

    fun isAmazon(): Boolean = false

    val isNoPlayStore: Boolean
        get() = isAmazon() || isHuawei

    /**
     * A null context or a missing UiModeManager gives false.
     */
    fun isAndroidTV(context: Context?): Boolean {
        return (context?.getSystemService(Context.UI_MODE_SERVICE)
                as? UiModeManager)?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    fun isDiagnostics(): Boolean = false

    fun isTVBuild(): Boolean = "production".startsWith("tv_")

    val hasManualUpdateCheck: Boolean
        get() = false

    /**
     * The branches are checked in order; with every flag false here, the result is always the else
     * suffix.
     */
    val userAgentSuffix
        get() = when {
            isTVBuild() && isAmazon() -> " - SAMPLEVPN.AMZNTV-"
            hasManualUpdateCheck -> " - SAMPLEVPN.APK-"
            isTVBuild() -> " - SAMPLEVPN.ANDROIDTV-"
            isAmazon() -> " - SAMPLEVPN.AMZN-"
            isHuawei -> " - SAMPLEVPN.HUAPP-"
            else -> " - SAMPLEVPN.ANDROID-"
        }
}
