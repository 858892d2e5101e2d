/*
 * Reports build flavour and device facts. isAmazon and isDiagnostics are fixed to false,
 * isNoPlayStore follows isAmazon, and getUserAgentSuffix picks a suffix from those two flags,
 * while isAndroidTV asks the UI mode service whether the device is in television mode.
 */
package co.taltevio.hide.me.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

public class BuildUtil
{
    public static boolean isAmazon() {
        return false;
    }

    public static boolean isNoPlayStore() {
        return isAmazon();
    }

    public static boolean isDiagnostics() {
        return false;
    }

    /**
     * With both flags false as written, this always returns the " - HIDE.ME.ANDROID-" suffix.
     */
    public static String getUserAgentSuffix() {
        if (isAmazon()) {
            return " - HIDE.ME.AMZN-";
        } else if (isNoPlayStore()) {
            return " - HIDE.ME.APK-";
        }
        return " - HIDE.ME.ANDROID-";
    }

    public static boolean isAndroidTV(Context context) {
        // A null context yields false instead of throwing.
        if (context == null) {
            return false;
        }

        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);

        //noinspection RedundantIfStatement
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }

        return false;
    }
}
