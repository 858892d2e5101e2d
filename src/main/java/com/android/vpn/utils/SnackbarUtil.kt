/*
 * Shows long-duration snackbars over the activity's content view, with a blue_light background and
 * white text. One overload turns a string resource into text, and another adds a Settings action
 * that starts a given Intent.
 */
package com.android.vpn.utils

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.android.vpn.R
import com.google.android.material.snackbar.Snackbar

object SnackbarUtil {
    fun showSnackBar(activity: Activity, message: String) {
        val snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
        // If a styling resource cannot be found, the NotFoundException is swallowed and the
        // snackbar is still shown without that styling.
        try {
            val snackBarView = snackbar.view
            snackBarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.blue_light))
            val textView: TextView = snackBarView.findViewById(R.id.snackbar_text)
            textView.setTextColor(Color.WHITE)
        } catch (e: Resources.NotFoundException) {
        }

        snackbar.show()
    }

    fun showSnackBar(activity: Activity, @StringRes messageId: Int) {
        val message = activity.getString(messageId)
        showSnackBar(activity, message)
    }

    fun showSnackBar(activity: Activity, message: String, intent: Intent) {
        val snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
        try {
            val snackBarView = snackbar.view
            snackBarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.blue_light))
            val textView: TextView = snackBarView.findViewById(R.id.snackbar_text)
            textView.setTextColor(Color.WHITE)
        } catch (e: Resources.NotFoundException) {
        }

        // The action label is the Common_Settings string, and tapping it starts the Intent passed
        // by the caller.
        snackbar.setAction(R.string.Common_Settings) { view -> startActivityFromSnackbar(activity, intent, view) }
        snackbar.show()
    }

    /**
     * The tapped view is not used, and the intent is started from the activity.
     */
    private fun startActivityFromSnackbar(activity: Activity, intent: Intent, view: View) {
        activity.startActivity(intent)
    }
}
