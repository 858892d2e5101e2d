/*
 * Describes the running device for Gson serialization. Each hardware and OS default is read from
 * android.os.Build when the object is constructed, and the app version fields default to fixed
 * values.
 */
package com.android.vpn.models.wrappers

import com.google.gson.annotations.SerializedName

/**
 * The JSON key device_label carries Build.ID, while device_id carries Build.DEVICE.
 */
data class DeviceInfoWrapper(
        @SerializedName("device_id")
        val device : String = android.os.Build.DEVICE,
        @SerializedName("device_label")
        val id : String = android.os.Build.ID,
        @SerializedName("manufacturer")
        val manufacturer : String = android.os.Build.MANUFACTURER,
        @SerializedName("model")
        val model : String = android.os.Build.MODEL,
        @SerializedName("hardware")
        val hardware : String = android.os.Build.HARDWARE,
        @SerializedName("android_sdk_int")
        var androidSdkInt : Int = android.os.Build.VERSION.SDK_INT,
        @SerializedName("android_sdk_version")
        var androidSdkRelease : String = android.os.Build.VERSION.RELEASE,
        @SerializedName("app_version_name")
        val versionName : String = "5.0.0",
        @SerializedName("app_version_code")
        val versionCode : Int = 50011
)
