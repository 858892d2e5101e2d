// Stand-in for the SSTP engine library's preference accessors (private library, served by no registry):
// top-level functions that read and write an OscPreference under its name in the given preferences.
package com.hideme.sstplibrary.preference.accessor

import android.content.SharedPreferences
import com.hideme.sstplibrary.preference.OscPreference

fun getStringPrefValue(key: OscPreference, prefs: SharedPreferences): String {
    return prefs.getString(key.name, "") ?: ""
}

fun setStringPrefValue(value: String, key: OscPreference, prefs: SharedPreferences) {
    prefs.edit().putString(key.name, value).apply()
}

fun getBooleanPrefValue(key: OscPreference, prefs: SharedPreferences): Boolean {
    return prefs.getBoolean(key.name, false)
}

fun setBooleanPrefValue(value: Boolean, key: OscPreference, prefs: SharedPreferences) {
    prefs.edit().putBoolean(key.name, value).apply()
}

fun getIntPrefValue(key: OscPreference, prefs: SharedPreferences): Int {
    return prefs.getInt(key.name, 0)
}

fun setIntPrefValue(value: Int, key: OscPreference, prefs: SharedPreferences) {
    prefs.edit().putInt(key.name, value).apply()
}

fun getSetPrefValue(key: OscPreference, prefs: SharedPreferences): Set<String> {
    return prefs.getStringSet(key.name, null) ?: emptySet()
}

fun setSetPrefValue(value: Set<String>, key: OscPreference, prefs: SharedPreferences) {
    prefs.edit().putStringSet(key.name, value).apply()
}
