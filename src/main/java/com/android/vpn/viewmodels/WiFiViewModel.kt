/*
 * Checks whether the device state and granted permissions allow the app's Wi-Fi related behaviour:
 * location services on, fine and background location granted, and notifications allowed. The
 * companion holds shared permission and auto-connect flags for observers.
 */
package com.android.vpn.viewmodels

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.android.vpn.MyApplication

class WiFiViewModel : BaseViewModel() {

    companion object {
        var permissions: VolatileLiveData<Boolean> = VolatileLiveData()
        var autoConnectChanged: VolatileLiveData<Boolean> = VolatileLiveData()
    }

    fun hasPermissions(): Boolean {
        // Below Android 10 this returns true without any check. From Android 10 on, all three
        // conditions must hold.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || (isLocationEnabled() && isLocationPermissionEnabled() && isNotificationEnabled())
    }

    fun isLocationEnabled(): Boolean {
        // From Android 9 this asks LocationManager directly. Earlier versions read the secure
        // LOCATION_MODE setting, where a missing value counts as off.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val locationManager: LocationManager = MyApplication.get().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            locationManager.isLocationEnabled
        } else {
            val locationMode = Settings.Secure.getInt(MyApplication.get().contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF)
            locationMode != Settings.Secure.LOCATION_MODE_OFF
        }
    }

    fun isLocationPermissionEnabled(): Boolean {
        // Both permissions are required. The background permission only exists from Android 10,
        // where hasPermissions calls this.
        return (ContextCompat.checkSelfPermission(MyApplication.get(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(MyApplication.get(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED)
    }

    fun isNotificationEnabled(): Boolean {
        // Before Android 13 notifications need no runtime permission, so they count as allowed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(MyApplication.get(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    }
}
