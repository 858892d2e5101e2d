/*
 * Carries the free and paid location counts, which Gson fills from the JSON keys of the same
 * names.
 */
package com.android.vpn.models.responses

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class LocationsResponse : Serializable {

    @SerializedName("free")
    var free: Int? = null
        /**
         * Only this class, or Gson writing the field directly, can set free; paid stays writable
         * from outside.
         */
        private set

    @SerializedName("paid")
    var paid: Int? = null
}
