/*
 * Shows a non-cancelable dialog from dialog_credentials_info, sized to 90% of the screen in each
 * direction. It fills the title, the messages and the button text from the arguments, and runs
 * agree after the positive button dismisses the dialog. Its views are looked up only after show,
 * and on TV builds the button takes focus.
 */
package com.android.vpn.views

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.vpn.R
import com.android.vpn.utils.BuildUtil

class CredentialsInfoModal {

    companion object {
        fun showModal(context: Context,
                      title: String,
                      firstMessage: String,
                      lastMessage: String,
                      infoMessage: String,
                      buttonMessage: String,
                      agree: () -> Unit)
        {
            val dialog = AlertDialog.Builder(context)
                .setView(R.layout.dialog_credentials_info)
                .setCancelable(false)
                .create()

            // 90% of each screen side; for example, 1080×1920 px gives 972×1728.
            val width = (context.resources.displayMetrics.widthPixels * 0.9).toInt()
            val height = (context.resources.displayMetrics.heightPixels * 0.9).toInt()

            dialog.window?.setLayout(width, height)

            dialog.show()

            // Dismisses before running agree; setCancelable(false) blocks back presses and outside
            // taps, so this button is what closes the dialog.
            dialog.findViewById<AppButton>(R.id.btn_positive)?.setOnClickListener {
                dialog.dismiss()
                agree()
            }

            var positiveButton: AppButton ? = dialog?.findViewById(R.id.btn_positive)
            var firstMessageTextView: AppTextView? = dialog?.findViewById(R.id.first_message)
            var lastMessageTextView: HTMLTextView? = dialog?.findViewById(R.id.last_message)
            var infoMessageTextView: HTMLTextView? = dialog?.findViewById(R.id.info_message)
            var titleTextView: AppTextView? = dialog?.findViewById(R.id.modal_title)

            firstMessageTextView?.setText(firstMessage)
            lastMessageTextView?.setText(lastMessage)
            infoMessageTextView?.setText(infoMessage)
            // setHTML runs after setText so it acts on the text just set; only the last message
            // gets HTML handling.
            lastMessageTextView?.setHTML()
            positiveButton?.setText(buttonMessage)
            titleTextView?.setText(title)

            if (BuildUtil.isTVBuild()){
                positiveButton?.requestFocus()
            }
        }
    }

}
