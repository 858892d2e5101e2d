/*
 * Builds a support ticket body for Gson: email, title, message and role come from the constructor,
 * while the payload of logs and device info and the user's UUID are filled at construction.
 */
package com.android.vpn.models.wrappers

import android.util.Base64

import com.android.vpn.AppState
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.LogUtil
import com.android.vpn.vpn.VpnUtil
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.util.HashMap

import kotlin.text.Charsets

data class TicketWrapper(
    @SerializedName("email") val email: String,
    @SerializedName("title") val title: String,
    @SerializedName("message") val description: String,
    @SerializedName("roleName") val userRole: String,
) {

    @SerializedName("payload")
    val payload: MutableMap<String, String> = HashMap()

    @SerializedName("uuid")
    val userUuid: String

    init {
        // Each log read sits in its own try, so one failing still leaves the other log and the
        // device info in the payload.
        try {
            val logContent = VpnUtil.getVpnServiceWrapper().vpnLogContent
            payload["connection.log"] = logContent
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            payload["hideMe.log"] = AppLogger.logContent()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val gson = Gson()
        val deviceInfo = DeviceInfoWrapper()
        val value = gson.toJson(deviceInfo)
        LogUtil.d("Device info $value")
        // Flag 0 is Base64.DEFAULT, so the encoded device JSON includes line breaks.
        val value64 = Base64.encodeToString(value.toByteArray(Charsets.UTF_8), 0)
        payload["device_info.txt"] = value64

        // A missing user UUID becomes an empty string.
        userUuid = AppState.user.uuid ?: ""
    }

    companion object
}
