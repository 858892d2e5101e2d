/*
 * Each constant pairs a locale code with the string resource holding that language's display name.
 */
package co.taltevio.hide.me.models;

import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;

/**
 * Enum class that represents application supported languages.
 */
public enum Language {
    GERMAN("de", R.string.language_german),
    CZECH("cs", R.string.language_czech),
    ENGLISH("en", R.string.language_english),
    SPANISH("es", R.string.language_spanish),
    FRENCH("fr", R.string.language_french),
    CROATIAN("hr", R.string.language_croatian),
    INDONESIAN("in", R.string.language_indonesian),
    ITALIAN("it", R.string.language_italian),
    DUTCH("nl", R.string.language_dutch),
    POLISH("pl", R.string.language_polish),
    /**
     * The Portuguese entries carry a region after an underscore, pt_PT and pt_BR, while the others
     * are bare language codes, so anything that parses locale sees both forms.
     */
    PORTUGUESE("pt_PT", R.string.language_portuguese),
    BRAZILIAN("pt_BR", R.string.language_portuguese_brasil),
    RUSSIAN("ru", R.string.language_russian),
    TURKISH("tr", R.string.language_turkish),
    CHINESE("zh", R.string.language_chinese),
    JAPANESE("ja", R.string.language_japanese),
    ARABIC("ar", R.string.language_arabic),
    FARSI("fa", R.string.language_persian);

    public String locale;
    public int nameResId;

    Language(String locale, int nameResId){
        this.locale = locale;
        this.nameResId = nameResId;
    }

    public String getLocale() {
        return locale;
    }

    public int getNameResId() {
        return nameResId;
    }

    /**
     * Resolves the name through the application context at call time, so the text comes from the
     * app's current resources.
     */
    public String getRepresentation() {
        return HideMeApplication.getContext().getString(this.nameResId);
    }

    @Override
    public String toString() {
        // Prints the locale and the raw resource id, not the resolved name.
        return "Language{" +
            "mLocale='" + locale + '\'' +
            ", mStringResId=" + nameResId +
            '}';
    }
}
