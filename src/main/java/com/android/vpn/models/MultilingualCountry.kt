/*
 * Plain holder for a country's name and codes in a given language; every field starts null.
 */
package com.android.vpn.models

class MultilingualCountry {
    var language: String? = null
    var languageName: String? = null
    var countryCode2: String? = null
    var countryCode3: String? = null
    var countryNumericCode: String? = null
    var countryName: String? = null
}
