/*
 * Shows a toast whose view is inflated from the custom toast layout, with the message put into its
 * text view. The String extension does the inflating and showing. The resource-id extension and
 * the two context-taking functions resolve their input and hand off to it.
 */
package com.android.vpn.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.android.vpn.R

fun Context.showCustomToast(message: String, duration: Int = Toast.LENGTH_LONG) {
    val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    val layout: View = inflater.inflate(R.layout.view_custom_toast, null)

    val text = layout.findViewById(R.id.custom_toast_text) as TextView
    text.text = message

    with(Toast(this)) {
        this.duration = duration
        // Setting a custom view replaces the toast's default layout, so only the inflated layout
        // is shown.
        view = layout
        show()
    }
}

fun Context.showCustomToast(resourceId: Int, duration: Int = Toast.LENGTH_LONG) {
    showCustomToast(getString(resourceId, duration))
}

/**
 * Non-extension forms for callers that pass the context as an argument.
 */
@JvmName("showCustomToastWithContext")
fun showCustomToast(context: Context, message: String, duration: Int) {
    context.showCustomToast(message, duration)
}

@JvmName("showCustomToastWithContext")
fun showCustomToast(context: Context, resourceId: Int, duration: Int) {
    context.showCustomToast(context.getString(resourceId), duration)
}
