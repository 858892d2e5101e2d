package co.taltevio.hide.me.utils;

import android.content.res.Configuration;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.models.Language;

import java.util.Locale;

public class LanguageUtil {

	/**
	 * Matches the locale without regard to case and falls back to ENGLISH. The argument must not
	 * be null.
	 */
	public static Language find(String language) {
		for (Language l : Language.values()) {
			if (l.getLocale().toLowerCase().equals(language.toLowerCase())) {
				return l;
			}
		}
		return Language.ENGLISH;
	}

	/**
	 * returns the first letter of the language
	 */
	public static String getLanguage() {
		final String locale = AppState.getLanguage().getLocale();
		// The stored locale must have two characters, or substring throws. For example, "pt_BR" yields "pt".
		return locale.substring(0, 2);
	}

	public static void updateConfiguration(Locale locale) {
		// A null locale leaves the resources unchanged.
		if (locale != null) {
			Configuration config = new Configuration();
			config.locale = locale;
			HideMeApplication.getContext().getResources().updateConfiguration(config, null);
		}
	}


}
