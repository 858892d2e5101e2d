/*
 * Settings screen for network protection: the kill switch and local-network toggles are loaded
 * from AppState and written back to it on every change. An always-on row, shown only on Android O
 * and later and hidden on TV and Amazon devices, opens a dialog that can send the user to the
 * system VPN settings.
 */
package com.android.vpn.activities

import android.annotation.TargetApi
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.databinding.ActivityNetworkProtectionBinding
import com.android.vpn.utils.BuildUtil

class NetworkProtectionActivity : BaseActivity<ActivityNetworkProtectionBinding>() {
    fun onOpenVpnSettings(dialog: DialogInterface?, i: Int) {
        dialog?.dismiss()
        // This intent action opens the system VPN settings screen, where always-on VPN is
        // configured.
        startActivityForResult(Intent("android.settings.VPN_SETTINGS"), 0)
    }

    fun initViews() {
        actionBar?.title?.setText(R.string.Settings_NetworkProtection)
        // The initial checked states are applied before the change listeners are attached below,
        // so loading them does not write back to AppState.
        binding?.killswitch?.isChecked = AppState.killSwitchEnabled()
        binding?.localNetwork?.isChecked = AppState.isLocalNetworkAllowed()
        binding?.alwaysOn?.setOnClickListener { onAlwaysOnClick(it) }
        binding?.killswitch?.setOnChangeListener { buttonView, isChecked ->
            onKillSwitchChanged(
                buttonView,
                isChecked
            )
        }
        binding?.localNetwork?.setOnChangeListener { buttonView, isChecked ->
            onLocalNetworkChanged(
                buttonView,
                isChecked
            )
        }

        // The always-on row and its divider become visible only on API 26 and later, and not on
        // Android TV or Amazon devices; otherwise they keep their layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!BuildUtil.isAndroidTV(this) && !BuildUtil.isAmazon()) {
                binding?.alwaysOn?.visibility = View.VISIBLE
                binding?.alwaysOnDivider?.visibility = View.VISIBLE
            }
        }
        actionBar?.backButton?.setOnClickListener { onBackClick(it) }

        binding?.localNetwork?.setTitle(R.string.LocalNetwork_AllowAccess)
        binding?.killswitch?.setTitle(R.string.UI_settingsForm_BindInternetToVPN_AppStore)
    }

    /**
     * Only reachable through the always-on row, which initViews reveals only on Android O and
     * later.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun showAlwaysOnDialog() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.AutoConnect_AlwaysOn))
            .setMessage(getString(R.string.AutoConnect_AlwaysOnDescription))
            .setPositiveButton(
                getString(R.string.Common_Settings)
            ) { dialog: DialogInterface?, i: Int -> onOpenVpnSettings(dialog, i) }
            .setNegativeButton(
                getString(R.string.Common_Cancel)
            ) { dialog: DialogInterface?, i: Int -> onDialogCancel(dialog, i) }
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set and the views bound before initViews runs, because initViews
        // uses both binding and actionBar.
        binding = ActivityNetworkProtectionBinding.inflate(
            layoutInflater
        )
        setContentView(binding!!.root)
        bindViews(binding!!.root)
        initViews()
    }

    fun onAlwaysOnClick(v: View) {
        showAlwaysOnDialog()
    }

    fun onKillSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        saveKillSwitch()
    }

    fun onLocalNetworkChanged(buttonView: CompoundButton, isChecked: Boolean) {
        saveLocalNetwork()
    }

    fun onBackClick(v: View) {
        finish()
    }

    fun onDialogCancel(dialog: DialogInterface?, i: Int) {
        dialog?.dismiss()
    }

    fun saveKillSwitch() {
        // Reads the toggle itself rather than the listener's isChecked argument; a missing binding
        // saves false.
        val on = binding?.killswitch?.isChecked == true
        AppState.setKillSwitch(on)
    }

    fun saveLocalNetwork() {
        val on = binding?.localNetwork?.isChecked == true
        AppState.allowLocalNetwork(on)
    }
}
