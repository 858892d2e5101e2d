/*
 * Shows a compact connection card: a flag, IP addresses, the selected protocol and a single text
 * line that holds either the session duration or a status message. Whether the dropdown details
 * start expanded is read from AppState in setupViews; after that, taps on the top layout or the
 * arrow button toggle only the dropdown's visibility and icon, and a tap on the dropdown collapses
 * it. changeState picks the status text or the duration, and setLabels applies GeoIP results after
 * calling refreshUI.
 */
package com.android.vpn.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.StringRes
import androidx.core.widget.TextViewCompat

import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.databinding.ViewIndicatorConnectionStateUpdatedBinding
import com.android.vpn.models.ConnectionState
import com.android.vpn.models.ProtocolType
import com.android.vpn.models.responses.GeoIpResponse
import com.android.vpn.utils.DataUtil
import com.android.vpn.viewmodels.GeoIPViewModel
import com.android.vpn.vpn.VpnUtil

import java.util.Locale

class IndicatorConnectionStateViewUpdated @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    internal var binding: ViewIndicatorConnectionStateUpdatedBinding
    var geoIPViewModel: GeoIPViewModel? = null

    init {
        binding = ViewIndicatorConnectionStateUpdatedBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        // Restores the expanded or collapsed state from AppState before the auto-size setup.
        setupViews()
        // Both IP fields shrink uniformly from 12sp down to 7sp in 1sp steps, so long addresses
        // can fit.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.ipv6AddressText,
            7,
            12,
            1,
            TypedValue.COMPLEX_UNIT_SP
        )
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.ipAddressText,
            7,
            12,
            1,
            TypedValue.COMPLEX_UNIT_SP
        )
    }

    /**
     * The same text view shows the status string here and the duration in updateDuration; the
     * timer is stopped before each status string is written.
     */
    private fun setProgress(@StringRes state: Int) {
        binding.connectedDurationText.stopUpdateTimer()
        binding.connectedDurationText.setText(state)
    }

    fun changeState(state: ConnectionState) {
        when (state) {
            ConnectionState.CONNECTING -> setProgress(R.string.MainForm_ConnectionState_Connecting)
            // Connected shows the duration rather than a status title.
            ConnectionState.CONNECTED -> {  updateDuration() }
            ConnectionState.DISCONNECTED, ConnectionState.NO_BANDWIDTH -> showDisconnectedState()
            ConnectionState.DISCONNECTING -> setProgress(R.string.MainForm_ConnectionState_Disconnecting)
            else -> {}
        }
    }

    fun collapseConnectionDetails(){
        binding.dropdownLayout.visibility = GONE
        binding.collapsingButton.setImageResource(R.drawable.expand)
    }

    fun showDisconnectedState(){
        binding.connectedDurationText.stopUpdateTimer()
        binding.connectedDurationText.setText(R.string.Common_VPNDisabled)
    }

    fun expandConnectionDetails(){
        binding.dropdownLayout.visibility = VISIBLE
        binding.collapsingButton.setImageResource(R.drawable.collapse)
    }

    fun setupViews() {
        val state = AppState
        if (state.isConnectionDetailsExpanded){
            expandConnectionDetails()
        } else {
            collapseConnectionDetails()
        }
        binding.topLayout.setOnClickListener { view -> onTopLayoutClick(view) }
        binding.dropdownLayout.setOnClickListener { view -> onDropdownCollapseClick(view) }
        binding.collapsingButton.setOnClickListener { view -> onCollapsingButtonClick(view) }
        // When the protocol is AUTOMATIC, the name of the protocol actually chosen is shown;
        // refreshUI repeats this same choice.
        if (state.connectionProtocol == ProtocolType.AUTOMATIC){
            binding.protocolText.text = state.automaticProtocol.getName(context)
        } else {
            binding.protocolText.text = state.connectionProtocol.getName(context)
        }
    }

    @SuppressLint("SetTextI18n")
    fun refreshUI() {
        // Strips every colon from the resource string, e.g. "Connect time:" becomes "Connect
        // time", because these labels have no colon in this layout.
        binding.durationLabel.text = context
            .getString(R.string.ConnectionDetails_ConnectTime).replace(":", "")
        binding.ipAddressLabel.text = context.getString(R.string.Status_YourIP)
        binding.ipv6AddressLabel.text = context.getString(R.string.Status_YourIPv6)
        binding.protocolLabel.text = context
            .getString(R.string.ConnectionDetails_SelectedProtocol).replace(":", "")
        val state = AppState
        if (state.connectionProtocol == ProtocolType.AUTOMATIC){
            binding.protocolText.text = state.automaticProtocol.getName(context)
        } else {
            binding.protocolText.text = state.connectionProtocol.getName(context)
        }
    }

    @SuppressLint("SetTextI18n")
    fun setLabels(response: GeoIpResponse) {
        refreshUI()
        // Country codes are lowercased with Locale.ROOT so casing does not depend on the device
        // locale, e.g. "DE" becomes "de". A missing code falls back to "global".
        binding.imageView.setImageResource(VpnUtil.getVpnCountryFlag(
            response.countryCode?.lowercase(Locale.ROOT) ?: "global"
        ))
        binding.ipAddressText.text = if (response.ipAddress.isNullOrEmpty()) "0.0.0.0"
        else response.ipAddress
        binding.ipv6AddressText.text = response.ipv6Address ?: "-"
    }

    fun updateDuration() {
        binding.connectedDurationText.updateText(0, DataUtil.getVPNSessionTime())
    }

    /**
     * A tap on the dropdown only collapses it, and expanding is left to the top layout and the
     * arrow button.
     */
    private fun onDropdownCollapseClick(view: View){
        collapseConnectionDetails()
    }

    /**
     * Uses the dropdown's visibility as the state, so this and the arrow button toggle the same
     * way.
     */
    private fun onTopLayoutClick(view: View){
        if (binding.dropdownLayout.visibility == VISIBLE){
            collapseConnectionDetails()
        } else {
            expandConnectionDetails()
        }
    }

    private fun onCollapsingButtonClick(view: View){
        if (binding.dropdownLayout.visibility == VISIBLE){
            collapseConnectionDetails()
        } else {
            expandConnectionDetails()
        }
    }

    fun onPause(){
        binding.connectedDurationText.stopUpdateTimer()
    }

}
