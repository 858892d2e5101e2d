/*
 * Gson model of a place with city, country code, continent and coordinates; JSON lat and lon fill
 * latitude and longitude.
 */
package com.android.vpn.models.responses

import com.google.gson.annotations.SerializedName

class Geo {
    @SerializedName("cityName") var cityName: String? = null
    @SerializedName("countryCode") var countryCode: String? = null
    @SerializedName("continent") var continent: String? = null
    @SerializedName("lat") var latitude: Double? = null
    @SerializedName("lon") var longitude: Double? = null
}
