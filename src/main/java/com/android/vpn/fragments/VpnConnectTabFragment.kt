/*
 * Adds an error dialog to the connection fragment, keyed by a connection id from DataUtil. An
 * error is shown only while its id is newer than the last id the user acknowledged, and at most
 * one dialog exists at a time. Pausing dismisses any open dialog.
 */
package com.android.vpn.fragments

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBinding
import com.android.vpn.R
import com.android.vpn.utils.DataUtil

@Suppress("LeakingThis")
abstract class VpnConnectTabFragment<T: ViewBinding> : VpnConnectFragment<T>() {
    private var errorConnectionId: Long = 0
    private var dismissedErrorConnectionId: Long = 0
    private var errorDialog: AlertDialog? = null

    override fun onPause() {
        super.onPause()

        hideErrorDialog()
    }

    override fun onResume() {
        super.onResume()

        // Refreshed on resume so that ids changed while the fragment was paused are seen.
        errorConnectionId = DataUtil.errorConnectionId
        dismissedErrorConnectionId = DataUtil.dismissedErrorConnectionId
    }

    override fun onVpnError(message: String) {
        hideProgress()

        showErrorDialog(message)
    }

    fun showErrorDialog(message: String) {
        if (errorDialog != null) return

        errorConnectionId = DataUtil.errorConnectionId

        // Example: if the dismissed id is 5 and the current id is 5, this error was already
        // acknowledged and nothing shows; a current id of 6 shows it.
        if (isRemoving || dismissedErrorConnectionId >= errorConnectionId) return

        errorDialog = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.app_name))
            .setMessage(message)
            .setCancelable(true)
            .setPositiveButton(getString(R.string.Common_OK)) { di, _->
                dismissedErrorConnectionId = errorConnectionId
                // Persisted so the acknowledgement outlives this fragment; cancelling with back
                // skips this handler, so the same error can appear again.
                DataUtil.dismissedErrorConnectionId = errorConnectionId
                di.dismiss()
            }.show()

        errorDialog!!.setOnDismissListener {
            // Cleared on every dismissal, including the one from onPause, so a later error can
            // open a new dialog.
            errorDialog = null
            onErrorDialogDismissed()
        }
    }

    fun onErrorDialogDismissed() {

    }

    fun hideErrorDialog() {
        errorDialog?.dismiss()
    }
}
