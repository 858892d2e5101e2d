package com.android.vpn.models.responses

import com.google.gson.annotations.SerializedName

/**
 * This class represents bandwidth information retrieved from server
 * response.
 */
class BandwidthResponse {
    @SerializedName("bw_reset_at")
    var bandwidthResetAt: String? = null

    // Stored as a float, exposed as an int
    var bandwidth: Int
        get() = mBandwidth.toInt()
        set(bandwidth) {
            mBandwidth = bandwidth.toFloat()
        }

    @SerializedName("bw")
    private var mBandwidth = 0f
    @SerializedName("bw_available")
    var availableBandwidth = 0

    /**
     * Returns 0 when no limit is reported. For example, 1000 available and 250 used gives 750;
     * nothing clamps it below zero.
     */
    fun getBandwidthLeft(): Int {
        return if (availableBandwidth > 0) availableBandwidth - bandwidth else 0
    }
}
