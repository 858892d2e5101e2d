/*
 * Shows a non-cancelable credentials dialog, validates its username, email, password and
 * confirm-password fields, and submits them through CredentialsRepository. The companion alert
 * builds the dialog and stores the activity and success callback. show must be called next to
 * display the dialog and wire its save and cancel buttons. Save runs validateInputs and, if that
 * passes, submitCredentials. Its response handler either marks single fields, shows an error
 * through the activity, or hands the entered values to the callback. reset dismisses the dialog
 * and clears all three stored references, after which the instance does nothing further.
 */
package com.android.vpn.views

import android.app.Dialog
import android.text.TextUtils
import android.util.Patterns
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.android.vpn.R
import com.android.vpn.activities.BaseActivity
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.wrappers.JobStatusWrapper
import com.android.vpn.repositories.BaseRepository
import com.android.vpn.repositories.CredentialsRepository
import java.net.HttpURLConnection.HTTP_BAD_REQUEST
import java.net.HttpURLConnection.HTTP_INTERNAL_ERROR
import java.net.HttpURLConnection.HTTP_UNAVAILABLE

class SetCredentialsModal {
    /**
     * Created by alert; null before that and again after reset, so every use goes through a safe
     * call.
     */
    private var dialog: Dialog? = null

    private var activity: BaseActivity<*>? = null

    /**
     * Receives username, password and email after a 200 response; email is an empty string when
     * the email view is missing.
     */
    private var successCallback: ((String, String, String) -> Unit)? = null

    /**
     * Closes the dialog and drops the activity and callback so the modal no longer holds the
     * activity; called on cancel, on success and on several server errors.
     */
    fun reset() {
        dialog?.dismiss()
        activity = null
        dialog = null
        successCallback = null
    }

    private fun submitCredentials(username: String, password: String, email: String?) {
        // Captured in a local so progress is hidden on the activity that showed it, even if reset
        // clears the field before the response arrives.
        val progressActivity = activity
        progressActivity?.showProgress()

        CredentialsRepository.instance()
                .setCredentials(username, password, email, object : BaseRepository.APIResponse<JobStatusWrapper> {
                    override fun onResponse(responseWrapper: ResponseWrapper<JobStatusWrapper>) {
                        progressActivity?.hideProgress()
                        // A response error code takes priority over any job data; this branch
                        // never calls reset, so the dialog stays open and the user can press save
                        // again.
                        if (responseWrapper.error?.code != null) {
                            responseWrapper.error?.code?.also {
                                // The code is converted to Int before matching: 500 and 503 get
                                // their own strings, while 400 and any other code share the
                                // generic message.
                                when (it.toInt()) {
                                    HTTP_BAD_REQUEST -> {
                                        activity?.showError(
                                            activity!!.getString(R.string.Message_CreateUserUnableToProcessError))
                                    }
                                    HTTP_INTERNAL_ERROR -> activity?.showError(
                                        activity!!.getString(R.string.code_500))
                                    HTTP_UNAVAILABLE -> activity?.showError(
                                        activity!!.getString(R.string.code_503))
                                    else -> activity?.showError(
                                        activity!!.getString(R.string.Message_CreateUserUnableToProcessError))
                                }
                            }
                        } else if (responseWrapper.data != null) {
                            // If it's an error of type message
                            if (responseWrapper.data?.errorType != null) {
                                // Getting the job error type
                                val type: Int? = responseWrapper.data?.errorType
                                // Getting the job error code
                                val code: Int? = responseWrapper.data?.errorCode
                                val message = responseWrapper.data?.errorMessage

                                // Types 1 and 2 show the generic message and close the dialog;
                                // type 3 is split by errorCode; any other type leaves the dialog
                                // unchanged with no message.
                                when (type) {
                                    1 -> {
                                        activity?.showError(
                                            activity!!.getString(R.string.Message_CreateUserUnableToProcessError)
                                        )
                                        reset()
                                    }
                                    2 -> {
                                        activity?.showError(
                                            activity!!.getString(R.string.Message_CreateUserUnableToProcessError)
                                        )
                                        reset()
                                    }
                                    // Codes 1 and 2 prefer the server's message and close the
                                    // dialog; codes 3 to 5 attach the message, or a fixed
                                    // fallback, to the username, password or email field and keep
                                    // the dialog open for correction.
                                    3 -> when (code) {
                                        1 -> {
                                            activity?.showError(
                                                message ?: activity!!.getString(
                                                    R.string.Message_CreateUserUnableToProcessError)
                                            )
                                            reset()
                                        }
                                        2 -> {
                                            activity?.showError(
                                                message ?: activity!!.getString(
                                                    R.string.Message_CreateUserUnableToProcessError)
                                            )
                                            reset()
                                        }
                                        3 -> dialog?.findViewById<EditText>(R.id.usernameEditText)?.error = (message
                                                ?: "Invalid username")
                                        4 -> dialog?.findViewById<EditText>(R.id.passwordEditText)?.error = (message
                                                ?: "Invalid password")
                                        5 -> dialog?.findViewById<EditText>(R.id.emailEditText)?.error = (message
                                                ?: "Invalid email")
                                        else -> {

                                        }
                                    }
                                    else -> {

                                    }
                                }
                            } else {
                                // Without a job error, only a data code of 200 counts as success;
                                // any other code leaves the dialog open and shows nothing.
                                responseWrapper.data?.code?.also {
                                    when (it) {
                                        200 -> {
                                            val usernameEditText =
                                                dialog?.findViewById<EditText>(R.id.usernameEditText)
                                            val passwordEditText =
                                                dialog?.findViewById<EditText>(R.id.passwordEditText)
                                            val emailEditText = dialog?.findViewById<EditText>(R.id.emailEditText)
                                            // Values are read back from the fields rather than
                                            // taken from the submitted arguments, so they match
                                            // what the user sees in the dialog.
                                            successCallback?.invoke(usernameEditText?.text.toString(),
                                                passwordEditText?.text.toString(),
                                                emailEditText?.text?.toString() ?: "")
                                            reset()
                                        }
                                    }
                                }
                            }
                        } else {
                            // Neither an error nor data came back, so the generic message is shown
                            // and the dialog closed.
                            activity?.showError(
                                activity!!.getString(R.string.Message_CreateUserUnableToProcessError))
                            reset()
                        }
                    }
                })
    }

    /**
     * Checks every field and sets or clears its error text instead of stopping at the first
     * failure, so all problems show at once; returns true only when every check passes.
     */
    private fun validateInputs(dialog: Dialog): Boolean {
        var valid = true

        val emailEditText: EditText = dialog.findViewById(R.id.emailEditText)
        val usernameEditText: EditText = dialog.findViewById(R.id.usernameEditText)
        val passwordEditText: EditText = dialog.findViewById(R.id.passwordEditText)
        val confirmPasswordEditText: EditText = dialog.findViewById(R.id.confirmPasswordEditText)

        if (TextUtils.isEmpty(usernameEditText.text)) {
            usernameEditText.error = dialog.context.getString(R.string.Login_ValidationNoUsername)
            valid = false
        } else {
            usernameEditText.error = null
        }

        if (TextUtils.isEmpty(emailEditText.text)) {
            // Allow empty email input as it is an optional field
            emailEditText.error = null
        } else {
            if (!Patterns.EMAIL_ADDRESS.matcher(emailEditText.text).matches()) {
                emailEditText.error =
                    dialog.context.getString(R.string.ContactSupportPage_ValidationInvalidEmail)
                valid = false
            } else {
                emailEditText.error = null
            }
        }

        if (TextUtils.isEmpty(passwordEditText.text)) {
            passwordEditText.error = dialog.context.getString(R.string.Login_ValidationNoPassword)
            valid = false
        } else {
            passwordEditText.error = null
        }

        if (TextUtils.isEmpty(confirmPasswordEditText.text)) {
            confirmPasswordEditText.error = dialog.context.getString(R.string.Login_ValidationNoPassword)
            valid = false
        } else {
            confirmPasswordEditText.error = null
        }

        // The match check runs only when all required fields passed, so a mismatch error never
        // replaces an empty-field error; e.g. "abc" against "abd" puts the mismatch message on the
        // password field.
        if (valid) {
            if (passwordEditText.text.toString() != confirmPasswordEditText.text.toString()) {
                passwordEditText.error = dialog.context.getString(R.string.Common_PaswordsDoNotMatch)
                valid = false
            } else {
                passwordEditText.error = null
            }
        }

        return valid
    }

    /**
     * Must follow alert, since every step works on the dialog it created; views are looked up
     * after show so the dialog's content view exists.
     */
    fun show() {
        dialog?.show()
        val emailEditText: EditText? = dialog?.findViewById(R.id.emailEditText)
        val usernameEditText: EditText? = dialog?.findViewById(R.id.usernameEditText)
        val passwordEditText: EditText? = dialog?.findViewById(R.id.passwordEditText)
        // Save never closes the dialog itself; whether it closes depends on the server response
        // handled in submitCredentials.
        dialog?.findViewById<Button>(R.id.btn_save)?.setOnClickListener {
            if (validateInputs(dialog!!)) {
                val username = usernameEditText?.text.toString()
                val password = passwordEditText?.text.toString()
                // An empty email field is sent as an empty string; null is sent only when the
                // email view is absent.
                val email = emailEditText?.text?.toString()
                submitCredentials(username, password, email)
            }
        }

        dialog?.findViewById<Button>(R.id.btn_cancel)?.setOnClickListener {
            reset()
        }
    }

    companion object {
        /**
         * Builds a modal whose dialog ignores back presses and outside taps, so only the cancel
         * button or a server result closes it.
         */
        fun alert(activity: BaseActivity<*>, success: (username: String, password: String, email: String) -> Unit): SetCredentialsModal {
            val modal = SetCredentialsModal()
            modal.dialog = AlertDialog.Builder(activity).setView(R.layout.dialog_set_credentials).setCancelable(false).create()
            modal.activity = activity
            modal.successCallback = success
            return modal
        }
    }
}
