/*
 * Gson model that snapshots the running device when it is built: each field is read from
 * android.os.Build at instance creation, while the app version code and name are fixed literals.
 * The build ID goes out under the key device_label rather than a key matching its field name.
 */
package co.taltevio.hide.me.models.wrappers;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

public class DeviceInfoWrapper {

    @SerializedName("device_id")
    public String deviceId = Build.DEVICE;

    @SerializedName("device_label")
    public String buildId = Build.ID;

    @SerializedName("manufacturer")
    public String manufacturer = Build.MANUFACTURER;

    @SerializedName("model")
    public String model = Build.MODEL;

    @SerializedName("hardware")
    public String hardware = Build.HARDWARE;

    @SerializedName("android_sdk_int")
    public int sdkInt = Build.VERSION.SDK_INT;

    @SerializedName("android_sdk_version")
    public String sdkVersion = Build.VERSION.RELEASE;

    @SerializedName("app_version_code")
    public int versionCode = 257;

    @SerializedName("app_version_name")
    public String versionName = "2.5.7";
}
