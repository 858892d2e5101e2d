/*
 * Shows whether location permission, the location service and notifications are all enabled, as
 * reported by WiFiViewModel, and offers a button to fix each one that is missing. The check runs
 * in onResume, so it runs when the screen first appears and again each time the user comes back
 * from a settings page or permission prompt. Once all three pass, the shared
 * WiFiViewModel.permissions flag is set to true and the activity closes. Leaving through either
 * back action sets the flag to false instead.
 */
package com.android.vpn.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProviders
import com.android.vpn.R
import com.android.vpn.databinding.ActivityWifiPermissionsBinding
import com.android.vpn.utils.BuildUtil
import com.android.vpn.viewmodels.WiFiViewModel

class WifiPermissionsActivity : BaseActivity<ActivityWifiPermissionsBinding>() {
    /**
     * Null until onCreate assigns it. Each status read in refreshPermissionStatus goes through ?.,
     * so a null model yields null, which the == true checks treat as not enabled.
     */
    var viewModel: WiFiViewModel? = null

    override fun onBackPressed() {
        // Reports refusal through the shared flag before closing, matching the action bar back
        // button below.
        WiFiViewModel.permissions.value = false
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWifiPermissionsBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        bindViews(binding!!.root)
        actionBar?.title?.setText(R.string.WifiPermissions_Title)
        // The model is scoped to this activity, so it is kept across configuration changes.
        viewModel = ViewModelProviders.of(this).get(WiFiViewModel::class.java)
        binding?.permissionButton?.setOnClickListener {
            requestLocationPermission()
        }
        binding?.notificationButton?.setOnClickListener {
            showNotificationDialog()
        }
        binding?.serviceButton?.setOnClickListener {
            openLocationSettings()
        }
        actionBar?.backButton?.setOnClickListener {
            WiFiViewModel.permissions.value = false
            finish()
        }
    }

    fun refreshPermissionStatus() {
        // Get user permissions status
        val permissionsStatus = viewModel?.isLocationPermissionEnabled()
        val servicesStatus = viewModel?.isLocationEnabled()
        val notificationsStatus = viewModel?.isNotificationEnabled()

        // If all permissions granted, close permissions activity
        if (permissionsStatus == true && servicesStatus == true && notificationsStatus == true) {
            // Reached only when all three checks are exactly true; a null from any of them keeps
            // the screen open. The flag is set before finish so that anything reading it sees
            // success.
            WiFiViewModel.permissions.value = true
            finish()
            return
        }

        // Update permission status UI
        if (permissionsStatus == true) {
            binding?.permissionStatus?.text = getString(R.string.LocationPermission_Granted)
            binding?.permissionStatus?.setTextColor(Color.parseColor("#009933"))
            // Hiding the button leaves only the missing items with an action. The else branch
            // shows it again, because a grant can be revoked in settings while the user is away.
            binding?.permissionButton?.visibility = View.GONE
        } else {
            binding?.permissionStatus?.text = getString(R.string.LocationPermission_NotGranted)
            binding?.permissionStatus?.setTextColor(Color.parseColor("#b30000"))
            binding?.permissionButton?.visibility = View.VISIBLE
        }

        // Update location status UI
        if (servicesStatus == true) {
            binding?.serviceStatus?.text = getString(R.string.LocationService_Active)
            binding?.serviceStatus?.setTextColor(Color.parseColor("#009933"))
            binding?.serviceButton?.visibility = View.GONE
        } else {
            binding?.serviceStatus?.text = getString(R.string.LocationService_NotActive)
            binding?.serviceStatus?.setTextColor(Color.parseColor("#b30000"))
            binding?.serviceButton?.visibility = View.VISIBLE
        }

        // Update notification status UI
        if (notificationsStatus == true) {
            binding?.notificationStatus?.text = getString(R.string.LocationService_Active)
            binding?.notificationStatus?.setTextColor(Color.parseColor("#009933"))
            binding?.notificationButton?.visibility = View.GONE
        } else {
            binding?.notificationStatus?.text = getString(R.string.LocationService_NotActive)
            binding?.notificationStatus?.setTextColor(Color.parseColor("#b30000"))
            binding?.notificationButton?.visibility = View.VISIBLE
        }
    }

    /**
     * Nothing here turns notifications on directly. The positive button only opens this app's
     * system details page, and any change is picked up by the next onResume refresh.
     */
    fun showNotificationDialog() {
        // Create alert dialog
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.WifiPermissions_Title))
            .setMessage(getString(R.string.WifiPermissions_Notification))
            .setNegativeButton(getString(R.string.Common_Cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.Common_Settings)) { dialog, _ ->

                // Hide dialog and open app settings
                dialog.dismiss()
                // The package scheme with this app's own name opens the details page for this app
                // rather than a general settings screen.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", this@WifiPermissionsActivity.packageName, null)
                }
                startActivity(intent)
            }
            .show()
    }

    /**
     * ACCESS_BACKGROUND_LOCATION is an API 29 constant. The SDK_INT == Q check means it is only
     * requested on that version.
     */
    @SuppressLint("InlinedApi")
    fun requestLocationPermission() {
        // Check if this is a TV build on Android 10
        if (BuildUtil.isTVBuild() && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {

            // Request fine and background location permissions
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                0
            )
        } else {

            // Create alert dialog
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.WifiPermissions_Title))
                .setMessage(getString(R.string.WifiPermissions_BackgroundLocation))
                .setNegativeButton(getString(R.string.Common_Cancel)) { dialog, _ ->

                    // Hide dialog
                    dialog.dismiss()
                }
                .setPositiveButton(getString(R.string.Common_Settings)) { dialog, _ ->

                    // Hide dialog and open app settings
                    dialog.dismiss()
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.fromParts("package", this@WifiPermissionsActivity.packageName, null)
                    }
                    startActivity(intent)
                }
                .show()
        }
    }

    fun openLocationSettings() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // Request code 0 is passed, but the new state is read by refreshPermissionStatus in
        // onResume, not from a result callback.
        startActivityForResult(intent, 0)
    }

    override fun onResume() {
        super.onResume()
        // Rechecks all three conditions each time the screen returns to the foreground, so changes
        // made in system screens show up here.
        refreshPermissionStatus()
    }
}
