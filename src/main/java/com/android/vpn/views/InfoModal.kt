/*
 * Shows a full-screen-sized, non-cancelable agree dialog: it is sized to 90% of the display in
 * each direction, and the agree callback runs only after the positive button dismisses it. The
 * negative button only dismisses it, so the callback does not run.
 */
package com.android.vpn.views

import android.content.Context
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AlertDialog

import com.android.vpn.R
import com.android.vpn.utils.BuildUtil

class InfoModal {
    companion object {
        fun showPrivacyAlert(context: Context, agree: () -> Unit) {
            val alert = AlertDialog.Builder(context)
                .setView(R.layout.dialog_agree_and_continue)
                .setCancelable(false)
                .create()
            // 90% of the screen, e.g. 1080 px wide gives 972.
            val width = (context.resources.displayMetrics.widthPixels * 0.9).toInt()
            val height = (context.resources.displayMetrics.heightPixels * 0.9).toInt()
            alert.window?.setLayout(width, height)
            // The buttons are looked up only after show(), because the dialog installs its content
            // view when it is first shown.
            alert.show()
            val positiveButton: AppButton? = alert.findViewById(R.id.btn_positive)
            positiveButton?.setOnClickListener { view -> onAgreeClicked(alert, agree, view) }
            val negativeButton: Button? = alert.findViewById(R.id.btn_negative)
            negativeButton?.setOnClickListener { view -> onCancelClicked(alert, view) }
            if (BuildUtil.isTVBuild()) {
                // On TV builds focus starts on the agree button so the D-pad can reach it at once.
                val positiveButton: Button? = alert.findViewById(R.id.btn_positive)
                positiveButton?.requestFocus()
            }
        }

        private fun onAgreeClicked(alert: AlertDialog, agree: () -> Unit, view: View) {
            // The dialog is dismissed before the callback runs, so the callback runs after the
            // dialog is closed.
            alert.dismiss()
            agree()
        }

        private fun onCancelClicked(alert: AlertDialog, view: View) {
            alert.dismiss()
        }
    }
}
