/*
 * Base activity for screens that connect the VPN. It maps connection-state updates from the shared
 * VpnViewModel.status to four abstract callbacks, and it shows at most one error dialog per error
 * connection id. onCreate must run first, because it creates vpnViewModel and starts observing.
 * Both error ids are persisted in DataUtil. Tapping OK records the current error id as dismissed,
 * so that error never shows again. Closing the dialog any other way (back, outside tap, onPause)
 * leaves it eligible. onActivityResult handles the VPN preparation result: it connects on
 * RESULT_OK and calls onPrepareCanceled otherwise.
 */
package com.android.vpn.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.viewbinding.ViewBinding
import com.android.vpn.R
import com.android.vpn.models.ConnectionState
import com.android.vpn.utils.DataUtil
import com.android.vpn.viewmodels.VpnViewModel

abstract class VpnConnectActivity : BaseActivity<ViewBinding>() {

    /**
     * Non-null only while a dialog is showing; the dismiss listener clears it, which lets the next
     * showErrorDialog build a new one.
     */
    private var errorDialog: AlertDialog? = null

    var vpnViewModel: VpnViewModel? = null

    /**
     * The dialog is shown only while dismissedErrorConnectionId < errorConnectionId. Both ids are
     * reloaded from DataUtil on every resume, and the error id again before each dialog.
     */
    private var errorConnectionId = 0L
    private var dismissedErrorConnectionId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vpnViewModel = ViewModelProviders.of(this).get(VpnViewModel::class.java)
        // status belongs to the VpnViewModel companion rather than the instance, so every subclass
        // observes the same stream.
        VpnViewModel.status.observe(this, {
            onStateChanged(it)
        })
    }

    override fun onPause() {
        // Dismissing here also runs the dismiss listener, so onErrorDialogDismissed fires on pause
        // too; the ids stay unchanged, so the error can be shown again later.
        hideErrorDialog()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Reloaded so that values stored in DataUtil while this activity was paused take effect.
        errorConnectionId = DataUtil.errorConnectionId
        dismissedErrorConnectionId = DataUtil.dismissedErrorConnectionId
    }

    open fun onErrorDialogDismissed() {}

    /**
     * Null or unlisted states do nothing; NO_BANDWIDTH is handled exactly like DISCONNECTED.
     */
    fun onStateChanged(connectionState: ConnectionState?) {
        when (connectionState) {
            ConnectionState.DISCONNECTED, ConnectionState.NO_BANDWIDTH ->
                onDisconnected()
            ConnectionState.CONNECTING ->
                onConnecting()
            ConnectionState.CONNECTED ->
                onConnected()
            ConnectionState.DISCONNECTING ->
                onDisconnecting()
            else -> {}
        }
    }

    internal abstract fun onPrepareCanceled()

    abstract fun onDisconnecting()

    abstract fun onDisconnected()

    abstract fun onConnecting()

    abstract fun onConnected()

    fun onVpnError(message: String) {
        hideProgress()
        showErrorDialog(message)
    }

    fun showErrorDialog(message: String) {
        // Re-read so an error recorded after onResume can still appear. Example: dismissed 4,
        // error 5 gives 4 < 5, so the dialog shows; after OK, dismissed becomes 5 and 5 < 5 blocks
        // it.
        errorConnectionId = DataUtil.errorConnectionId
        // Only show errors that have not already been dismissed by the user
        if (errorDialog == null && !isFinishing && dismissedErrorConnectionId < errorConnectionId) {
            errorDialog = AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.Common_OK)) { dialog, which ->
                    onErrorDialogConfirmed(dialog, which)
                }
                .show()
            // Attached after show(); it runs for OK, back, outside taps and hideErrorDialog alike.
            errorDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                    errorDialog = null
                    onErrorDialogDismissed()
                }
            })
        }
    }

    private fun onErrorDialogConfirmed(
        dialogInterface: DialogInterface,
        and: Int
    ) {
        // Stored both in memory and in DataUtil before dismissing, so the record survives the next
        // onResume reload.
        dismissedErrorConnectionId = errorConnectionId
        DataUtil.dismissedErrorConnectionId = errorConnectionId
        dialogInterface.dismiss()
    }

    fun hideErrorDialog() {
        errorDialog?.dismiss()
    }

    fun onPrepared() {
        // Feeds a RESULT_OK result under request code 1010 through onActivityResult, so the
        // connect-or-cancel decision lives in one place.
        onActivityResult(1010, RESULT_OK, intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1010 is the request code of the VPN preparation
        if (requestCode == VpnViewModel.PREPARE_VPN_SERVICE) {
            if (resultCode == RESULT_OK) {
                vpnViewModel?.connectVpn()
            } else {
                onPrepareCanceled()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

}
