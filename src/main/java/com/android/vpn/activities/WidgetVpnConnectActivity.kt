/*
 * Toggles the VPN with minimal UI. About 100 ms after creation it connects or disconnects on the
 * main thread. It shows progress while connecting or disconnecting, and it finishes once
 * connected, disconnected, cancelled, or after the error dialog closes. A subclass can set
 * callOnlySuper to skip the automatic toggle.
 */
package com.android.vpn.activities

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import com.android.vpn.MyApplication
import com.android.vpn.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class WidgetVpnConnectActivity : VpnConnectActivity() {
    private var disconnectJob: Job? = null
    /**
     * Read in onCreate right after super.onCreate, so a subclass must override the value itself
     * rather than change it later.
     */
    open var callOnlySuper = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!callOnlySuper) {
            // Tied to lifecycleScope, so the toggle is cancelled if the activity is destroyed
            // first; it waits off the main thread, then switches back to Main.
            lifecycleScope.launch(Dispatchers.IO) {
                delay(100)
                withContext(Dispatchers.Main) {
                    toggleVpn()
                }
            }
        }
    }

    override fun onPrepareCanceled() {
        finishAndClose()
    }

    override fun onDisconnecting() {
        val message = getString(R.string.MainForm_ConnectionState_Disconnecting)
        showProgress(message)
    }

    /**
     * While disconnectDismissTime is still ahead, finishing is postponed. Example: dismiss time
     * 5000, now 4800, delay 300. The extra 100 ms margin makes the re-check find the time passed.
     * Cancelling the previous job keeps only one retry pending.
     */
    override fun onDisconnected() {
        if (disconnectDismissTime > 0
            && disconnectDismissTime > SystemClock.uptimeMillis()
        ) {
            val timeToDismiss = ((disconnectDismissTime
                    - SystemClock.uptimeMillis()) + 100)
            disconnectJob?.cancel()
            disconnectJob = lifecycleScope.launch(Dispatchers.Main) {
                delay(timeToDismiss)
                onDisconnected()
            }
        } else
            finishAndClose()
    }

    override fun onConnecting() {
        val message = getString(R.string.MainForm_ConnectionState_Connecting)
        showProgress(message)
    }

    override fun onConnected() {
        finishAndClose()
    }

    protected fun toggleVpn() {
        if (MyApplication.isVpnConnected)
            vpnViewModel?.disconnectVpn()
        else {
            vpnViewModel?.prepareVpn(null, this)
        }
        (getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancel(
            AutoConnectAlertActivity.AUTO_CONNECT_NOTIFICATION
        )

    }

    protected fun finishAndClose() {
        hideProgress()
        finish()
    }

    override fun onErrorDialogDismissed() {
        finishAndClose()
    }
    /**
     * The message is ignored; the activity just closes.
     */
    fun onAuthError(message : String) {
        finishAndClose()
    }
}
