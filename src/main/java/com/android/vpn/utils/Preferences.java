/*
 * Static wrapper around the default SharedPreferences with typed getters and savers. init must
 * store a context before the first call to getDefaultPreferences, which then caches the
 * preferences object for every later call. Every write uses commit, so it completes synchronously
 * before the method returns.
 */
package com.android.vpn.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public class Preferences {

	public static SharedPreferences defaultPreferences;

	/**
	 * Holds the application context, not an activity, so no activity is kept alive by this static
	 * field.
	 */
	private static Context context;

	public static void init(Context context) {
		Preferences.context = context.getApplicationContext();
	}

	/**
	 * Lazily created on first use; after that, later init calls do not change which preferences
	 * are used.
	 */
	public static SharedPreferences getDefaultPreferences() {
		if (defaultPreferences == null) {
			defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return defaultPreferences;
	}

	@SuppressLint("ApplySharedPref")
	public static void clear(String... exceptions) {
		SharedPreferences.Editor editor = getDefaultPreferences().edit();
		for (String s : exceptions) {
			editor = editor.remove(s);
		}
		LogUtil.INSTANCE.d("res " + editor.commit());
	}

	public static String get(String key) {
		// Returns null when the key is absent.
		return getDefaultPreferences().getString(key, null);
	}

	public static Set<String> getSet(String key, Set<String> defaultValues) {
		return getDefaultPreferences().getStringSet(key, defaultValues);
	}

	@SuppressLint("ApplySharedPref")
	public static void save(String key, String value) {
		getDefaultPreferences().edit().putString(key, value).commit();
	}

	@SuppressLint("ApplySharedPref")
	public static void saveSet(String key, Set<String> value) {
		// Two commits: the key is removed first, then the new set is written.
		Preferences.clear(key);
		getDefaultPreferences().edit().putStringSet(key, value).commit();
	}

	public static String get(String key, String defValue) {
		return getDefaultPreferences().getString(key, defValue);
	}

	@SuppressLint("ApplySharedPref")
	public static void save(String[] keys, String[] values) {
		SharedPreferences.Editor editor = getDefaultPreferences().edit();
		for (int i = 0; i < keys.length; i++) {
			editor = editor.putString(keys[i], values[i]);
		}
		editor.commit();
	}

	/**
	 * SharedPreferences throws ClassCastException when the stored value under key has a different
	 * type than the requested default.
	 */
	public static boolean get(String key, boolean defValue) {
		return getDefaultPreferences().getBoolean(key, defValue);
	}

	public static long get(String key, long defValue) {
		return getDefaultPreferences().getLong(key, defValue);
	}

	public static int get(String key, int defValue) {
		return getDefaultPreferences().getInt(key, defValue);
	}

	@SuppressLint("ApplySharedPref")
	public static void save(String key, boolean value) {
		getDefaultPreferences().edit().putBoolean(key, value).commit();
	}

	@SuppressLint("ApplySharedPref")
	public static void save(String key, long value) {
		getDefaultPreferences().edit().putLong(key, value).commit();
	}

	@SuppressLint("ApplySharedPref")
	public static void save(String key, int value) {
		getDefaultPreferences().edit().putInt(key, value).commit();
	}

}
