/*
 * Asks the user to enter a new password twice in a non-cancelable dialog that shows their
 * username. The success callback gets the password only when both fields are filled and match.
 * alert must run first to build the dialog and store the callback, and show then displays it and
 * binds its views. Save validates, invokes the callback and closes. Cancel closes without calling
 * back.
 */
package com.android.vpn.views

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.vpn.R

class RestorePurchaseModal {

    private var dialog: Dialog? = null
    private var onSuccess: ((String) -> Unit)? = null

    companion object {
        fun alert(context: Context, success: (String) -> Unit): RestorePurchaseModal {
            val modal = RestorePurchaseModal()
            modal.dialog = AlertDialog.Builder(context)
                .setView(R.layout.dialog_restore_purchase)
                .setCancelable(false)
                .create()
            modal.onSuccess = success
            return modal
        }
    }

    private fun close() {
        dialog?.dismiss()
        dialog = null
        // With both references cleared, a later show on this instance does nothing, so each modal
        // is single use.
        onSuccess = null
    }

    @SuppressLint("SetTextI18n")
    fun show(username: String) {
        // The dialog must be shown before the lookups below, because an AlertDialog builds its
        // content view on first show and findViewById would return null earlier.
        this.dialog?.show()

        val password = dialog?.findViewById<EditText>(R.id.passwordEditText)
        dialog?.findViewById<TextView>(R.id.usernameField)
            ?.text = "${dialog?.context?.getString(R.string.SetAccountCredentials_YourUsername)} $username"

        dialog?.findViewById<Button>(R.id.btn_save)?.setOnClickListener {
            if (validateInputs(this.dialog!!)) {
                // The empty-string fallback only covers a null field, since validation has already
                // rejected empty input.
                onSuccess?.invoke(password?.text?.toString() ?: "")
                close()
            }
        }
        dialog?.findViewById<Button>(R.id.btn_cancel)?.setOnClickListener {
            close()
        }
    }

    /**
     * Each field is checked on its own so both can show an error at once. Matching is compared
     * only when both are filled, and a mismatch marks the first field. Example: "abc" and "abd"
     * pass both emptiness checks, then differ, so password gets the mismatch error and the result
     * is false.
     */
    private fun validateInputs(dialog: Dialog): Boolean {
        var isOk = true
        val password = dialog.findViewById<EditText>(R.id.passwordEditText)
        val confirmPassword = dialog.findViewById<EditText>(R.id.confirmPasswordEditText)

        if (TextUtils.isEmpty(password.text)) {
            password.error = dialog.context.getString(R.string.Login_ValidationNoPassword)
            isOk = false
        } else {
            password.error = null
        }
        if (TextUtils.isEmpty(confirmPassword.text)) {
            confirmPassword.error = dialog.context.getString(R.string.Login_ValidationNoPassword)
            isOk = false
        } else {
            confirmPassword.error = null
        }
        // Match passwords
        if (isOk) {
            if (password.text.toString() != confirmPassword.text.toString()) {
                password.error = dialog.context.getString(R.string.Common_PaswordsDoNotMatch)
                isOk = false
            } else {
                password.error = null
            }
        }
        return isOk
    }
}
