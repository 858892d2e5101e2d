/*
 * Serializable Gson model of a free-plan reply with action, type, prompt flag and locations.
 */
package com.android.vpn.models.responses

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * This class represents FreePlan response.
 */
class FreePlanResponse : Serializable {
    /**
     * Only deserialization sets action; callers can only read it.
     */
    @SerializedName("action")
    var action: String? = null
        private set

    @SerializedName("type")
    var type: String? = null

    @SerializedName("prompt")
    var prompt: Boolean? = null

    @SerializedName("locations")
    var locations: LocationsResponse? = null

}
