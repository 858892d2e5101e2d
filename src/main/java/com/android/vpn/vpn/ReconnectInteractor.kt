/*
 * Drives VPN reconnection through a lazily created shared instance. prepareVpn checks the VPN
 * permission and either schedules an immediate retry or opens an activity that asks for the
 * permission. Failed connections get a single retry: the first failure sets reconnectPending and
 * retries after 2500 ms, a second failure while pending reports an error and clears the flag, and
 * onConnectionEstablished also clears it. Every outcome reaches the caller only through
 * reconnectListener, so calls made while it is null are dropped.
 */
package com.android.vpn.vpn

import android.content.Context
import android.content.Intent
import android.net.VpnService
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.activities.WidgetVpnConnectActivity
import com.android.vpn.errors.RequestError
import com.android.vpn.errors.UnknownError
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.AppScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ReconnectInteractor {
    companion object {
        private var sharedInstance: ReconnectInteractor? = null

        /**
         * The null check and assignment are not synchronized, so the lazy creation relies on
         * callers using one thread.
         */
        fun instance(): ReconnectInteractor {
            if (sharedInstance == null) {
                sharedInstance = ReconnectInteractor()
            }
            return sharedInstance!!
        }

        const val ERROR_FAILED_RECONNECT = "error_failed_reconnect"
    }

    var reconnectListener: ReconnectListener? = null
    /**
     * True from a first failure until the retry either fails again or succeeds.
     */
    private var reconnectPending = false

    fun prepareVpn(context: Context) {
        val prepared: Intent?
        try {
            prepared = VpnService.prepare(context)
        } catch (e: Exception) {
            // Any exception from prepare ends the attempt silently, with neither a retry nor a
            // permission prompt.
            return
        }

        if (prepared == null) {
            // A null intent means permission is already granted, so the retry runs with no delay.
            scheduleRetry(0)
        } else {
            // VPN permission is still missing, ask for it in a separate activity
            val vpnIntent = Intent(MyApplication.get(), WidgetVpnConnectActivity::class.java)
            // The application context is not an activity, so starting an activity from it requires
            // a new task.
            vpnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            MyApplication.get().startActivity(vpnIntent)
        }
    }

    fun autoConnect(shouldAutoconnect: Boolean, isServiceConnected: Boolean) {
        if (shouldAutoconnect) {
            prepareVpn(MyApplication.get())
        } else if (isServiceConnected) {
            AppLogger.i("Reconnect", "Auto connect: disconnect because conditions didn't match")
            //disconnect because conditions didn't match
            VpnUtil.saveDisconnectEventTime()
            reconnectListener?.disconnectVpn()
        }
    }

    fun onConnectionFailed() {
        if (reconnectPending) {
            // Falls back to the plain constant when the application reference is gone, since
            // getString needs a live application.
            val errorMessage = if (MyApplication.weakSelf?.get() != null) {
                MyApplication.get().getString(R.string.error_failed_reconnect)
            } else {
                ERROR_FAILED_RECONNECT
            }
            reconnectListener?.onVpnError(UnknownError(errorMessage))
            reconnectPending = false
        } else {
            reconnectPending = true
            scheduleRetry(2500)
        }
    }

    fun scheduleRetry(offset: Int) {
        AppScope.get().launch {
            // The offset is in milliseconds. The listener is read after the delay, so a listener
            // cleared meanwhile drops the retry.
            delay(offset.toLong())
            reconnectListener?.retryConnection()
        }
    }

    fun onConnectionEstablished() {
        reconnectPending = false
    }

    interface ReconnectListener {
        fun retryConnection()
        fun disconnectVpn()
        fun onVpnError(message: RequestError?)
    }
}
