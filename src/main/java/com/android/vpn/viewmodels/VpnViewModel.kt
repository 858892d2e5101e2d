/*
 * Drives VPN connect, disconnect and system consent from the UI, and publishes connection status
 * and error signals through companion-held live data that every instance and observer shares.
 * connectVpn marks the state CONNECTING. It then either starts VpnManagerService or, while a
 * default server has no closest-server or GeoIP data yet, waits and retries. prepareVpn asks the
 * system whether VPN consent is needed. It then calls onPrepared directly or launches the consent
 * screen under PREPARE_VPN_SERVICE.
 */
package com.android.vpn.viewmodels

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.VpnService
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.activities.VpnConnectActivity
import com.android.vpn.fragments.VpnConnectFragment
import com.android.vpn.models.ConnectionState
import com.android.vpn.services.VpnManagerService
import com.android.vpn.utils.CustomSentryManager
import com.android.vpn.utils.SentryType
import com.android.vpn.vpn.VpnUtil
import io.sentry.SentryLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VpnViewModel : ViewModel() {

    companion object {
        /**
         * Request code for the consent screen; callers' activity-result handlers must match it to
         * recognise the reply.
         */
        const val PREPARE_VPN_SERVICE = 1010
        /**
         * Companion-held, so these streams outlive any single view model and are shared by all of
         * them.
         */
        var status = VolatileLiveData<ConnectionState>()
        var vpnError = VolatileLiveData<String>()
        var closeAutoConnect = VolatileLiveData<Boolean>()
        var multihopInvalidated = VolatileLiveData<Int>()
        var dnsFilterInvalidated = VolatileLiveData<Int>()
    }

    /**
     * A quick server, when set, takes precedence over AppState.server.
     */
    fun connectVpn(retries: Int = 3) {
        status.value = ConnectionState.CONNECTING
        val quickServer = AppState.quickServer
        val server = quickServer ?: AppState.server
        // With the default of 3 this waits at most three times, 2 s each (about 6 s), for location
        // data. When retries reaches 0 the service starts regardless.
        if (retries > 0 && server.isDefaultServer && AppState.closestServer == null && GeoIPViewModel.data.value == null) {
            viewModelScope.launch(Dispatchers.IO) {
                delay(2000)
                // Re-enters on the main thread so the retried call runs in the same context as the
                // first one.
                withContext(Dispatchers.Main) {
                    connectVpn(retries - 1)
                }
            }
        } else {
            VpnManagerService.startVpnService(MyApplication.get())
        }
    }

    fun disconnectVpn() : Unit {
        status.setValue(ConnectionState.DISCONNECTING)
        VpnManagerService.stopVpnService(MyApplication.get())
    }

    fun prepareVpn(fragment: VpnConnectFragment<*>? = null, activity: VpnConnectActivity? = null) {
        val intent = try {
            // Returns null when consent is already granted, otherwise an Intent for the consent
            // screen. The activity is preferred over the fragment's host.
            VpnService.prepare(activity ?: fragment?.activity)
        } catch (e: Exception) {
            // If both activity and fragment are given, both show the message. Other exception
            // types end preparation with no message.
            when (e) {
                is IllegalStateException -> {
                    activity?.apply { showError(getString(R.string.Message_VPNNotSupportedLockdown)) }

                    fragment?.apply { showError(getString(R.string.Message_VPNNotSupportedLockdown)) }
                }
                is NullPointerException -> {
                    activity?.apply { showError(getString(R.string.Message_VPNNotSupported)) }

                    fragment?.apply { showError(getString(R.string.Message_VPNNotSupported)) }
                }
            }

            return
        }

        if (intent == null) {
            fragment?.onPrepared()
            activity?.onPrepared()
        } else {
            try {
                // Both are launched if both are given. The reply arrives in the caller's
                // activity-result handler under PREPARE_VPN_SERVICE.
                fragment?.startActivityForResult(intent, PREPARE_VPN_SERVICE)
                activity?.startActivityForResult(intent, PREPARE_VPN_SERVICE)
            } catch (e: ActivityNotFoundException) {
                CustomSentryManager.reportEvent(message = "VPN not supported", level = SentryLevel.ERROR, type = SentryType.GLOBAL, throwable = e)

                fragment?.apply { onVpnError(getString(R.string.Message_VPNNotSupported)) }
                activity?.apply { onVpnError(getString(R.string.Message_VPNNotSupported)) }
            }
        }
    }

    fun startVpnManagerService() {
        // Starts the manager service with the "REGISTER_RECEIVER" action.
        VpnUtil.startServiceSafely(MyApplication.get(), VpnManagerService.getVpnManagerServiceIntent(MyApplication.get(), "REGISTER_RECEIVER"))
    }
}
