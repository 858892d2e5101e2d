/*
 * Renders the VPN connection status card: a colored state dot and title, a tappable rounded
 * indicator background, and an expandable details block with location, IP addresses, session
 * duration, remaining data and multihop route. Callers drive it through changeState, which chooses
 * a progress, connected or disconnected look, each of which also recolors the two shared
 * GradientDrawable fields and the state dot. The background drawables must exist before any
 * recolor, so init builds them right after inflating the binding. GeoIP results come in through
 * setLabels, and the details block is shown or hidden by tapping the indicator.
 */
package com.android.vpn.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.StateSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.activities.WebViewActivity
import com.android.vpn.databinding.ViewIndicatorConnectionStateBinding
import com.android.vpn.models.ConnectionState
import com.android.vpn.models.VpnServer
import com.android.vpn.models.responses.GeoIpResponse
import com.android.vpn.utils.AppUtil
import com.android.vpn.utils.DataUtil
import com.android.vpn.viewmodels.GeoIPViewModel

class IndicatorConnectionStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Unfocused background of the indicator layout; kept as a field so setIndicatorColor can
     * recolor it in place after it has been placed inside the StateListDrawable.
     */
    private var indicatorDrawable: GradientDrawable? = null
    /**
     * Focused background of the indicator layout; its tint follows the unfocused color:
     * transparent blue for the neutral color, transparent connected color otherwise.
     */
    private var indicatorDrawableFocused: GradientDrawable? = null
    internal var binding: ViewIndicatorConnectionStateBinding
    var geoIPViewModel: GeoIPViewModel? = null
    /**
     * Starts at 231 and init lowers it by 30 for paid users, giving 201.
     */
    var viewHeight = 231

    init {
        binding = ViewIndicatorConnectionStateBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        // Runs before any state change, so the drawable fields that setIndicatorColor recolors are
        // already built.
        setupIndicatorDrawables()
        if (AppState.user.isPaid) {
            viewHeight -= 30
        }

        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.ipv6AddressText,
            7,
            12,
            1,
            TypedValue.COMPLEX_UNIT_SP
        )
        // The details button opens the IP check page, while tapping the indicator itself (wired in
        // setupIndicatorDrawables) toggles the details.
        binding.detailsButton.setOnClickListener { view -> onDetailsButtonClick(view) }
    }

    /**
     * The location row's visibility is read as the expanded/collapsed flag. Collapsing hides every
     * row. Expanding always shows the location and IP rows, and shows the other rows only when
     * they apply: duration while connected, remaining data for limited plans with some bandwidth,
     * multihop when the current server (quickServer first, else server) has an exit server.
     */
    private fun toggleDetails(view: View) {
        if (binding.locationLayout.visibility == VISIBLE) {
            binding.locationLayout.visibility = GONE
            binding.ipLayout.visibility = GONE
            binding.ipv6Layout.visibility = GONE
            binding.durationLayout.visibility = GONE
            binding.remainingLayout.visibility = GONE
            binding.multihopLayout.visibility = GONE
            // Icon font glyph for the collapsed arrow
            binding.arrow.text = "\ue901"
            // -1 is View.NO_ID, which clears the explicit downward focus target while the details
            // button is hidden.
            binding.layout.nextFocusDownId = -1
        } else {
            binding.locationLayout.visibility = VISIBLE
            binding.ipLayout.visibility = VISIBLE
            binding.ipv6Layout.visibility = VISIBLE
            if (MyApplication.isVpnConnected) {
                binding.durationLayout.visibility = VISIBLE
            }
            if (!AppState.user.isUnlimited && AppState.user.availableBandwidth > 0) {
                binding.remainingLayout.visibility = VISIBLE
            }
            if ((AppState.quickServer ?: AppState.server).exitServer != null) {
                binding.multihopLayout.visibility = VISIBLE
            }
            // Icon font glyph for the expanded arrow
            binding.arrow.text = "\ue903"
            // When expanded, focus moving down goes to the details button, which is reachable with
            // D-pad navigation.
            binding.layout.nextFocusDownId = binding.detailsButton.id
            // Each expansion asks the view model for fresh IP data, which later reaches setLabels.
            geoIPViewModel?.refreshIpAddress(false)
        }
    }

    /**
     * Shared by the connecting and disconnecting states: it hides the duration, stops its timer
     * and puts both the dot and the background in neutral colors.
     */
    private fun setProgress(@StringRes state: Int) {
        binding.durationLayout.visibility = GONE
        binding.stateTitle.setText(state)
        binding.durationText.stopUpdateTimer()
        setStateIndicatorColor(R.color.undefined_state)
        setIndicatorColor(R.color.indicator_color)
    }

    fun changeState(state: ConnectionState) {
        when (state) {
            ConnectionState.CONNECTING -> setProgress(R.string.MainForm_ConnectionState_Connecting)
            ConnectionState.DISCONNECTING -> setProgress(R.string.MainForm_ConnectionState_Disconnecting)
            ConnectionState.CONNECTED -> showConnected()
            // NO_BANDWIDTH looks the same as DISCONNECTED. Any other state leaves the view
            // unchanged.
            ConnectionState.DISCONNECTED, ConnectionState.NO_BANDWIDTH -> showDisconnected()
            else -> {}
        }
    }

    fun openIpCheck() {
        context.startActivity(
            WebViewActivity.ipCheckIntent(
                context,
                context.getString(R.string.IPCheckWindow_Title)
            )
        )
    }

    fun showConnected() {
        binding.stateTitle.setText(R.string.MainForm_ConnectionState_Connected)
        // The duration text is seeded from the stored session time, so a reconnect of an existing
        // session does not show zero.
        binding.durationText.updateText(0, DataUtil.getVPNSessionTime())
        // The duration row is shown only when the details are already expanded; otherwise
        // toggleDetails shows it on the next expand.
        if (binding.locationLayout.visibility == VISIBLE) {
            binding.durationLayout.visibility = VISIBLE
        }
        setStateIndicatorColor(android.R.color.white)
        setIndicatorColor(R.color.connected_state)
    }

    fun showDisconnected() {
        binding.durationLayout.visibility = GONE
        binding.durationText.stopUpdateTimer()
        binding.stateTitle.setText(R.string.MainForm_ConnectionState_Disconnected)
        setStateIndicatorColor(R.color.disconnected_state)
        setIndicatorColor(R.color.indicator_color)
    }

    /**
     * Builds two rounded rectangles (radius 8) and combines them in a StateListDrawable. The
     * focused entry is added before the WILD_CARD entry because the first matching state wins, so
     * adding the wildcard first would hide the focused look. Calling this again replaces both
     * drawable fields and the layout background.
     */
    fun setupIndicatorDrawables() {
        indicatorDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
        }
        indicatorDrawable?.cornerRadius = 8f
        indicatorDrawable?.setColor(
            ContextCompat.getColor(
                context,
                R.color.indicator_color
            )
        )

        indicatorDrawableFocused = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
        }
        indicatorDrawableFocused?.cornerRadius = 8f
        indicatorDrawableFocused?.setColor(
            ContextCompat.getColor(
                context,
                R.color.transparent_blue_dark
            )
        )

        val stateDrawable = StateListDrawable()
        stateDrawable.addState(
            intArrayOf(android.R.attr.state_focused),
            indicatorDrawableFocused
        )
        stateDrawable.addState(StateSet.WILD_CARD, indicatorDrawable)

        binding.layout.background = stateDrawable
        binding.layout.isClickable = true
        binding.layout.setOnClickListener { view -> toggleDetails(view) }

        // Keeps the existing paint flags and adds the underline.
        binding.detailsButton.paintFlags = binding.detailsButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * Compares the resource id itself, not the resolved color, so only R.color.indicator_color
     * gets the blue focused tint. For example, passing connected_state makes the focused tint
     * transparent_connected_state.
     */
    fun setIndicatorColor(@ColorRes color: Int) {
        if (color == R.color.indicator_color) {
            indicatorDrawableFocused?.setColor(
                ContextCompat.getColor(
                    context,
                    R.color.transparent_blue_dark
                )
            )
        } else {
            indicatorDrawableFocused?.setColor(
                ContextCompat.getColor(
                    context,
                    R.color.transparent_connected_state
                )
            )
        }
        indicatorDrawable?.setColor(ContextCompat.getColor(context, color))
    }

    fun setStateIndicatorColor(@ColorRes color: Int) {
        // The safe cast does nothing if the dot's background is not a GradientDrawable.
        val stateIndicatorDrawable = binding.stateIndicator.background as? GradientDrawable
        stateIndicatorDrawable?.setColor(ContextCompat.getColor(context, color))
    }

    @SuppressLint("SetTextI18n")
    fun refreshUI() {
        // Labels are rebuilt from resources on each call, adding a trailing colon, and the IP
        // check label is wrapped in parentheses.
        binding.locationLabel.text = context.getString(R.string.Status_YourLocation) + ":"
        binding.ipAddressLabel.text = context.getString(R.string.Status_YourIP) + ":"
        binding.ipv6AddressLabel.text = context.getString(R.string.Status_YourIPv6) + ":"
        binding.remainingLabel.text = context.getString(R.string.Status_RemainingData) + ":"
        binding.detailsButton.text = "(" + context.getString(R.string.MainPage_IPCheck) + ")"
        binding.durationLabel.text = context.getString(R.string.StateView_Duration) + ":"
        binding.multihopLabel.text = context.getString(R.string.NewMultihopVpn_Tab) + ":"
    }

    @SuppressLint("SetTextI18n")
    fun setLabels(response: GeoIpResponse) {
        // Labels are refreshed first so a locale change shows up together with the new data.
        refreshUI()
        // Joins whichever location parts exist: city and country give "Paris, France", one part
        // alone is shown bare, and neither gives "-".
        if (response.cityName != null && response.countryName != null) {
            binding.locationText.text = response.cityName + ", " + response.countryName
        } else if (response.cityName != null) {
            binding.locationText.text = response.cityName
        } else if (response.countryName != null) {
            binding.locationText.text = response.countryName
        } else {
            binding.locationText.text = "-"
        }
        binding.ipAddressText.text = response.ipAddress
        // A missing IPv6 address shows as "-". An empty string is shown as is.
        binding.ipv6AddressText.text = response.ipv6Address ?: "-"
        updateRemainingData()
    }

    @SuppressLint("SetTextI18n")
    fun updateMultihop(server: VpnServer) {
        if (server.exitServer != null) {
            binding.multihopText.text = server.displayName + " > " + server.exitServer?.displayName
            if (binding.locationLayout.visibility == VISIBLE) {
                binding.multihopLayout.visibility = VISIBLE
            }
        } else {
            binding.multihopLayout.visibility = GONE
        }
    }

    /**
     * Uses the same condition as the remaining-data row in toggleDetails. For limited plans with
     * bandwidth above zero it formats the amount left and the total; otherwise it shows "-".
     */
    fun updateRemainingData() {
        if (!AppState.user.isUnlimited && AppState.user.availableBandwidth > 0) {
            binding.remainingText.text = context.getString(
                R.string.TrafficIndicator_ShortProgressText,
                AppUtil.getRepresentationTraffic(context, AppState.user.bandwidthLeft),
                AppUtil.getRepresentationTraffic(context, AppState.user.availableBandwidth)
            )
        } else {
            binding.remainingText.text = "-"
        }
    }

    private fun onDetailsButtonClick(view: View) {
        openIpCheck()
    }

    /**
     * Called from the host's pause so the duration timer does not keep running while the view is
     * off screen.
     */
    fun onPause() {
        binding.durationText.stopUpdateTimer()
    }
}
