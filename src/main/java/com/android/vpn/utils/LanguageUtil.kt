/*
 * Applies a chosen locale to the application's resources and maps locale strings onto the Language
 * enum.
 */
package com.android.vpn.utils

import android.content.res.Configuration
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.models.Language
import java.util.Locale

object LanguageUtil {

    fun updateConfiguration(locale: Locale?) {
        // A null locale leaves the configuration unchanged.
        if (locale != null) {
            val config = Configuration()
            config.locale = locale
            MyApplication.get().resources.updateConfiguration(config, null)
        }
    }

    fun find(locale: String): Language {
        // Matching ignores case and falls back to ENGLISH when no constant's locale equals the
        // input.
        for (l in Language.values()) {
            if (l.locale.lowercase(Locale.getDefault()) == locale.lowercase(Locale.getDefault())) {
                return l
            }
        }
        return Language.ENGLISH
    }

    /**
     * Throws if the stored locale string is shorter than two characters.
     */
    fun getLanguage(): String {
        // Returns the two-letter language code of the locale.
        return AppState.language.locale.substring(0, 2)
    }
}
