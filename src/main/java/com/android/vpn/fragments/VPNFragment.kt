/*
 * Runs the VPN main screen: a toggle button, a server location label, a connection-state indicator
 * and icon, a yellow upgrade or renewal banner, a network warning tooltip and warning dialogs.
 * Callbacks from the base class (onConnecting, onConnected, onDisconnecting, onDisconnected) all
 * pass through changeState, which records mConnectionState and sets the button's label and enabled
 * flag. toggleProtection reads that stored state to decide whether to connect, stop, or open the
 * upgrade screen. LiveData observers registered in onCreate drive updateView, the location text
 * and the connectivity warnings. The view models must be fetched in onCreate, before onCreateView
 * uses them to start the service and refresh the IP address.
 */
package com.android.vpn.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope

import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.activities.ReportProblemActivity
import com.android.vpn.activities.SocialCenterActivity
import com.android.vpn.activities.TabBarActivity
import com.android.vpn.databinding.ActivityMainBinding
import com.android.vpn.models.ConnectionState
import com.android.vpn.models.ProtocolType
import com.android.vpn.models.WarningType
import com.android.vpn.models.responses.GeoIpResponse
import com.android.vpn.models.responses.UserResponse
import com.android.vpn.onlineCheck.EndpointsManager
import com.android.vpn.services.SubmitPurchaseService
import com.android.vpn.services.VpnManagerService
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.AppUtil
import com.android.vpn.utils.AutoConnectUtil
import com.android.vpn.utils.BuildUtil
import com.android.vpn.utils.CustomSentryManager
import com.android.vpn.utils.DataUtil
import com.android.vpn.utils.NotificationUtil
import com.android.vpn.utils.SentryType
import com.android.vpn.utils.SnackbarUtil
import com.android.vpn.viewmodels.ConnectionViewModel
import com.android.vpn.viewmodels.GeoIPViewModel
import com.android.vpn.viewmodels.ServersViewModel
import com.android.vpn.viewmodels.UserViewModel
import com.android.vpn.viewmodels.VpnViewModel
import com.android.vpn.views.showCustomToast
import com.android.vpn.views.tooltip.Tooltip
import com.android.vpn.views.tooltip.TooltipUtils

import io.sentry.SentryLevel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the screen state that the callbacks share: mConnectionState, isNetworkConnected, the
 * reconnecting flag and the delayed disconnect job. The delayed job is what lets onPause and
 * onResume hand a disconnect over between them.
 */
open class VPNFragment : VpnConnectTabFragment<ActivityMainBinding>() {
    /**
     * Last known network availability. In the DISCONNECTED state the toggle button is enabled only
     * while this is true, and its negation is passed to the icon view as its offline flag.
     */
    internal var isNetworkConnected = false
    internal var updateAvailable = false
    /**
     * Kept so that showWarningMessage can tell whether a dialog is still showing and not stack a
     * second one on top.
     */
    var warningDialog: Dialog? = null
    /**
     * Only one tooltip is tracked at a time. showWarningTooltip dismisses the previous one before
     * it builds a new one.
     */
    private var warningTooltip: Tooltip? = null
    /**
     * Set in onCreateView by a safe cast, so it is null when the host activity is not a
     * TabBarActivity. In that case the tab and upgrade calls made through it do nothing.
     */
    internal var parent: TabBarActivity? = null
    /**
     * Set by reconnectVPN and cleared when toggleProtection starts from DISCONNECTED. While it is
     * true, applyDisconnected starts a new connection and onDisconnected skips its delayed user
     * refresh.
     */
    private var reconnecting = false
    internal var job: Job? = null
    private var geoIPViewModel: GeoIPViewModel? = null
    private var userViewModel: UserViewModel? = null
    private var vpnViewModel: VpnViewModel? = null
    /**
     * Starts as DISCONNECTED. Only changeState assigns it, and toggleProtection and refreshUI
     * branch on it.
     */
    internal var mConnectionState: ConnectionState = ConnectionState.DISCONNECTED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize view models
        userViewModel = activity?.let { ViewModelProviders.of(it).get(UserViewModel::class.java) }
        // Each view model comes from the activity's provider, so fragments of the same activity
        // share one instance. If activity is null the field stays null, and every later ?. call on
        // it does nothing.
        geoIPViewModel = activity?.let {
            ViewModelProviders.of(it).get(
                GeoIPViewModel::class.java
            )
        }
        vpnViewModel = activity?.let { ViewModelProviders.of(it).get(VpnViewModel::class.java) }

        // Initialize observers
        observeGeoIP()
        observeUser()
        observeConnectivity()
        observeServers()
    }

    /**
     * Synchronized on the fragment instance, like onDisconnected, so the two state-changing
     * callbacks cannot run at the same time on different threads.
     */
    @Synchronized
    override fun onConnected() {
        hideProgress()
        changeState(ConnectionState.CONNECTED)
        binding?.indicatorConnectionStateUpdatedView?.changeState(ConnectionState.CONNECTED)
    }

    /**
     * The button's label changes to Cancel but its enabled flag is left as it was, so a tap during
     * connecting reaches the CONNECTING branch of toggleProtection, which stops the service.
     */
    override fun onConnecting() {
        showProgress(getString(R.string.MainForm_ConnectionState_Connecting))
        changeState(ConnectionState.CONNECTING)
    }

    @Synchronized
    override fun onDisconnected() {
        hideProgress()
        // The delay depends on the state when the callback arrives. After a user-started
        // disconnect the state is DISCONNECTING, so time is 2000 ms, and unless a reconnect is
        // pending the user info is refreshed 5000 ms later. If the connection dropped from
        // CONNECTED, time is 0 and the state is applied in the next main-thread turn.
        val time = if (mConnectionState == ConnectionState.DISCONNECTING) {
            if (!reconnecting) {
                // This refresh is not stored in job, so onPause does not cancel it; only the end
                // of the lifecycleScope stops it.
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(5000)
                    refreshUserInfo()
                }
            }
            2000
        } else {
            0
        }
        // Stored so onPause can cancel it. If it is cancelled, onResume applies the DISCONNECTED
        // state and the reconnect toggle instead.
        job = lifecycleScope.launch(Dispatchers.Main) {
            delay(time.toLong())
            applyDisconnected()
        }
        // These run right away, before the delayed state change that job applies.
        setLocationText()
        showRateAppDialogIfNecessary()
    }

    /**
     * The order matters for a reconnect. changeState must set DISCONNECTED first, because
     * toggleProtection does nothing while the state is still DISCONNECTING.
     */
    private fun applyDisconnected() {
        changeState(ConnectionState.DISCONNECTED)
        binding?.indicatorConnectionStateUpdatedView?.changeState(
            ConnectionState.DISCONNECTED
        )
        if (reconnecting) {
            toggleProtection()
        }
    }

    /**
     * The button is disabled while disconnecting, which is why toggleProtection needs no branch
     * for this state.
     */
    override fun onDisconnecting() {
        showProgress(getString(R.string.MainForm_ConnectionState_Disconnecting))
        changeState(ConnectionState.DISCONNECTING)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must exist before the observers registered in onCreate can update any views,
        // which is why each of them uses ?. on binding.
        binding = ActivityMainBinding.inflate(inflater, container, false)
        parent = activity as? TabBarActivity

        // Start VPN Manager service and refresh info
        vpnViewModel?.startVpnManagerService()
        geoIPViewModel?.refreshIpAddress(true)
        EndpointsManager.instance.getNetworkSettings(null)
        return binding!!.root
    }

    /**
     * Runs after onCreateView, so binding is set when the click listeners are attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set button listeners
        binding?.locationButton?.setOnClickListener { openLocationTab() }
        binding?.toggleProtectionButton?.setOnClickListener { toggleProtection() }
        binding?.socialCenter?.setOnClickListener {
            startActivity(
                Intent(requireContext(), SocialCenterActivity::class.java)
            )
        }
        binding?.reportBug?.setOnClickListener {
            startActivity(
                Intent(requireContext(), ReportProblemActivity::class.java)
            )
        }

        // Refresh user info
        refreshUserInfo()
        // TV builds skip both the GeoIP hookup on the indicator and the width limit on the
        // location label.
        if (!BuildUtil.isTVBuild()) {
            binding?.indicatorConnectionStateUpdatedView?.geoIPViewModel = geoIPViewModel
            // The width is the full display width from the system resources minus 100 dp as
            // converted by TooltipUtils.pxFromDp. For example, a 1080 px wide screen where the
            // conversion gives 300 px yields a maxWidth of 780.
            binding?.location?.maxWidth = Resources.getSystem().displayMetrics.widthPixels - TooltipUtils.pxFromDp(
                    100f
                )
                .toInt()
        }
    }

    /**
     * A null response is treated as "no address yet" and starts another refresh with false. A
     * non-null response only updates the indicator labels.
     */
    internal open fun observeGeoIP() {
        GeoIPViewModel.data.observe(
            this,
            Observer { geoIpResponse: GeoIpResponse? ->
                if (geoIpResponse != null) {
                    binding?.indicatorConnectionStateUpdatedView?.setLabels(geoIpResponse)
                } else {
                    geoIPViewModel?.refreshIpAddress(false)
                }
            }
        )
    }

    /**
     * A null user falls back to AppState.user, so updateView always receives a response.
     */
    fun observeUser() {
        UserViewModel.user.observe(
            this, { userResponse: UserResponse? -> updateView(userResponse ?: AppState.user) }
        )
    }

    /**
     * Goes through the open onConnectivityChanged so that subclasses can change how connectivity
     * updates are handled.
     */
    fun observeConnectivity() {
        ConnectionViewModel.connected.observe(
            this,
            { connected: Boolean -> onConnectivityChanged(connected) }
        )
    }

    /**
     * The new server list itself is not read. The location text and banner are recomputed from
     * AppState.
     */
    fun observeServers() {
        ServersViewModel.servers.observe(
            this,
            {
                setLocationText()
                showYellowNotificationIfNecessary(AppState.user)
            }
        )
    }

    override fun onPrepareCanceled() {
        // Do nothing
    }

    /**
     * The Retry button calls toggleProtection, which acts on the current mConnectionState, so it
     * starts a new connection only when the state is DISCONNECTED.
     */
    override fun onAuthError(message: String) {
        hideProgress()
        if (context != null) {
            AlertDialog.Builder(
                context!!
            )
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(
                    R.string.Common_OK
                ) { dialogInterface: DialogInterface, _i: Int -> // to dismiss the dialog
                    dialogInterface.dismiss()
                }
                .setNegativeButton(
                    R.string.Action_Retry
                ) { dialog: DialogInterface, _i: Int -> // retry the VPN connection
                    dialog.dismiss()
                    toggleProtection()
                }
                .show()
        }
    }

    /**
     * showError decides between a tooltip, a retry dialog and a toast, depending on the message
     * text.
     */
    override fun onVpnError(message: String) {
        hideProgress()
        showError(message)
    }

    /**
     * Connectivity is read first so that refreshUI sees the current isNetworkConnected when it
     * decides whether to enable the button.
     */
    override fun onResume() {
        super.onResume()
        onNetworkConnectivityChanged(AutoConnectUtil.connectionAvailable())
        parent?.changeLocale(AppState.language.locale)
        refreshUI()
        if (MyApplication.isVpnConnected) {
            changeState(ConnectionState.CONNECTED)
            binding?.indicatorConnectionStateUpdatedView?.changeState(ConnectionState.CONNECTED)
        } else if (job?.isCancelled == true && mConnectionState == ConnectionState.DISCONNECTING) {
            job = null
            applyDisconnected()
        }
    }

    override fun onPause() {
        // job is cancelled but kept, so that onResume can check isCancelled.
        if (job != null) {
            job!!.cancel()
        }
        binding?.iconConnectionStateView?.onPause()
        if (!BuildUtil.isTVBuild()) {
            binding?.indicatorConnectionStateUpdatedView?.onPause()
        }
        dismissWarningTooltip()
        super.onPause()
    }

    override fun onStop() {
        hideProgress()
        super.onStop()
    }

    /**
     * Bandwidth is checked before the free-unlimited flag, so a user with both flags sees the
     * EXCEED warning. The base class prepares the VPN only when neither flag is set.
     */
    override fun prepareVpnService() {
        if (AppState.user.bandwidthSpent) {
            showWarningMessage(WarningType.EXCEED)
        } else if (AppState.user.isFreeUnlimited) {
            showWarningMessage(WarningType.FREE)
        } else {
            super.prepareVpnService()
        }
    }

    /**
     * Codes 101, 2020 and 4040 and the upgrade or renewal code are handled here, and any other
     * code goes to the base class. Result codes other than the ones tested are ignored.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                AppUtil.updateWidgets(MyApplication.isVpnConnected)
            }
        } else if (requestCode == 2020) {
            if (resultCode == 1) {
                reloadUserInfo()
            }
        } else if (requestCode == WarningType.UPGRADE_OR_RENEWAL_ACTIVITY_REQUEST) {
            // After a successful upgrade or renewal, the user info is reloaded, and the snackbar
            // is shown only when DataUtil.shouldShowNotice allows it.
            if (resultCode == Activity.RESULT_OK) {
                reloadUserInfo()
                if (DataUtil.shouldShowNotice()) {
                    SnackbarUtil.showSnackBar(requireActivity(), R.string.RenewWebBrowserPage_RenewSuccess)
                }
            } else if (resultCode == 1) {
                SnackbarUtil.showSnackBar(requireActivity(), R.string.RenewWebBrowserPage_RenewFail)
            }
        } else if (requestCode == 4040) {
            if (resultCode == Activity.RESULT_OK) {
                reloadUserInfo()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    internal open fun onConnectivityChanged(isConnected: Boolean) {
        onNetworkConnectivityChanged(isConnected)
    }

    /**
     * When the network returns, the button is re-enabled in every state except CONNECTED,
     * including DISCONNECTING. When the network is lost, a tooltip is shown but the button is left
     * alone.
     */
    fun onNetworkConnectivityChanged(isConnected: Boolean) {
        AppLogger.i("VPNFragment", "CONNECTED to network: $isConnected")
        isNetworkConnected = isConnected
        if (isConnected) {
            dismissWarningTooltip()
            if (mConnectionState != ConnectionState.CONNECTED) {
                if (!binding?.toggleProtectionButton!!.isEnabled) {
                    binding?.toggleProtectionButton?.isEnabled = true
                }
            }
        } else {
            showWarningTooltip(R.string.Message_CheckNetwork)
        }
        binding?.iconConnectionStateView?.changeState(mConnectionState, !isConnected)
    }

    /**
     * Button rules by state: DISCONNECTED enables the button only while the network is up and
     * never disables it; CONNECTED and NO_BANDWIDTH enable it; CONNECTING changes only the label;
     * DISCONNECTING disables it. For example, DISCONNECTED while offline shows "Enable" and keeps
     * whatever enabled flag the button had.
     */
    internal open fun changeState(newState: ConnectionState) {
        // Nothing to update once the view is gone
        if (binding?.indicatorConnectionStateUpdatedView == null) {
            return
        }
        mConnectionState = newState
        binding?.indicatorConnectionStateUpdatedView?.changeState(mConnectionState)
        when (newState) {
            ConnectionState.DISCONNECTED -> {
                binding?.toggleProtectionButton?.text = getString(R.string.MainPage_EnableVPN)
                if (isNetworkConnected) {
                    binding?.toggleProtectionButton?.isEnabled = true
                }
            }
            ConnectionState.CONNECTED -> {
                binding?.toggleProtectionButton?.text = getString(R.string.MainPage_DisableVPN)
                binding?.toggleProtectionButton?.isEnabled = true
            }
            ConnectionState.CONNECTING -> {
                binding?.toggleProtectionButton?.text = getString(R.string.Common_Cancel)
            }
            ConnectionState.DISCONNECTING -> {
                binding?.toggleProtectionButton?.text = getString(R.string.Common_Cancel)
                binding?.toggleProtectionButton?.isEnabled = false
            }
            ConnectionState.NO_BANDWIDTH -> {
                binding?.toggleProtectionButton?.text = getString(R.string.Action_Upgrade)
                binding?.toggleProtectionButton?.isEnabled = true
            }
            else -> {
            }
        }
        // The icon gets the stored state together with an offline flag, so it can show both.
        binding?.iconConnectionStateView?.changeState(mConnectionState, !isNetworkConnected)
    }

    /**
     * Reapplies the same button rules from the stored state. Unlike changeState, it does not
     * assign mConnectionState and does not stop early when the view is gone.
     */
    internal open fun refreshUI() {
        when (mConnectionState) {
            ConnectionState.DISCONNECTED -> {
                binding?.toggleProtectionButton?.text = getString(R.string.MainPage_EnableVPN)
                if (isNetworkConnected) {
                    binding?.toggleProtectionButton?.isEnabled = true
                }
            }
            ConnectionState.CONNECTED -> {
                binding?.toggleProtectionButton?.text = getString(R.string.MainPage_DisableVPN)
                binding?.toggleProtectionButton?.isEnabled = true
            }
            ConnectionState.CONNECTING -> {
                binding?.toggleProtectionButton?.text = getString(R.string.Common_Cancel)
            }
            ConnectionState.DISCONNECTING -> {
                binding?.toggleProtectionButton?.text = getString(R.string.Common_Cancel)
                binding?.toggleProtectionButton?.isEnabled = false
            }
            ConnectionState.NO_BANDWIDTH -> {
                binding?.toggleProtectionButton?.text = getString(R.string.Action_Upgrade)
                binding?.toggleProtectionButton?.isEnabled = true
            }
            else -> {
            }
        }
        binding?.indicatorConnectionStateUpdatedView?.refreshUI()
        setLocationText()
        showYellowNotificationIfNecessary(AppState.user)
    }

    /**
     * Only MyApplication.isVpnConnected is consulted, so a stored CONNECTING or DISCONNECTING
     * state becomes DISCONNECTED whenever the VPN is not connected.
     */
    internal fun resetAppState() {
        if (MyApplication.isVpnConnected) {
            changeState(ConnectionState.CONNECTED)
        } else {
            changeState(ConnectionState.DISCONNECTED)
            binding?.indicatorConnectionStateUpdatedView?.changeState(
                ConnectionState.DISCONNECTED
            )
        }
    }

    /**
     * A quick server, when set, takes priority over the selected server. A multihop pair is shown
     * as "<tab label>: entry > exit", for example "label: A > B".
     */
    internal open fun setLocationText() {
        val selectedServer = AppState.quickServer ?: AppState.server
        val location = binding?.location ?: return
        if (selectedServer.exitServer != null) {
            location.text =
                getString(
                    R.string.NewMultihopVpn_Tab
                ) + ": " + selectedServer.displayName + " > " + selectedServer.exitServer!!.displayName
        } else {
            location.text = selectedServer.displayName
        }
    }

    /**
     * The first branch compares the message with the localized string, so it matches only a
     * message built from that same resource. Any message that matches neither case is shown as a
     * toast if a context is available and is reported to Sentry at DEBUG level.
     */
    fun showError(msg: String) {
        if (getString(R.string.NoInternetConnectionWarning_Text) == msg) {
            showWarningTooltip(R.string.Message_CheckNetwork)
            geoIPViewModel?.refreshIpAddress(false)
        } else if ("error_failed_reconnect" == msg) {
            AlertDialog.Builder(
                requireContext()
            )
                .setTitle(R.string.app_name)
                .setMessage(R.string.Message_VPNAuthFailedError)
                .setCancelable(true)
                .setPositiveButton(
                    R.string.Common_OK
                ) { dialogInterface: DialogInterface, _i: Int -> // to dismiss the dialog
                    dialogInterface.dismiss()
                }
                .setNegativeButton(
                    R.string.Action_Retry
                ) { dialog: DialogInterface, _i: Int -> // retry the VPN connection
                    dialog.dismiss()
                    toggleProtection()
                }
                .show()
        } else {
            val base = context
            if (base != null) {
                showCustomToast(base, msg, Toast.LENGTH_SHORT)
            }
            CustomSentryManager.reportEvent(
                null,
                msg,
                null,
                SentryLevel.DEBUG,
                SentryType.GLOBAL,
                null
            )
        }
    }

    /**
     * Nothing is shown while the fragment is being removed. A dialog that is still showing is
     * kept, while a dismissed one is replaced with a new dialog.
     */
    internal fun showWarningMessage(type: WarningType) {
        if (!isRemoving) {
            if (warningDialog != null && warningDialog!!.isShowing) return
            warningDialog = NotificationUtil.createWarningNotificationDialogForType(parent!!, type)
            warningDialog?.show()
        }
    }

    /**
     * The banner follows this order: a user who cannot connect gets the renewal text; otherwise a
     * free server or a free user gets the upgrade text; otherwise the banner is hidden.
     */
    open fun showYellowNotificationIfNecessary(userResponse: UserResponse) {
        val selectedServer = AppState.quickServer ?: AppState.server
        if (!userResponse.canConnect) {
            val message =
                "<b>" + getString(R.string.PaidExpiredDialog_Title) + "</b> " + getString(
                    R.string.PaidExpiredDialog_Message
                )
            binding?.yellowMessage?.text = message
            binding?.yellowMessage?.setHTML()
            binding?.upgradeButton?.setText(R.string.AccountExpiredWindow_RenewNow)
            binding?.yellowNotification?.visibility = View.VISIBLE
            binding?.upgradeButton?.setOnClickListener { openUpgradeView() }
        } else if (selectedServer.isUnlimitedFree ||
            userResponse.isFree
        ) {
            binding?.yellowMessage?.setText(R.string.Common_UpgradeHeader)
            binding?.yellowMessage?.setHTML()
            binding?.upgradeButton?.setText(R.string.Action_Upgrade)
            binding?.yellowNotification?.visibility = View.VISIBLE
            binding?.upgradeButton?.setOnClickListener { openUpgradeView() }
        } else {
            binding?.yellowNotification?.visibility = View.GONE
        }
        // This runs on every call, whichever banner branch was taken. A saved WireGuard protocol
        // is switched to AUTOMATIC for users who are not allowed to use WireGuard.
        if (!userResponse.canUseWireGuard && AppState.connectionProtocol.isWireguard()) {
            AppState.save(ProtocolType.AUTOMATIC)
        }
    }

    /**
     * Returns without showing anything while another tab is selected, or when the parent is
     * missing or finishing. The tooltip ignores touches inside and outside it, so it is removed
     * only by dismissWarningTooltip: when the network returns, in onPause, or before the next
     * tooltip is shown.
     */
    fun showWarningTooltip(@StringRes stringResId: Int) {
        // Only shown while the first tab is selected
        if (parent != null && !parent!!.isCurrentTab(0)) {
            return
        }
        if (parent == null || parent!!.isFinishing) {
            return
        }
        val message = getString(stringResId)
        AppLogger.w("Warning tooltip", message)
        dismissWarningTooltip()
        val base: Context = requireContext()
        warningTooltip =
            Tooltip.Builder(base, R.layout.view_warning, R.id.titleView)
                .anchorView(binding?.iconConnectionStateView!!)
                .text(stringResId)
                .gravity(Gravity.TOP)
                .dismissOnOutsideTouch(false)
                .dismissOnInsideTouch(false)
                .margin(resources.getDimension(R.dimen.minimal_margin))
                .modal(false)
                .focusable(false)
                .build()
        warningTooltip?.show()
    }

    /**
     * The field is not cleared, so later calls dismiss the same tooltip again.
     */
    fun dismissWarningTooltip() {
        if (warningTooltip != null) warningTooltip!!.dismiss()
    }

    fun openLocationTab() {
        parent?.selectTab(1)
    }

    fun openUpgradeView() {
        parent?.openUpgradeView()
    }

    /**
     * Differs from refreshUserInfo only by passing true to getUserInfo. It is used after activity
     * results that change the account.
     */
    fun reloadUserInfo() {
        userViewModel?.getUserInfo(true)
    }

    fun refreshUserInfo() {
        userViewModel?.getUserInfo()
    }

    /**
     * Works as a state machine on mConnectionState. DISCONNECTED connects only if AutoConnectUtil
     * reports a connection, and shows the network tooltip otherwise. CONNECTING stops the service,
     * which cancels the attempt. CONNECTED stops it only if MyApplication agrees the VPN is up.
     * DISCONNECTING does nothing.
     */
    fun toggleProtection() {
        when (mConnectionState) {
            ConnectionState.DISCONNECTED -> {
                reconnecting = false
                if (AutoConnectUtil.connectionAvailable()) {
                    prepareVpnService()
                } else {
                    showWarningTooltip(R.string.Message_CheckNetwork)
                }
            }
            ConnectionState.NO_BANDWIDTH -> {
                openUpgradeView()
            }
            ConnectionState.CONNECTING -> {
                VpnManagerService.stopVpnService(requireContext())
            }
            ConnectionState.CONNECTED -> {
                if (MyApplication.isVpnConnected) {
                    VpnManagerService.stopVpnService(requireContext())
                }
            }
            else -> {
            }
        }
    }

    /**
     * From CONNECTED, the flag is set and the service is stopped. onDisconnected then schedules
     * applyDisconnected, whose toggleProtection sees DISCONNECTED, clears the flag and prepares
     * the service again. From DISCONNECTED, the flag is cleared at once and the VPN connects
     * directly.
     */
    fun reconnectVPN() {
        reconnecting = true
        toggleProtection()
    }

    /**
     * A pending purchase in AppState starts SubmitPurchaseService only while SecondUpgradeFragment
     * is not already submitting one.
     */
    override fun updateUI() {
        if (isDetached || activity == null) {
            return
        }
        refreshUserInfo()
        if (AppState.submittingPurchase != null && !SecondUpgradeFragment.submittingPurchase) {
            val intent = Intent(context, SubmitPurchaseService::class.java)
            context?.startService(intent)
        }
        refreshUI()
    }

    /**
     * A user who can connect gets the state from resetAppState. Any other user gets NO_BANDWIDTH
     * and the PAID_RENEWAL dialog. The banner and the parent's fragments are refreshed in both
     * cases.
     */
    internal open fun updateView(userResponse: UserResponse) {
        if (isDetached || activity == null) {
            return
        }
        if (userResponse.canConnect) {
            resetAppState()
        } else {
            changeState(ConnectionState.NO_BANDWIDTH)
        }
        if (!userResponse.canConnect) {
            showWarningMessage(WarningType.PAID_RENEWAL)
        }
        showYellowNotificationIfNecessary(userResponse)
        parent?.reloadFragments()
    }

    companion object
}
