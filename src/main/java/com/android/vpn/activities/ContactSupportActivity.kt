/*
 * Collects an email, a title and a description from the user and submits them as a support ticket
 * through SupportViewModel. On start the activity sets a canceled result and can prefill the
 * description from the extra that buildIntent writes. It then observes the email, the field errors
 * and the send outcome, which are held on SupportViewModel's companion, and asks the view model to
 * load the email. Pressing send validates the fields and shows a confirmation dialog. Confirming
 * calls sendTicket behind a progress indicator; success sets RESULT_OK and finishes, and failure
 * shows a snackbar.
 */
package com.android.vpn.activities

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.databinding.ActivityContactSupportBinding
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.utils.SnackbarUtil
import com.android.vpn.viewmodels.SupportViewModel
import com.android.vpn.views.showCustomToast

/**
 * Activity for sending support tickets.
 */
class ContactSupportActivity : BaseActivity<ActivityContactSupportBinding>() {

    companion object {
        /**
         * Extra key that buildIntent writes the description under and onCreate reads back.
         */
        private const val KEY_BODY_KEY = "BODY_TEXT"

        /**
         * Builds an intent that opens this screen with the description field prefilled with body.
         */
        fun buildIntent(context: Context, body: String): Intent {
            val intent = Intent(context, ContactSupportActivity::class.java)
            intent.putExtra(KEY_BODY_KEY, body)
            return intent
        }
    }

    private var viewModel: SupportViewModel? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactSupportBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        bindViews(binding!!.root)

        // Canceled is the default so that leaving through close reports that no ticket was sent;
        // only a true value in onTicketSent replaces it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED)
        viewModel = ViewModelProviders.of(this).get(
            SupportViewModel::class.java
        )

        // If extras exist but lack the key, getString falls back to "" and the description stays
        // empty.
        intent?.extras?.let {
            binding?.reportDescription?.setText(it.getString(KEY_BODY_KEY, ""))
        }

        // The back button is hidden, so the action button, wired to close below, is the on-screen
        // way out.
        actionBar?.backButton?.visibility = View.GONE
        actionBar?.actionButton?.visibility = View.VISIBLE
        actionBar?.title?.setText(R.string.ContactSupportPage_Title)

        binding?.sendButton?.setOnClickListener { view -> onSendClicked(view) }
        actionBar?.actionButton?.setOnClickListener { view -> onCloseClicked(view) }

        // Every observer is registered before getEmail runs, so the email it loads is handled by
        // applyEmail.
        observeEmail()
        observeEmailError()
        observeTitleError()
        observeDescriptionError()
        observeTicketSent()

        viewModel?.getEmail()
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard for whichever view has focus. Any exception, including a failed
        // cast of the service, is swallowed so that onPause still completes.
        try {
            val imm = getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            currentFocus?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
        } catch (ignored: Exception) {
        }
    }

    private fun onSendClicked(view: View) {
        confirmSubmit()
    }

    private fun onCloseClicked(view: View) {
        close()
    }

    private fun confirmSubmit() {
        // The comparison with true also covers a null viewModel, so the dialog appears only when
        // validateInput actually returns true.
        if (viewModel?.validateInput(
                binding?.userEmail?.text.toString(),
                binding?.reportTitle?.text.toString(),
                binding?.reportDescription?.text.toString()
            ) == true
        ) {
            // Asks the user to confirm before sending. OK leads to onSendConfirmed, while Cancel
            // or dismissing the dialog leaves the form untouched.
            AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.SupportAttachLogs)
                .setCancelable(true)
                .setPositiveButton(R.string.Common_OK) { dialog, id ->
                    onSendConfirmed(
                        dialog,
                        id
                    )
                }
                .setNegativeButton(R.string.cancel) { dialog, id ->
                    onDialogCancelled(
                        dialog,
                        id
                    )
                }
                .show()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDialogCancelled(dialog: DialogInterface, id: Int) {
        // User cancelled the dialog - do nothing
    }

    private fun observeTicketSent() {
        // The value lives on the companion, not on the instance, and passing this as owner ties
        // each subscription to this activity's lifecycle.
        SupportViewModel.Companion.ticketSent.observe(this) { newValue: Boolean ->
            this.onTicketSent(
                newValue
            )
        }
    }

    private fun observeTitleError() {
        SupportViewModel.Companion.titleError.observe(this) { newValue: String ->
            this.setTitleError(
                newValue
            )
        }
    }

    private fun observeDescriptionError() {
        SupportViewModel.Companion.descriptionError.observe(this) { newValue: String ->
            this.setDescriptionError(
                newValue
            )
        }
    }

    private fun observeEmailError() {
        SupportViewModel.Companion.emailError.observe(this) { newValue: String ->
            this.setEmailError(
                newValue
            )
        }
    }

    private fun observeEmail() {
        // The wrapper's data can be null, in which case applyEmail leaves the field as it is.
        SupportViewModel.Companion.email.observe(this) { data: ResponseWrapper<String> ->
            this.applyEmail(
                data
            )
        }
    }

    private fun applyEmail(data: ResponseWrapper<String>) {
        data.data?.let { fillEmail(it) }
    }

    private fun onTicketSent(ticketSent: Boolean) {
        // Progress is hidden in both branches, so the spinner started in onSendConfirmed is
        // cleared whatever the outcome.
        hideProgress()
        if (ticketSent) {
            setResult(Activity.RESULT_OK)
            showCustomToast(this, R.string.ContactSupportPage_SubmitSuccess, Toast.LENGTH_LONG)
            finish()
        } else {
            showError(getString(R.string.ContactSupportPage_SubmitError))
        }
    }

    /**
     * After the email is filled, focus moves on to the title, the next field to complete.
     */
    private fun fillEmail(email: String) {
        binding?.userEmail?.setText(email)
        binding?.userEmail?.clearFocus()
        binding?.reportTitle?.requestFocus()
    }

    private fun setEmailError(errorMessage: String) {
        binding?.userEmail?.error = errorMessage
    }

    private fun setTitleError(newValue: String) {
        binding?.reportTitle?.error = newValue
    }

    private fun setDescriptionError(newValue: String) {
        binding?.reportDescription?.error = newValue
    }

    /**
     * Sends the field values read at confirmation time. When AppState.user.type is null, an empty
     * string is sent as the user type.
     */
    private fun onSendConfirmed(@Suppress("UNUSED_PARAMETER") dialogId: DialogInterface, @Suppress("UNUSED_PARAMETER") id: Int) {
        showProgress(getString(R.string.MainPage_Loading))
        viewModel?.sendTicket(
            binding?.userEmail?.text.toString(),
            binding?.reportTitle?.text.toString(),
            binding?.reportDescription?.text.toString(),
            AppState.user.type ?: ""
        )
    }

    private fun close() {
        finish()
    }

    /**
     * Overrides the base error display so that every error on this screen appears as a snackbar
     * with msg alone.
     */
    override fun showError(msg: String, showQuit: Boolean) {
        SnackbarUtil.showSnackBar(this, msg)
    }
}
