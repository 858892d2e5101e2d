/*
 * Lets the user pick between a free trial and a premium plan, and runs the free-trial sign-up from
 * the first request to login. startFreeTrial asks UserViewModel for a job. observeJob hands the
 * job id to checkJob, observeJobStatus passes the returned credentials to handleJobStatus to log
 * in, and observeLoginSuccess opens the main tab screen. freeTrialStatus is shared by all of these
 * observers: if the progress dialog is dismissed while STARTED, the status becomes PAUSED and a
 * cancel prompt appears, and each observer parks its next step in pendingAction instead of running
 * it. Answering Yes sets CANCELED, so later results delete the job or log out; answering No sets
 * STARTED and runs the parked step.
 */
package com.android.vpn.activities

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.constants.UIElements
import com.android.vpn.databinding.ActivityPlanSelectionBinding
import com.android.vpn.errors.RequestError
import com.android.vpn.errors.UnknownError
import com.android.vpn.models.responses.FreePlanResponse
import com.android.vpn.models.wrappers.JobStatusWrapper
import com.android.vpn.repositories.JobRepository
import com.android.vpn.repositories.LoginRepository
import com.android.vpn.retrofit.CacheModule
import com.android.vpn.utils.CustomSentryManager
import com.android.vpn.utils.LanguageUtil
import com.android.vpn.utils.SentryType
import com.android.vpn.viewmodels.BaseViewModel
import com.android.vpn.viewmodels.PurchaseViewModel
import com.android.vpn.viewmodels.UserViewModel
import com.android.vpn.views.showCustomToast
import com.google.gson.Gson
import io.sentry.SentryLevel
import java.net.HttpURLConnection
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PlanSelectionActivity : BaseActivity<ActivityPlanSelectionBinding>() {

    companion object {
        /**
         * Intent extra key for the Boolean that tells the main screen whether to open the upgrade
         * flow; navigateToMainActivity fills it from openUpgrade.
         */
        const val OPEN_UPGRADE = "OPEN_UPGRADE"
    }

    /**
     * Created in onCreate; every request and observer goes through it with safe calls, so while it
     * is null they do nothing.
     */
    var userViewModel: UserViewModel? = null

    /**
     * Only the cancel-trial dialog is kept here, so that onDestroy can dismiss it.
     */
    private var currentDialog: AlertDialog? = null

    /**
     * Action held back while the free trial is paused
     */
    private var pendingAction: Runnable? = null

    /**
     * Keeps track of the user choice to obtain a free trial account or buy a premium plan
     */
    private var openUpgrade = false

    /**
     * Keeps track of the current free trial status
     */
    private var freeTrialStatus = FreeTrialStatus.CANCELED

    /**
     * Set in onCreate from the "plan" intent extra; it is null when the extra is missing or is not
     * a FreePlanResponse.
     */
    private var freePlan : FreePlanResponse? = null

    /**
     * Starts the "obtain free trial account" flow
     * ...
     * Called from view with ID: quotaButton
     */
    fun onQuotaClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Cleared so that a trial started from this button opens the main screen without the
        // upgrade flow.
        openUpgrade = false
        startFreeTrial()
    }

    /**
     * Opens the upgrade when logged in, otherwise starts the free trial flow
     * ...
     * Called from view with ID: premiumButton
     */
    fun onPremiumClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // A non-empty AppState.token is taken to mean a logged-in user; displayPlan,
        // handleJobStatus and observeTrialRequestError use the same test.
        if (AppState.token != "") {
            // already logged. open upgrade
            PurchaseViewModel.openUpgrade.value = true
            finish()
        } else {
            // Reaches the main screen as the OPEN_UPGRADE extra once the trial login succeeds.
            openUpgrade = true
            // Complete free trial flow
            startFreeTrial()
        }

    }

    /**
     * Opens Terms of Service page
     */
    fun openTermsOfService(@Suppress("UNUSED_PARAMETER") view: View) {
        // Both legal pages open inside WebViewActivity with a localized title rather than in an
        // external browser.
        val url = getString(R.string.legal_url)
        val title = getString(R.string.SettingsPage_TermsOfService)
        startActivity(WebViewActivity.buildIntent(this, url, title))
    }

    /**
     * Opens Privacy Policy page
     */
    fun openPrivacyPolicy(@Suppress("UNUSED_PARAMETER") view: View) {
        val url = getString(R.string.privacy_policy_url)
        val title = getString(R.string.Settings_PrivacyPolicyTitle)
        startActivity(WebViewActivity.buildIntent(this, url, title))
    }

    /**
     * Click on a button from the alert dialog
     */
    fun onRegisterConfirm(dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        // Wired to the Go button of showConfirmDialog, which appears after a not-found error.
        openRegisterPage()
        dialog.dismiss()
    }

    /**
     * Click on a button from the alert dialog
     */
    fun onRegisterCancel(dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        dialog.dismiss()
    }

    /**
     * Click OK button from error message
     */
    fun onErrorDialogOk(dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        dialog.dismiss()
        // Finishing on OK means every error shown through showError ends this screen.
        finish()
    }

    /**
     * Progress dialog dismissed
     */
    fun onProgressDismissed(@Suppress("UNUSED_PARAMETER") dialog: DialogInterface) {
        // While the free trial is running, ask the user whether to cancel it
        if (isFreeTrialStarted()) {
            // Installed by the showProgress override. hideProgress removes it first, so this runs
            // only when the progress dialog is dismissed some other way.
            showCancelTrialDialog()
        }
    }

    /**
     * Handle back button click from the XML layout
     * ...
     * Called from view with ID: backButton
     */
    fun onBackClick(@Suppress("UNUSED_PARAMETER") view: View) {
        finish()
    }

    private fun checkJob(jobId: String) {
        // The result comes back through the jobStatus LiveData that observeJobStatus watches.
        userViewModel?.checkJobStatus(jobId)
    }

    /**
     * Observes the plan value and give feedback.
     */
    private fun observeFreePlan() {
        // Registered only when onCreate had no plan extra. A null plan is treated as a server
        // failure: a toast is shown and the screen closes.
        userViewModel?.freePlan?.observe(this) { freePlan ->
            hideProgress()
            if (freePlan != null) {
                displayPlan(freePlan)
            } else {
                showCustomToast(
                    this,
                    R.string.Message_CreateUserInternalServerError,
                    Toast.LENGTH_LONG
                )
                finish()
            }
        }
    }

    /**
     * Observe the job request. It means the success of the submitted job request
     */
    private fun observeJob() {
        userViewModel?.job?.observe(this) { jobId ->
            when (freeTrialStatus) {
                FreeTrialStatus.PAUSED -> {
                    // We have the job id but we don't proceed until the user confirms it
                    pendingAction = Runnable {
                        checkJob(jobId)
                    }
                }

                // The job id arrived after a cancellation, so the job is deleted here. This covers
                // the case where the Yes button skipped deletion because JobRepository was still
                // loading.
                FreeTrialStatus.CANCELED -> userViewModel?.deleteJob(jobId)

                else -> checkJob(jobId)
            }
        }
    }

    /**
     * Observe the job status
     */
    private fun observeJobStatus() {
        userViewModel?.jobStatus?.observe(this) { jobStatusWrapper ->
            when (freeTrialStatus) {
                // Parks the credentials; they are used only if the user chooses to continue the
                // trial.
                FreeTrialStatus.PAUSED -> pendingAction = Runnable { retryJobStatus(jobStatusWrapper) }
                FreeTrialStatus.CANCELED -> {
                    // Falls back to an empty id when the view model holds no job value.
                    userViewModel?.deleteJob(userViewModel?.job?.value ?: "")
                }

                else -> handleJobStatus(jobStatusWrapper)
            }
        }
    }

    private fun retryJobStatus(jobStatusWrapper: JobStatusWrapper) {
        handleJobStatus(jobStatusWrapper)
    }

    private fun observeLoginSuccess() {
        userViewModel?.loginSuccess?.observe(this) {
            when (freeTrialStatus) {
                // Navigation waits for the user's answer in the cancel dialog.
                FreeTrialStatus.PAUSED -> pendingAction = Runnable { onNavigateMain() }
                FreeTrialStatus.CANCELED -> {
                    pendingAction = null
                    // Login finished after a cancellation, so the new session is ended at once and
                    // nothing stays parked.
                    userViewModel?.logout(true)
                }

                else -> {
                    navigateToMainActivity()
                }
            }
        }
    }

    private fun onNavigateMain() {
        navigateToMainActivity()
    }

    private fun observeNotFound() {
        userViewModel?.notFoundError?.observe(this) {
            // Drops any parked step, since this error ends the trial flow.
            pendingAction = null
            hideProgress()
            val msg = getString(R.string.Message_CreateUserInvalidParamsChoice)
            val go = getString(R.string.Action_Go)
            val cancel = getString(R.string.Common_Cancel)
            // Go opens the register page in a browser; Cancel only closes the dialog.
            showConfirmDialog(msg, go, cancel)
        }
    }

    /**
     * Observes specific errors from trying to get a free trial
     */
    private fun observeTrialRequestError() {
        userViewModel?.trialRequestError?.observe(this) {
            pendingAction = null
            hideProgress()
            // When the error has no message, no dialog is shown, though the progress has already
            // been hidden.
            val msg = it.error
            if (msg != null) {
                // HTTP_ACCEPTED is 202. Only for a logged-in user does it map to the extend-error
                // text; every other case shows the server message as it is.
                if (AppState.token != "") {
                    when (it.code) {
                        // Status Accepted
                        HttpURLConnection.HTTP_ACCEPTED -> showError(getString(R.string.PlanSelection_ExtendError))
                        else -> showError(msg)
                    }
                } else {
                    showError(msg)
                }
            }
        }
    }

    /**
     * Observe network, unknown and API errors
     */
    private fun observeErrors() {
        BaseViewModel.noNetworkError.observe(this) {
            hideProgress()
            // Also raises the shared hideProgress flag on BaseViewModel, as the other two error
            // observers do.
            BaseViewModel.hideProgress.value = true
            showError(getString(R.string.NoInternetConnectionWarning_Text))
        }
        BaseViewModel.unknownError.observe(this) {
            // Ignored when the error carries no message.
            it.error?.let {
                hideProgress()
                BaseViewModel.hideProgress.value = true
                showError(it)
            }
        }
        BaseViewModel.apiError.observe(this) {
            // The 200 ms delay runs in lifecycleScope, so it is cancelled if the activity is
            // destroyed before it ends.
            lifecycleScope.launch(Dispatchers.Main) {
                delay(200)
                hideProgress()
                BaseViewModel.hideProgress.value = true
                val errorText = getString(R.string.APIError_NotAvailable)
                showError(errorText)
            }
        }
        observeTrialRequestError()
        observeNotFound()
    }

    /**
     * Display the error dialog from a message
     */
    fun showError(msg: String) {
        // Skipped while the activity is finishing. The dialog is cancelable, so back or an outside
        // tap closes it without finishing the activity; only OK finishes it.
        if (!isFinishing) {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.Common_OK)) { dialog, id -> onErrorDialogOk(dialog, id)
                }.show()
        }
    }

    /**
     * Override [BaseActivity.showProgress] to set OnDismissListener
     */
    override fun showProgress(progressMessage: String, @Suppress("UNUSED_PARAMETER") autoDismiss: Boolean) {
        // autoDismiss is always passed as false, whatever the caller asks for.
        super.showProgress(progressMessage, false)
        progressBar?.setOnDismissListener { onProgressDismissed(it) }
        setProgressText()
    }

    /**
     * Asks whether to cancel the running free trial request
     */
    private fun showCancelTrialDialog() {
        // While PAUSED, the job, job-status and login observers store their next step instead of
        // acting on it.
        freeTrialStatus = FreeTrialStatus.PAUSED
        currentDialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.app_name))
            .setMessage(getString(R.string.FreeTrial_Cancel))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.Common_Yes)) { dialog, id ->
                run {
                    // Set before deleteJob and logout so that any result arriving afterwards takes
                    // its CANCELED branch.
                    freeTrialStatus = FreeTrialStatus.CANCELED
                    // While a job request is still loading there may be no job id yet; observeJob
                    // then deletes the job when the id arrives.
                    if (!JobRepository.instance().isLoading) {
                        userViewModel?.deleteJob(userViewModel?.job?.value ?: "")
                    }
                    userViewModel?.logout(true)
                    dialog.dismiss()
                }
            }.setNegativeButton(getString(R.string.Common_No)) { dialog, id ->
                run {
                    // Restored before the parked step runs, so the step's own result is handled
                    // normally.
                    freeTrialStatus = FreeTrialStatus.STARTED
                    showProgress()
                    pendingAction?.run()
                    pendingAction = null
                    dialog.dismiss()
                }
            }.show()
    }

    /**
     * Once the job status has changed, we log in with the received credentials
     */
    private fun handleJobStatus(jobStatusWrapper: JobStatusWrapper) {
        CacheModule.clearCache()
        try {
            // Any existing session is ended before logging in with the trial credentials.
            if (AppState.token != "") {
                userViewModel?.logout(true)
            }
            // A null username or password throws here and lands in the catch below, as does any
            // exception thrown by logout or login.
            userViewModel?.login(true, jobStatusWrapper.username!!, jobStatusWrapper.password!!)
        } catch (e: Exception) {
            val map = HashMap<String, String>()
            map["Job"] = userViewModel?.job?.value ?: ""
            // The whole job-status response is serialized with Gson into the report alongside the
            // job id.
            map["Response"] = Gson().toJson(jobStatusWrapper, JobStatusWrapper::class.java)
            CustomSentryManager.reportEvent(
                map,
                "CHECK JOB STATUS ERROR",
                null,
                SentryLevel.ERROR,
                SentryType.GLOBAL,
                e
            )
            // Posting to trialRequestError lets observeTrialRequestError hide the progress and
            // show the message.
            userViewModel?.trialRequestError?.value =
                UnknownError(getString(R.string.Message_CreateUserInternalServerError))
        }
    }

    /**
     * Show the plan information to the user.
     * ...
     * @param  freePlan: A plan from the backend server
     */
    private fun displayPlan(freePlan: FreePlanResponse) {
        // When the response lacks location counts, the literal strings "8" and "75" are formatted
        // instead.
        binding?.freeLocations?.let { it.text = getString(R.string.PlanSelection_XLocations, freePlan.locations?.free ?: "8") }
        binding?.premiumLocations?.let { it.text = getString(R.string.PlanSelection_XLocations, freePlan.locations?.paid ?: "75") }
        binding?.plansLayout?.visibility = View.VISIBLE
        binding?.paidTitle?.apply {
            // Logged-in users without in-app purchases enabled see the premium account type;
            // everyone else sees the mobile type.
            if (AppState.token != "") {
                // User is already logged in
                if (!AppState.user.isInAppEnabled)
                    setText(R.string.Common_AccountTypePremium)
                else
                    setText(R.string.Common_AccountTypeMobile)
            } else {
                setText(R.string.Common_AccountTypeMobile)
            }
        }
    }

    /** Open the register page in the browser */
    private fun openRegisterPage() {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(getString(R.string.register_url, LanguageUtil.getLanguage()))
        )

        // If no app can open the URL, an error dialog appears instead, and its OK closes this
        // screen.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            showError(getString(R.string.activity_no_resolution_browser))
        }
    }

    private fun isFreeTrialStarted(): Boolean {
        return freeTrialStatus == FreeTrialStatus.STARTED
    }

    /**
     * Add links to Terms and Privacy Policy webpages
     */
    private fun setupTermsText() {
        // LinkMovementMethod makes the clickable spans added by makeLinks respond to taps.
        binding?.termsTextView?.movementMethod = LinkMovementMethod.getInstance()
        binding?.termsTextView?.text = getString(
            R.string.Intro_Terms,
            getString(R.string.SettingsPage_TermsOfService),
            getString(R.string.Settings_PrivacyPolicyTitle)
        )
        // Each pair matches its text inside the formatted terms string to a click handler.
        binding?.termsTextView?.makeLinks(
            Pair(
                getString(R.string.SettingsPage_TermsOfService),
                View.OnClickListener {
                    // open terms of service
                    openTermsOfService(it)
                }
            ),
            Pair(
                getString(R.string.Settings_PrivacyPolicyTitle),
                View.OnClickListener {
                    // open privacy policy
                    openPrivacyPolicy(it)
                }
            )
        )
    }

    /** Display a confirm dialog */
    private fun showConfirmDialog(msg: String, yes: String, no: String) {
        AlertDialog.Builder(this).setMessage(msg)
            .setPositiveButton(yes) { dialog, id -> onRegisterConfirm(dialog, id) }
            .setNeutralButton(no) { dialog, id -> onRegisterCancel(dialog, id) }.show()
    }

    private fun startFreeTrial() {
        // Does nothing while either repository is loading, so repeated taps neither start a second
        // request nor change freeTrialStatus.
        if (!JobRepository.instance().isLoading && !LoginRepository.instance().isLoading) {
            showProgress()
            freeTrialStatus = FreeTrialStatus.STARTED
            userViewModel?.startFreeTrial()
        }
    }

    override fun hideProgress() {
        // Cleared first so that hiding the progress from code does not call onProgressDismissed
        // and raise the cancel dialog.
        progressBar?.setOnDismissListener(null)
        super.hideProgress()
    }

    private fun bindButtonListeners() {
        binding?.quotaButton?.setOnClickListener {
            onQuotaClick(it)
        }

        binding?.premiumButton?.setOnClickListener {
            onPremiumClick(it)
        }

        binding?.backButton?.setOnClickListener {
            onBackClick(it)
        }
    }

    fun navigateToMainActivity() {
        val intent = Intent(this, UIElements.TAB_BAR_ACTIVITY_CLASS)
        intent.putExtra(OPEN_UPGRADE, openUpgrade)
        // CLEAR_TASK together with NEW_TASK removes the current task's activities, this one
        // included, so back from the main screen does not return here.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlanSelectionBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        bindViews(binding!!.root)

        // ViewModelProviders.of ties the view model to this activity, so it survives configuration
        // changes.
        userViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)

        (intent.getSerializableExtra("plan") as? FreePlanResponse).let {
            freePlan = it
            if (it != null) {
                // Also written to the LiveData so the view model holds the same plan as the extra.
                userViewModel?.freePlan?.value = freePlan
                displayPlan(it)
            } else {
                showProgress()
                userViewModel?.getFreePlan()
                // The observer is added after the request. LiveData delivers its latest value once
                // the activity is started, so a fast response is not lost.
                observeFreePlan()
            }
        }

        // All observers are registered in onCreate, before any button can start the trial.
        observeErrors()
        observeJobStatus()
        observeJob()
        bindButtonListeners()
        observeLoginSuccess()

        setupTermsText()
    }

    override fun onDestroy() {
        // Dismissing the cancel dialog here keeps its window from outliving the activity.
        currentDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }

        currentDialog = null

        super.onDestroy()
    }
}
