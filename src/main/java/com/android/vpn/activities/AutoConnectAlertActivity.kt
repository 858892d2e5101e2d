/*
 * Shows an auto-connect prompt for the network passed in the NETWORK extra, as an AlertDialog over
 * an activity that finishes when the dialog is dismissed. The protect button starts the VPN, or
 * records a disable choice when the VPN is already connected. The ignore button records an ignore
 * choice. Each choice goes through saveRememberedOption, which stores it only when the remember
 * box is ticked, and then sets WiFiViewModel.autoConnectChanged. A value posted to
 * VpnViewModel.closeAutoConnect closes the activity from elsewhere, and the auto-connect
 * notification is cancelled once the prompt is built.
 */
package com.android.vpn.activities

import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBinding
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.databinding.AutoconnectDialogBinding
import com.android.vpn.models.AutoConnectMode
import com.android.vpn.models.AutoConnectOption
import com.android.vpn.models.wrappers.NetworkWrapper
import com.android.vpn.utils.DataUtil
import com.android.vpn.viewmodels.VpnViewModel
import com.android.vpn.viewmodels.WiFiViewModel

/**
 * Activity for dialog
 */
class AutoConnectAlertActivity : BaseActivity<ViewBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishes whenever closeAutoConnect emits while this activity's lifecycle is active.
        VpnViewModel.closeAutoConnect.observe(this) { finish() }
        // The NETWORK extra is required; if it is missing, casting null to NetworkWrapper throws.
        val network = intent.getSerializableExtra("NETWORK") as NetworkWrapper
        val binding = AutoconnectDialogBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this)
                .setView(binding.root)
                .show()
        // The button and message text follow the VPN state at creation time, while the click
        // handler checks that state again when tapped.
        if (MyApplication.isVpnConnected) {
            binding.protectButton.setText(R.string.MainPage_DisableVPN)
            binding.message.setText(R.string.AutoConnect_Disable_Message)
        } else {
            binding.protectButton.setText(R.string.MainPage_EnableVPN)
            binding.message.setText(R.string.AutoConnect_Dialog_Message)
        }
        binding.protectButton.setOnClickListener { _: View? ->
            if (!MyApplication.isVpnConnected) {
                saveRememberedOption(binding.rememberCheckbox, AutoConnectOption.PROTECT, network)
                val connectIntent = Intent(this, WidgetVpnConnectActivity::class.java)
                startActivity(connectIntent)
            } else {
                saveRememberedOption(binding.rememberCheckbox, AutoConnectOption.DISABLE, network)
            }
            WiFiViewModel.autoConnectChanged.value = true
            dialog.dismiss()
        }
        binding.ignoreButton.setOnClickListener { _: View? ->
            saveRememberedOption(binding.rememberCheckbox, AutoConnectOption.IGNORE, network)
            WiFiViewModel.autoConnectChanged.value = true
            dialog.dismiss()
        }
        dialog.setOnDismissListener { _: DialogInterface? -> finish() }
        binding.ssidValue.text = network.ssid
        if (network.isEncrypted) {
            binding.securityValue.setText(R.string.AutoConnect_Encrypted)
        } else {
            binding.securityValue.setText(R.string.AutoConnect_Unencrypted)
        }
        // An id of -1 marks the mobile network, so the header changes and the SSID and security
        // details are hidden.
        if (network.id == -1) {
            binding.header.setText(R.string.AutoMode_MobileNetwork)
            binding.detailsLayout.visibility = View.GONE
        }
        // While the VPN is connected, unticking the remember box disables the protect button and
        // dims it to alpha 0.2, so a disable choice can only be made when it will be stored.
        binding.rememberCheckbox.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (!isChecked && MyApplication.isVpnConnected) {
                binding.protectButton.isEnabled = false
                binding.protectButton.alpha = 0.2f
            } else {
                binding.protectButton.isEnabled = true
                binding.protectButton.alpha = 1f
            }
        }
        val mNotificationManager = this.getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
        if (mNotificationManager != null) {
            mNotificationManager.cancel(AUTO_CONNECT_NOTIFICATION)
        }
    }

    /**
     * Does nothing when the box is unticked. For the mobile network the option is stored by its
     * ordinal under AutoConnectMode.MOBILE; otherwise it goes into the selected networks list.
     */
    fun saveRememberedOption(rememberCheckbox: CheckBox, option: AutoConnectOption, network: NetworkWrapper) {
        if (rememberCheckbox.isChecked) {
            if (network.id == -1) {
                AppState.save(AutoConnectMode.MOBILE, option.ordinal)
            } else {
                network.option = option
                val networks = DataUtil.getSelectedNetworks()
                // The match relies on NetworkWrapper equality. An existing entry gets the new
                // option, an unknown network is appended, and the whole list is written back.
                val index = networks.lastIndexOf(network)
                if (index != -1) {
                    networks[index].option = network.option
                } else {
                    networks.add(network)
                }
                DataUtil.setSelectedNetworks(networks)
            }
        }
    }

    companion object {
        /**
         * Notification id that onCreate cancels.
         */
        const val AUTO_CONNECT_NOTIFICATION = 101
    }
}
