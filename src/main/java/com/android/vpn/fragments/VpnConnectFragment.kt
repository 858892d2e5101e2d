/*
 * Base fragment that turns VPN connection-state changes into progress and error hooks and runs the
 * prepare-then-connect sequence. In onCreate it binds to the activity's VpnViewModel and observes
 * the shared status stream, routing each state to an open callback that subclasses override.
 * prepareVpn hands off to the view model, and the result comes back through onActivityResult,
 * where an OK result calls connectVpn and any other result calls onPrepareCanceled. VPNFragment
 * instances also prefetch review info for the rate-app prompt.
 */
package com.android.vpn.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewbinding.ViewBinding
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.models.ConnectionState
import com.android.vpn.utils.NotificationUtil
import com.android.vpn.viewmodels.VpnViewModel
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

@Suppress("LeakingThis")
abstract class VpnConnectFragment<T : ViewBinding> : BaseFragment<T>() {
    private var viewModel: VpnViewModel? = null
    private var reviewManager: ReviewManager? = null
    private var reviewInfo: ReviewInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity, so fragments of the same activity share one VpnViewModel; it
        // stays null if the fragment is not attached.
        viewModel = activity?.let { ViewModelProviders.of(it).get(VpnViewModel::class.java) }

        // status is read from the companion, not this instance, and the fragment is the lifecycle
        // owner, so callbacks stop once the fragment is destroyed.
        VpnViewModel.status.observe(this, Observer { state ->
            if (state == null) return@Observer

            when (state) {
                ConnectionState.CONNECTING -> {
                    onConnecting()
                }
                ConnectionState.CONNECTED -> {
                    onConnected()
                }
                ConnectionState.DISCONNECTING -> {
                    onDisconnecting()
                }
                // NO_BANDWIDTH is handled like a plain disconnect; any other state falls through
                // to the empty branch.
                ConnectionState.DISCONNECTED, ConnectionState.NO_BANDWIDTH -> {
                    onDisconnected()
                }
                else -> {}
            }
        })
        // Only VPNFragment gets a ReviewManager; for other subclasses it stays null and
        // showRateAppDialogIfNecessary does nothing.
        if (this is VPNFragment) {
            reviewManager = ReviewManagerFactory.create(requireContext())

            val request = reviewManager?.requestReviewFlow()
            request?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Set asynchronously, so reviewInfo is null until this listener runs.
                    reviewInfo = task.result
                }
            }
        }
    }

    fun prepareVpn() {
        // A chosen quick server takes precedence over the default AppState.server.
        val server = AppState.quickServer ?: AppState.server

        // Blocked if either the server or its exit server is flagged noConnect; a missing exit
        // server counts as allowed.
        if (server.noConnect || server.exitServer?.noConnect == true) {
            NotificationUtil.createNoConnectNotification(this)
            return
        }

        viewModel?.prepareVpn(this)
    }

    open fun prepareVpnService() {
        prepareVpn()
    }

    open fun onConnected() {
        hideProgress()
    }

    open fun onConnecting() {
        showProgress(getString(R.string.MainForm_ConnectionState_Connecting))
    }

    open fun onDisconnected() {
        hideProgress()
    }

    open fun onDisconnecting() {
        showProgress(getString(R.string.MainForm_ConnectionState_Disconnecting))
    }

    open fun onVpnError(message: String) {
        hideProgress()
        showError(message)
    }

    open fun onAuthError(message: String) {

    }

    fun onPrepared() {
        // Replays a successful prepare through onActivityResult, passing the activity's own intent
        // as the data.
        onActivityResult(1010, Activity.RESULT_OK, requireActivity().intent)
    }

    open fun onPrepareCanceled() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == VpnViewModel.PREPARE_VPN_SERVICE) {
            if (resultCode == Activity.RESULT_OK) {
                viewModel?.connectVpn()
            } else {
                onPrepareCanceled()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    internal fun showRateAppDialogIfNecessary() {
        try {
            if (AppState.user.canRateApp && reviewManager != null) {
                // If reviewInfo has not arrived yet, the !! throws and the catch swallows it, so
                // no prompt is shown.
                reviewManager!!.launchReviewFlow(requireActivity(), reviewInfo!!)
            }
        } catch (ignore: Exception) {
        }
    }
}
