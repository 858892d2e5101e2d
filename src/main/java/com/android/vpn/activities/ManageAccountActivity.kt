/*
 * Shows the account settings screen (plan, username, expiry date, and rows for subscriptions,
 * credentials and account deletion) built from AppState.user. onCreate inflates the binding and
 * obtains the UserViewModel before refreshAccountDetails runs, because that method hides rows,
 * formats the expiry date, wires the click listeners and registers observers on the view model.
 * Deletion goes through two dialogs and then deleteAccount; a successful result triggers logout,
 * and the logout observer opens the login screen. Setting credentials goes through a privacy alert
 * and two modals, then logs out and logs back in with the new username and password. Progress is
 * shown before each view model call and hidden by the matching observer.
 */
package com.android.vpn.activities

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders

import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.constants.UIElements
import com.android.vpn.databinding.ActivityManageAccountBinding
import com.android.vpn.retrofit.CacheModule
import com.android.vpn.utils.LogUtil
import com.android.vpn.viewmodels.UserViewModel
import com.android.vpn.views.AppTextView
import com.android.vpn.views.CredentialsInfoModal
import com.android.vpn.views.InfoModal
import com.android.vpn.views.SetCredentialsModal
import com.android.vpn.views.SettingsField
import com.android.vpn.views.showCustomToast

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat

class ManageAccountActivity : BaseActivity<ActivityManageAccountBinding>() {

    /**
     * Stays null until onCreate assigns it, and every use goes through a safe call, so any earlier
     * call is silently skipped.
     */
    var userViewModel: UserViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityManageAccountBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        bindViews(binding!!.root)
        // Must be assigned before refreshAccountDetails, which registers observers on this view
        // model.
        userViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        actionBar?.title?.setText(R.string.Settings_ManageAccount)
        actionBar?.backButton?.setOnClickListener(this::onBackClick)
        refreshAccountDetails()
    }

    /**
     * Second confirmation step, reached from the OK button of the first dialog, which it dismisses
     * first. It cannot be cancelled, so the user must pick a button: Proceed deletes the account,
     * Cancel does nothing and the neutral button opens the subscriptions page.
     */
    private fun showDeleteConfirmation(di: DialogInterface, i: Int) {
        di.dismiss()
        AlertDialog.Builder(this)
            .setTitle(R.string.Menu_DeleteAccount).setMessage(R.string.Settings_CheckSubsBeforeDelete)
            .setCancelable(false)
            .setPositiveButton(R.string.Common_Proceed, this::deleteAccountConfirmed)
            .setNegativeButton(R.string.Common_Cancel, this::onDialogCancelClick)
            .setNeutralButton(R.string.Common_ManageSubscriptions, this::onManageSubscriptionsClick).show()
    }

    private fun deleteAccountConfirmed(dialog: DialogInterface?, which: Int) {
        // The progress shown here is hidden by the deleteAccount observer registered in
        // refreshAccountDetails.
        showProgress()
        userViewModel?.deleteAccount()
    }

    fun onDeleteAccountClick() {
        val user = AppState.user
        // When canDeleteRedirect is true, deletion is handed to an external web page; otherwise
        // the in-app two-dialog confirmation runs.
        if (user.canDeleteRedirect) {
            try {
                startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("https://member.provider.example/en/settings")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                // Reached when no installed app can handle the VIEW intent, so the user gets a
                // toast instead of a crash.
                showCustomToast(this, R.string.activity_no_resolution_browser, Toast.LENGTH_LONG)
            }
        } else {
            AlertDialog.Builder(this).setTitle(R.string.Menu_DeleteAccount)
                .setMessage(R.string.Settings_ConfirmAccountDelete)
                .setCancelable(false)
                .setPositiveButton(R.string.Common_OK, this::showDeleteConfirmation)
                .setNegativeButton(R.string.Common_No, this::onDialogNoClick).show()
        }
    }

    /**
     * Empty handler: the AlertDialog dismisses itself on a button press, so nothing else is
     * needed.
     */
    private fun onDialogNoClick(di: DialogInterface?, i: Int) {}

    private fun onManageSubscriptionsClick(di: DialogInterface?, i: Int) {
        openSubscriptionsPage()
    }

    private fun onDialogCancelClick(di: DialogInterface?, i: Int) {}

    private fun onBackClick(view: View?) {
        finish()
    }

    fun openSubscriptionsPage() {
        // Tries the store app URI first; if no activity resolves it, the same subscriptions page
        // is opened through an https URL instead.
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://subscriptions?package=com.example.vpn")
            )
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val intent =
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/account/subscriptions?&package=com.example.vpn"
                    )
                )
            startActivity(intent)
        }
    }

    fun refreshAccountDetails() {
        val state = AppState;
        val user = state.user
        val expiresAt = user.expiresAt
        // Free accounts and overlong usernames hide the username row
        var showUsername = false
        if (!user.isFree) {
            // A null username counts as length 0, so a paid user without a username still shows
            // the row, while a paid user with a 40-character name hides it.
            showUsername = (user.username?.length ?: 0) <= 32
        }
        // Rows are only ever hidden here and never made visible again, so a later refresh does not
        // bring back a row hidden earlier.
        if (!showUsername) {
            binding?.usernameField?.visibility = View.GONE
            binding?.usernameDivider?.visibility = View.GONE
        }
        if (!user.isInAppEnabled) {
            binding?.subscriptionCenterField?.visibility =
                View.GONE
            binding?.subscriptionDivider?.visibility = View.GONE
        }
        if (!user.showAccountDeleteOption) {
            binding?.deleteAccount?.visibility = View.GONE
            binding?.deleteDivider?.visibility = View.GONE
        }
        val infoView =
            binding?.credentialsCenterField?.findViewById<AppTextView>(R.id.banner)
        // The banner inside the credentials row is always set visible with "!", even when the
        // whole row is hidden just below.
        infoView?.visibility = View.VISIBLE
        infoView?.text = "!"
        if (!user.canSetCredentials) {
            binding?.credentialsCenterField?.visibility =
                View.GONE
            binding?.credentialsDivider?.visibility = View.GONE
        }
        binding?.planField?.setDescription(user.type)
        binding?.usernameField?.setDescription(user.username)
        // expiresAt is either the UpgradePage_na string or an ISO date-time without milliseconds;
        // date is reassigned to the formatted text so the catch block can log it.
        var date = expiresAt
        try {
            if (!TextUtils.equals(
                    date,
                    MyApplication.get()
                        .getString(R.string.UpgradePage_na)
                )
            ) {
                val tme =
                    ISODateTimeFormat.dateTimeNoMillis().parseDateTime(date)
                // Formats as day, short month name and year in the app's locale instead of the
                // device default.
                date = tme.toString(
                    DateTimeFormat.forPattern("dd MMM YYYY")
                        .withLocale(state.locale)
                )
                // A past expiry shows the expired title with every "!" removed, instead of the
                // date.
                if (tme.isBeforeNow) {
                    binding?.expiryField?.setDescription(
                        getString(R.string.PaidPlanExpiredDialog_Title_Text).replace(
                            "!", ""
                        )
                    )
                } else {
                    binding?.expiryField?.setDescription(date)
                }
            } else {
                // The not-available marker shows the expired title with its "!" kept.
                binding?.expiryField?.setDescription(getString(R.string.PaidPlanExpiredDialog_Title_Text))
            }
        } catch (e: Exception) {
            // A string that does not parse ends up here, leaving the expiry description unchanged.
            LogUtil.e("Expired date format failure $date")
        }
        binding?.subscriptionCenterField?.setOnClickListener { view: View? ->
            onSubscriptionCenterClick(
                view
            )
        }
        binding?.deleteAccount?.setOnClickListener { view: View? ->
            onDeleteAccountRowClick(
                view
            )
        }
        binding?.credentialsCenterField?.setOnClickListener { view: View? ->
            onCredentialsClick(
                view
            )
        }
        // The observers are tied to this activity's lifecycle, and each call to
        // refreshAccountDetails adds another set. On success, progress is shown again while logout
        // runs, and the logoutSuccess observer finishes the flow.
        userViewModel?.deleteAccount?.observe(this) { b: Boolean? ->
            hideProgress()
            if (b == true) {
                showProgress()
                userViewModel?.logout()
            } else {
                showError(
                    getString(R.string.Settings_DeleteAccountError)
                )
            }
        }
        // logoutSuccess is reached through the class rather than the instance, so this observer
        // reacts to logout from either the delete flow or the credentials flow.
        UserViewModel.logoutSuccess.observe(this) { b: Boolean? ->
            hideProgress()
            navigateToLogin()
        }
        userViewModel?.loginSuccess?.observe(this) { b: Boolean? ->
            hideProgress()
            navigateToMainActivity()
        }
    }

    private fun onSubscriptionCenterClick(view: View?) {
        openSubscriptionsPage()
    }

    private fun onDeleteAccountRowClick(view: View?) {
        onDeleteAccountClick()
    }

    private fun onCredentialsClick(view: View?) {
        InfoModal.showPrivacyAlert(this) { showSetCredentialsDialog() }
    }

    /**
     * The modal callback receives the entered values. The email only picks which message is shown,
     * while the username and password are reused for the login after the modal is confirmed.
     */
    fun showSetCredentialsDialog() {
        SetCredentialsModal.alert(
            this
        ) { username: String, password: String, email: String ->
            val msg1: String = if (email.isNotEmpty()) {
                getString(R.string.SetAccountCredentials_Message3)
            } else {
                getString(R.string.SetAccountCredentials_Message2)
            }
            // The label is wrapped in bold tags, and the username is appended after it as plain
            // text.
            val usernameMsg =
                "<b>" + getString(R.string.SetAccountCredentials_YourUsername) + "</b> " + username
            CredentialsInfoModal.showModal(
                this,
                getString(R.string.Common_Congratulations),
                getString(R.string.SetAccountCredentials_Message1),
                usernameMsg,
                msg1,
                getString(R.string.Account_StoredCredentials),
                { ->
                    CacheModule.clearCache()
                    // Order matters: the cache is cleared and the current session logged out
                    // before the login with the new credentials. The loginSuccess observer then
                    // hides progress and opens the main screen.
                    userViewModel?.logout(true)
                    showProgress()
                    userViewModel?.login(false, username, password)
                })
        }.show()
    }

    fun navigateToLogin() {
        val i = Intent(this, LoginActivity::class.java)
        // Clearing the task means that after logout, Back cannot return to this screen or to any
        // other earlier screen.
        i.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        startActivity(i)
    }

    fun navigateToMainActivity() {
        val i = Intent(this, UIElements.TAB_BAR_ACTIVITY_CLASS)
        i.apply {
            // Same task-clearing flags as navigateToLogin, so the freshly logged-in main screen
            // becomes the only screen in the task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(i)
    }
}
