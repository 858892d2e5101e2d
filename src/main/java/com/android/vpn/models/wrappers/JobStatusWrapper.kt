/*
 * Gson model of a job status response: the username and password may be set by callers, while the
 * processed flag, expiry, message, error type, code and message, data map and code are filled only
 * by deserialization.
 */
package com.android.vpn.models.wrappers

import com.google.gson.annotations.SerializedName

class JobStatusWrapper {

    @SerializedName("username")
    var username: String? = null

    @SerializedName("password")
    var password: String? = null

    /**
     * Gson writes these fields by reflection despite the private setters, so callers can read them
     * but never change them.
     */
    @SerializedName("processed")
    var isProcessed = false
        private set

    @SerializedName("expires_at")
    var expiredDate: String? = null
        private set

    @SerializedName("message")
    var message: String? = null
        private set

    @SerializedName("error_type")
    var errorType: Int? = null
        private set

    @SerializedName("error_code")
    var errorCode: Int? = null
        private set

    @SerializedName("error_message")
    var errorMessage: String? = null
        private set

    @SerializedName("data")
    var data: Map<String, String>? = null
        private set

    @SerializedName("code")
    var code: Int? = null
        private set
}
