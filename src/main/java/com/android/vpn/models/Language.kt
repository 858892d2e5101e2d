/*
 * Maps each supported app language to a locale code and a name resource; getRepresentation
 * resolves that name through the application object.
 */
package com.android.vpn.models

import com.android.vpn.MyApplication
import com.android.vpn.R

enum class Language(val locale: String, val nameResId: Int) {
    GERMAN("de", R.string.language_german),
    CZECH("cs", R.string.language_czech),
    ENGLISH("en", R.string.language_english),
    SPANISH("es", R.string.language_spanish),
    FRENCH("fr", R.string.language_french),
    CROATIAN("hr", R.string.language_croatian),
    /**
     * Indonesian uses in, the code Java's Locale has long used in place of id.
     */
    INDONESIAN("in", R.string.language_indonesian),
    ITALIAN("it", R.string.language_italian),
    DUTCH("nl", R.string.language_dutch),
    POLISH("pl", R.string.language_polish),
    /**
     * The Portuguese variants carry a region after an underscore, pt_PT and pt_BR, unlike the bare
     * language codes of every other entry.
     */
    PORTUGUESE("pt_PT", R.string.language_portuguese),
    BRAZILIAN("pt_BR", R.string.language_portuguese_brasil),
    RUSSIAN("ru", R.string.language_russian),
    TURKISH("tr", R.string.language_turkish),
    CHINESE("zh", R.string.language_chinese),
    JAPANESE("ja", R.string.language_japanese),
    ARABIC("ar", R.string.language_arabic);

    fun getRepresentation(): String {
        return MyApplication.get().getString(nameResId)
    }

    /**
     * The labels mLocale and mStringResId differ from the property names locale and nameResId, so
     * log searches must use these labels.
     */
    override fun toString(): String {
        return "Language{" +
                "mLocale='" + locale + '\'' +
                ", mStringResId=" + nameResId +
                '}'
    }
}
