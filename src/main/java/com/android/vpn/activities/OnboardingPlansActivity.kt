/*
 * Onboarding screen where the user picks a yearly, monthly or free plan and then buys it or starts
 * a free trial. After checkout data arrives, a SubscriptionUtil billing connection fetches offers
 * to fill in prices and looks for an existing purchase to restore. A paid purchase goes to
 * PurchaseViewModel.restorePurchase, whose restore event logs in with the returned credentials.
 * The free plan runs through UserViewModel: free plan, trial, job code, job status, login, and
 * then the main screen. freeTrialStatus decides how each of these observers reacts, so the user
 * can pause or cancel the trial flow while it is still running.
 */
package com.android.vpn.activities

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.constants.UIElements
import com.android.vpn.databinding.ActivityOnboardingPlansBinding
import com.android.vpn.errors.RequestError
import com.android.vpn.errors.UnknownError
import com.android.vpn.fragments.SecondUpgradeFragment
import com.android.vpn.models.wrappers.InAppSubscription
import com.android.vpn.models.wrappers.JobStatusWrapper
import com.android.vpn.repositories.JobRepository
import com.android.vpn.repositories.LoginRepository
import com.android.vpn.retrofit.CacheModule
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.BuildUtil
import com.android.vpn.utils.CustomSentryManager
import com.android.vpn.utils.LanguageUtil
import com.android.vpn.utils.SentryType
import com.android.vpn.utils.SubscriptionUtil
import com.android.vpn.viewmodels.BaseViewModel
import com.android.vpn.viewmodels.CheckoutViewModel
import com.android.vpn.viewmodels.PurchaseViewModel
import com.android.vpn.viewmodels.UserViewModel
import com.android.vpn.views.RestorePurchaseModal
import com.android.vpn.views.showCustomToast
import com.android.vpn.views.tooltip.TooltipUtils
import com.google.gson.Gson
import io.sentry.SentryLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Uses the shared BaseActivity progress dialog and binding; most state lives in the fields below
 * and changes through LiveData observers registered in onCreate.
 */
class OnboardingPlansActivity : BaseActivity<ActivityOnboardingPlansBinding>() {

    /**
     * Created in onCreate; every observer and click handler below reaches it through ?., so it
     * does nothing until then.
     */
    private var purchaseViewModel: PurchaseViewModel? = null
    /**
     * Created again by initItems on each checkout-data emission; unbound and cleared in onDestroy.
     */
    private var subscriptionUtil: SubscriptionUtil? = null
    var checkoutViewModel: CheckoutViewModel? = null
    /**
     * First purchase returned by the inventory fetch; the restore dialog and password callback
     * read it with !!, so it must be set before either runs.
     */
    private var restorePurchase: Purchase? = null

    /**
     * freePlanSelected takes priority over yearSelected; with both false the monthly plan is the
     * one selected.
     */
    private var freePlanSelected: Boolean = false
    private var yearSelected: Boolean = true

    /**
     * Stay 0 until offer details arrive; 0 makes the start button read Buy Now instead of the
     * trial-days text.
     */
    private var freeTrialDaysYear: Int = 0
    private var freeTrialDaysMonth: Int = 0

    /**
     * Their offerToken goes to buyItem; while an offer has not been fetched the token passed is
     * null.
     */
    private var monthlyOffer: ProductDetails.SubscriptionOfferDetails? = null
    private var yearlyOffer: ProductDetails.SubscriptionOfferDetails? = null

    // Work held back while the cancel-trial dialog is open
    private var pendingAction: Runnable? = null
    /**
     * Kept only so onDestroy can dismiss the cancel-trial dialog if it is still showing.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Passed to RestorePurchaseModal, which calls it with the password the user types; it restores
     * restorePurchase with that password behind the progress dialog.
     */
    private class RestorePasswordCallback(private val activity: OnboardingPlansActivity) : Function1<String, Unit> {
        override fun invoke(password: String) {
            activity.showProgress()
            activity.purchaseViewModel?.restorePurchase(activity.restorePurchase!!, password)
        }
    }
    private var userViewModel: UserViewModel? = null

    /**
     * Starts as CANCELED, so job events before any trial is started lead to deleteJob, and a login
     * success leads to logout.
     */
    private var freeTrialStatus: FreeTrialStatus = FreeTrialStatus.CANCELED

    /**
     * Set to null in onDestroy; getItemDetails receives whatever this field holds at the moment
     * the billing service connects.
     */
    private var itemDetailListener: SubscriptionUtil.ItemDetailListener? = object : SubscriptionUtil.ItemDetailListener {
        override fun onItemDetailsFetched(productDetails: ProductDetails?) {
            var yearDone = false

            // Picks the offer for the yearly identifier; if none is found, yearDone stays false
            // and the yearly layout is hidden below.
            val dailyPricingPhaseList = purchaseViewModel?.getFirstOffer(
                productDetails?.subscriptionOfferDetails, getCurrentSubscription().year)
            dailyPricingPhaseList?.let { it ->
                yearlyOffer = it

                freeTrialDaysYear = purchaseViewModel?.getFreeTrialPeriod(it) ?: 0

                // Shows the last phase of the pricing-phase list, so for an offer with a free
                // trial phase followed by a paid phase, the paid yearly price appears.
                binding?.yearPrice?.text = it.pricingPhases.pricingPhaseList.last()?.formattedPrice + " " + getString(R.string.FreeTrial_PerYear).lowercase()
                binding?.yearMonthPrice?.text = purchaseViewModel?.getPricePerMonth(this@OnboardingPlansActivity, it)
                binding?.yearMonthPrice?.setHTML()

                // The label text is filled even when there are 0 trial days, but it is only made
                // visible when the count is above 0.
                binding?.freeDaysYearLabel?.text = getString(R.string.FreeTrial_XDaysFreeTrial, freeTrialDaysYear.toString())
                if (freeTrialDaysYear > 0) {
                    binding?.freeDaysYearLabel?.visibility = View.VISIBLE
                }

                yearDone = true
            }

            var monthDone = false
            // Same steps as the yearly block, using the monthly identifier and storing the result
            // in monthlyOffer.
            val weeklyPricingPhaseList = purchaseViewModel?.getFirstOffer(
                productDetails?.subscriptionOfferDetails, getCurrentSubscription().month)
            weeklyPricingPhaseList?.let {
                monthlyOffer = it

                // Builds bold markup around the price, which setHTML then renders.
                binding?.monthMonthPrice?.text = "<b>${it.pricingPhases.pricingPhaseList.last()?.formattedPrice}</b> ${getString(R.string.FreeTrial_PerMonth).lowercase()}"
                binding?.monthMonthPrice?.setHTML()

                freeTrialDaysMonth = purchaseViewModel?.getFreeTrialPeriod(it) ?: 0
                binding?.freeDaysMonthLabel?.text = getString(R.string.FreeTrial_XDaysFreeTrial, freeTrialDaysMonth.toString())
                if (freeTrialDaysMonth > 0) {
                    binding?.freeDaysMonthLabel?.visibility = View.VISIBLE
                }

                monthDone = true
            }

            // With no details or no offers, every price label falls back to the n/a string.
            if (productDetails == null || productDetails.subscriptionOfferDetails.isNullOrEmpty()) {
                binding?.yearMonthPrice?.text = getString(R.string.UpgradePage_na)
                binding?.yearPrice?.text = getString(R.string.UpgradePage_na)
                binding?.monthMonthPrice?.text = getString(R.string.UpgradePage_na)
            }

            // A plan whose offer was not found is hidden so it cannot be selected.
            if (!monthDone) {
                binding?.monthButtonLayout?.visibility = View.GONE
            }

            if (!yearDone) {
                binding?.yearButtonLayout?.visibility = View.GONE
            }
        }

        // Only the texts change on failure; both plan layouts stay visible and their offers stay
        // null.
        override fun onItemDetailFetchFailed() {
            binding?.yearMonthPrice?.text = getString(R.string.UpgradePage_na)
            binding?.yearPrice?.text = getString(R.string.UpgradePage_na)
            binding?.monthMonthPrice?.text = getString(R.string.UpgradePage_na)
        }
    }

    /**
     * Observers are registered before observeCheckoutData, which is called last, so billing setup
     * and price loading start only after every result observer is in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created before the binding because observeCheckoutData later relies on it.
        checkoutViewModel = ViewModelProviders.of(this)[CheckoutViewModel::class.java]

        binding = ActivityOnboardingPlansBinding.inflate(layoutInflater)
        // Binding must exist before bindViews and before any later binding?. access, which would
        // otherwise do nothing.
        setContentView(binding!!.root)
        bindViews(binding!!.root)

        userViewModel = ViewModelProviders.of(this)[UserViewModel::class.java]
        purchaseViewModel = ViewModelProviders.of(this)[PurchaseViewModel::class.java]

        // Draws the default yearly selection with 0 trial days; the button text is refreshed only
        // when a plan is tapped, not when offer details arrive.
        updatePlanSelectionUi()

        observeBaseErrors()
        observeJobStatus()
        observeJob()
        setButtonListeners()
        observeLoginSuccess()
        observeRestoreEvents()
        observeFreePlan()
        setupTermsLinks()

        // On TV builds the plan area gets a 150 dp margin on each side, converted to pixels.
        if(BuildUtil.isTVBuild()) {
            (binding?.plansLayout?.layoutParams as? FrameLayout.LayoutParams)?.let {
                it.marginStart = TooltipUtils.pxFromDp(150F).toInt()
                it.marginEnd = TooltipUtils.pxFromDp(150F).toInt()
            }

        }

        observeCheckoutData()
    }

    /**
     * Dismisses the dialog before the activity goes away, and unbinds the billing connection.
     */
    override fun onDestroy() {

        if (alertDialog?.isShowing == true) {
            alertDialog?.dismiss()
        }
        alertDialog = null
        itemDetailListener = null

        subscriptionUtil?.unbind()
        subscriptionUtil = null

        super.onDestroy()
    }

    /**
     * Requests details and inventory for the single current subscription id, and only once the
     * billing service reports that it is connected.
     */
    private fun initItems() {
        val subscriptions = ArrayList<String>()
        subscriptions.add(getCurrentSubscription().id)

        subscriptionUtil = SubscriptionUtil(object : SubscriptionUtil.BillingServiceListener {
            override fun onServiceConnected() {
                subscriptionUtil?.getItemDetails(itemDetailListener, subscriptions)

                subscriptionUtil?.getInventory(object : SubscriptionUtil.InventoryListener {
                    override fun onInventoryFetched(purchasedItems: List<Purchase>) {
                        // Only the first purchase is kept; showing the restore button makes
                        // showRestoreConfirmDialog reachable.
                        restorePurchase = purchasedItems[0]
                        binding?.restoreButton?.visibility = View.VISIBLE
                    }

                    override fun onNoData() {
                        // Ignore empty response
                    }
                })
            }

            // Without billing support the connection is released and prices are never filled in.
            override fun onNotSupported() {
                subscriptionUtil?.unbind()
            }
        })
    }

    /**
     * The OK button also finishes the activity, so every error shown through here ends this
     * screen; nothing is shown while the activity is already finishing.
     */
    fun showError(msg: String) {
        if (!isFinishing) {
            AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_name))
                    .setMessage(msg)
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.Common_OK)) { dialog: DialogInterface, _: Int -> dialog.dismiss() ; finish() }
                    .show()
        }
    }

    /**
     * Clears the dismiss listener set in showProgress first, so hiding progress from code does not
     * open the cancel-trial dialog through it.
     */
    override fun hideProgress() {
        progressBar?.setOnDismissListener(null)
        super.hideProgress()
    }

    /**
     * autoDismiss is always passed as false, whatever the caller asks for.
     */
    override fun showProgress(progressMessage: String, autoDismiss: Boolean) {
        super.showProgress(progressMessage, false)
        // Dismissing the progress while the trial is being set up asks whether to cancel it
        progressBar?.setOnDismissListener {
            if (isFreeTrialStarted()) {
                showCancelFreeTrialDialog()
            }
        }
        setProgressText()
    }

    /**
     * Read from global AppState on every call, so the id and plan identifiers always match the
     * current subscription there.
     */
    fun getCurrentSubscription(): InAppSubscription {
        return AppState.subscription
    }

    /**
     * Picks one triangle and one layout to highlight and greys the other two. For example, with
     * the monthly plan selected and freeTrialDaysMonth = 7, the month triangle shows, the year and
     * free triangles become INVISIBLE, and the button reads the XDaysFreeTrial string filled with
     * "7".
     */
    private fun updatePlanSelectionUi() {
        val triangle: ImageView?
        val triangleSatellite1: ImageView?
        val triangleSatellite2: ImageView?
        val selectedLayout: View?
        val unselectedLayout1: View?
        val unselectedLayout2: View?
        val startButton: TextView?

        if (freePlanSelected) {
            triangle = binding?.triangleFree
            triangleSatellite1 = binding?.triangleMonth
            triangleSatellite2 = binding?.triangleYear
            selectedLayout = binding?.freeButtonLayout
            unselectedLayout1 = binding?.monthButtonLayout
            unselectedLayout2 = binding?.yearButtonLayout
            startButton = binding?.startButton
            startButton?.text = getString(R.string.Plans_StartFree)
        } else {
            if (yearSelected) {
                triangle = binding?.triangleYear
                triangleSatellite1 = binding?.triangleMonth
                triangleSatellite2 = binding?.triangleFree
                selectedLayout = binding?.yearButtonLayout
                unselectedLayout1 = binding?.monthButtonLayout
                unselectedLayout2 = binding?.freeButtonLayout
                startButton = binding?.startButton

                if (freeTrialDaysYear > 0) {
                    startButton?.text = getString(R.string.FreeTrial_XDaysFreeTrial, freeTrialDaysYear.toString())
                } else {
                    startButton?.text = getString(R.string.Common_BuyNow)
                }
            } else {
                triangle = binding?.triangleMonth
                triangleSatellite1 = binding?.triangleYear
                triangleSatellite2 = binding?.triangleFree
                selectedLayout = binding?.monthButtonLayout
                unselectedLayout1 = binding?.yearButtonLayout
                unselectedLayout2 = binding?.freeButtonLayout
                startButton = binding?.startButton

                if (freeTrialDaysMonth > 0) {
                    startButton?.text = getString(R.string.FreeTrial_XDaysFreeTrial, freeTrialDaysMonth.toString())
                } else {
                    startButton?.text = getString(R.string.Common_BuyNow)
                }
            }
        }

        triangle?.visibility = View.VISIBLE
        triangleSatellite1?.visibility = View.INVISIBLE
        triangleSatellite2?.visibility = View.INVISIBLE

        selectedLayout?.setBackgroundResource(R.drawable.notice_selector)
        unselectedLayout1?.setBackgroundResource(R.drawable.free_plan_selector)
        unselectedLayout2?.setBackgroundResource(R.drawable.free_plan_selector)
    }

    /**
     * NEW_TASK plus CLEAR_TASK removes this screen from the back stack, so Back does not return to
     * onboarding.
     */
    fun navigateToMainActivity() {
        val intent = Intent(this, UIElements.TAB_BAR_ACTIVITY_CLASS)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    /**
     * Sets the shared static flag on SecondUpgradeFragment; the restore and error observers clear
     * it again. The purchase is then sent to the server, and the resulting restore event drives
     * the login.
     */
    fun onPurchaseSuccess(purchase: Purchase) {
        SecondUpgradeFragment.submittingPurchase = true
        showProgress()

        purchaseViewModel?.restorePurchase(purchase)
        AppLogger.i("OnboardingPlansActivity", "Purchase success " + purchase.orderId)
    }

    fun isFreeTrialStarted(): Boolean {
        return freeTrialStatus == FreeTrialStatus.STARTED
    }

    /**
     * Skipped while a job or a login request is already loading. The status is set to STARTED
     * before the request so the job observers act on its results.
     */
    fun startFreeTrial() {
        if (!JobRepository.instance().isLoading && !LoginRepository.instance().isLoading) {
            showProgress()
            freeTrialStatus = FreeTrialStatus.STARTED
            userViewModel?.startFreeTrial()
        }
    }

    /**
     * A response with prompt = true opens PlanSelectionActivity with the response as the "plan"
     * extra; any other non-null response starts the trial here; null shows a server-error toast.
     */
    private fun observeFreePlan() {
        userViewModel?.freePlan?.observe(this) { response ->
            hideProgress()

            if (response != null) {
                if (response.prompt == true) {
                    val intent = Intent(this, PlanSelectionActivity::class.java)
                    intent.putExtra("plan", response)
                    startActivity(intent)
                } else {
                    startFreeTrial()
                }
            } else {
                showCustomToast(R.string.Message_CreateUserInternalServerError, Toast.LENGTH_LONG)
            }
        }
    }

    /**
     * STARTED checks the status of the job code, PAUSED saves that check as the pending action,
     * and CANCELED deletes the job.
     */
    private fun observeJob() {
        userViewModel?.let {
            it.job?.observe(this) { code ->
                when (freeTrialStatus) {
                    FreeTrialStatus.PAUSED -> {
                        pendingAction = Runnable { userViewModel?.checkJobStatus(code) }
                    }

                    FreeTrialStatus.CANCELED -> {
                        userViewModel?.deleteJob(code)
                    }
                    else -> {
                        userViewModel?.checkJobStatus(code)
                    }
                }
            }
        }
    }

    /**
     * With CANCELED the current job value is deleted, or "" when there is no job; STARTED logs in
     * with the returned credentials.
     */
    private fun observeJobStatus() {
        userViewModel?.let {
            it.jobStatus?.observe(this) { status ->
                when (freeTrialStatus) {
                    FreeTrialStatus.PAUSED -> {
                        pendingAction = Runnable { loginWithJobStatus(status) }
                    }

                    FreeTrialStatus.CANCELED -> {
                        userViewModel?.deleteJob(userViewModel?.job?.value ?: "")
                    }
                    else -> {
                        loginWithJobStatus(status)
                    }

                }
            }
        }
    }

    /**
     * CANCELED also drops any pending action before logging out, so a later No in the dialog
     * cannot navigate.
     */
    private fun observeLoginSuccess() {
        userViewModel?.let { user ->
            user.loginSuccess?.observe(this) {
                when (freeTrialStatus) {
                    FreeTrialStatus.PAUSED -> {
                        pendingAction = Runnable { navigateToMainActivity() }
                    }

                    FreeTrialStatus.CANCELED -> {
                        pendingAction = null
                        user.logout(true)
                    }
                    else -> {
                        navigateToMainActivity()
                    }
                }
            }
        }
    }

    /**
     * Clears the pending action and offers to open the registration page in a browser.
     */
    private fun observeNotFoundError() {
        userViewModel?.let { userViewModel ->
            userViewModel.notFoundError?.observe(this) {
                pendingAction = null
                hideProgress()

                val msg = getString(R.string.Message_CreateUserInvalidParamsChoice)
                val positive = getString(R.string.Action_Go)
                val neutral = getString(R.string.Common_Cancel)

                showConfirmDialog(msg, positive, neutral)
            }
        }
    }

    /**
     * With a token present, code 202 replaces the server message with the extend-trial error;
     * otherwise the server message is shown. Errors without a message only hide progress.
     */
    private fun observeTrialErrors() {
        userViewModel?.trialRequestError?.observe(this) { it: RequestError ->
            pendingAction = null
            hideProgress()
            it.error?.let { msg: String ->
                if (AppState.token != "") {
                    if (it.code != null && it.code == 202) {
                        showError(getString(R.string.PlanSelection_ExtendError))
                    } else {
                        showError(msg)
                    }
                } else {
                    showError(msg)
                }
            }
        }

        // Clears the submitting flag set in onPurchaseSuccess before showing the restore error.
        purchaseViewModel?.restoreRequestError?.observe(this) { it: RequestError ->
            SecondUpgradeFragment.submittingPurchase = false
            hideProgress()
            it.error?.let { msg: String -> showError(msg) }
        }
    }

    /**
     * Observes static LiveData shared through BaseViewModel; setting hideProgress to true reports
     * to its other observers that progress was hidden here.
     */
    private fun observeBaseErrors() {
        BaseViewModel.noNetworkError.observe(this) {
            hideProgress()
            BaseViewModel.hideProgress.value = true
            showError(getString(R.string.NoInternetConnectionWarning_Text))
        }

        BaseViewModel.unknownError.observe(this) { it: RequestError ->
            it.error?.let {
                hideProgress()
                BaseViewModel.hideProgress.value = true
                showError(it)
            }
        }

        BaseViewModel.apiError.observe(this) {
            // On the main dispatcher, waits 200 ms before hiding progress and showing the API
            // error.
            lifecycleScope.launch(Dispatchers.Main) {
                delay(200)
                hideProgress()
                BaseViewModel.hideProgress.value = true
                showError(getString(R.string.APIError_NotAvailable))
            }
        }

        observeTrialErrors()
        observeNotFoundError()
    }

    /**
     * Each checkout-data emission runs initItems, which builds a new billing connection.
     */
    private fun observeCheckoutData() {
        checkoutViewModel?.getCheckoutData()
        CheckoutViewModel.checkoutData.observe(this) {
            initItems()
        }
    }

    /**
     * first and second are passed to login as the two credential arguments; setting STARTED lets
     * the following login success navigate to the main screen.
     */
    private fun observeRestoreEvents() {
        purchaseViewModel?.restore?.observe(this) { restore: Pair<String, String>? ->
            SecondUpgradeFragment.submittingPurchase = false
            hideProgress()
            freeTrialStatus = FreeTrialStatus.STARTED

            restore?.let {
                userViewModel?.login(false, restore.first, restore.second)
            }
        }

        // Opens the password modal for the given email; the entered password reaches
        // RestorePasswordCallback.
        purchaseViewModel?.openRestorePurchaseModal?.observe(this) { email ->
            SecondUpgradeFragment.submittingPurchase = false
            hideProgress()

            val instance = RestorePurchaseModal.alert(this, RestorePasswordCallback(this))
            instance.show(email)
        }
    }

    /**
     * The positive button opens the registration URL; the neutral button only closes the dialog.
     */
    private fun showConfirmDialog(msg: String, positive: String, neutral: String) {
        val dialogBuilder = AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(positive) { dialog: DialogInterface, _: Int ->
                    openRegisterUrl()
                    dialog.dismiss()
                }
                .setNeutralButton(neutral) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
        dialogBuilder.show()
    }

    private fun showRestoreConfirmDialog() {
        AlertDialog.Builder(this)
                .setMessage(getString(R.string.SettingsPage_RestorePurchaseDescription))
                .setPositiveButton(getString(R.string.Common_Yes)) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    showProgress()
                    // Restores restorePurchase without a password; the restore or
                    // openRestorePurchaseModal events continue the flow.
                    purchaseViewModel?.restorePurchase(restorePurchase!!)
                }
                .setNegativeButton(getString(R.string.Common_No)) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                .show()
    }

    /**
     * While PAUSED, observers store only their latest result in pendingAction, each one
     * overwriting the one before. Yes cancels: it deletes the job unless one is still loading and
     * logs out. No resumes: it sets STARTED, shows progress and runs the saved action once.
     */
    private fun showCancelFreeTrialDialog() {
        freeTrialStatus = FreeTrialStatus.PAUSED
        alertDialog = AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.FreeTrial_Cancel))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.Common_Yes)) { dialog: DialogInterface, _: Int ->
                    freeTrialStatus = FreeTrialStatus.CANCELED
                    if (!JobRepository.instance().isLoading) {
                        userViewModel?.deleteJob(userViewModel?.job?.value ?: "")
                    }
                    userViewModel?.logout(true)
                    dialog.dismiss()
                }
                .setNegativeButton(getString(R.string.Common_No)) { dialog: DialogInterface, _: Int ->
                    freeTrialStatus = FreeTrialStatus.STARTED
                    showProgress()
                    if (pendingAction != null) {
                        pendingAction!!.run()
                        pendingAction = null
                    }
                    dialog.dismiss()
                }
                .show()
    }

    /**
     * Clears the HTTP cache and any current session before logging in with the job's credentials.
     * A null username or password throws at !!, and the catch reports the job and response to
     * Sentry and posts a trial error, which observeTrialErrors shows.
     */
    private fun loginWithJobStatus(it: JobStatusWrapper) {
        CacheModule.clearCache()
        try {
            if (AppState.token != "") {
                userViewModel?.logout(true)
            }
            userViewModel?.login(true, it.username!!, it.password!!)
        } catch (e: Exception) {
            val extra = HashMap<String, String>()
            extra["Job"] = userViewModel?.job?.value ?: ""
            extra["Response"] = Gson().toJson(it, JobStatusWrapper::class.java)
            CustomSentryManager.reportEvent(extra, "CHECK JOB STATUS ERROR", null, SentryLevel.ERROR, SentryType.GLOBAL, e)
            userViewModel?.trialRequestError?.value = UnknownError(getString(R.string.Message_CreateUserInternalServerError))
        }
    }

    private fun openRegisterUrl() {
        // The registration URL string is formatted with the current language; the check for a
        // resolving activity avoids starting an intent that no app can handle.
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.register_url, LanguageUtil.getLanguage())))
        if (browserIntent.resolveActivity(packageManager) != null) {
            startActivity(browserIntent)
        } else {
            showError(getString(R.string.activity_no_resolution_browser))
        }
    }

    private fun setButtonListeners() {
        // Progress is shown first for both branches; the free branch continues in observeFreePlan.
        binding?.startButton?.setOnClickListener {
            showProgress()

            val offerToken: String?

            if (freePlanSelected) {
                userViewModel?.getFreePlan()
            } else {
                if (yearSelected) {
                    offerToken = yearlyOffer?.offerToken
                } else {
                    offerToken = monthlyOffer?.offerToken
                }

                // Buys the current subscription id with the selected offer token; a success
                // continues in onPurchaseSuccess, and a failure is only logged.
                subscriptionUtil?.buyItem(this, getCurrentSubscription().id, offerToken, object : SubscriptionUtil.BuyListener {
                    override fun onPurchaseSuccess(purchase: Purchase) {
                        this@OnboardingPlansActivity.onPurchaseSuccess(purchase)
                    }

                    override fun onPurchaseFail() {
                        AppLogger.i("OnboardingPlansActivity", "Purchase failed in onActivityResult")
                    }
                })
            }
        }

        // The three plan layouts only change the selection flags and redraw the UI.
        binding?.yearButtonLayout?.setOnClickListener {
            freePlanSelected = false
            yearSelected = true
            updatePlanSelectionUi()
        }

        binding?.monthButtonLayout?.setOnClickListener {
            freePlanSelected = false
            yearSelected = false
            updatePlanSelectionUi()
        }

        binding?.freeButtonLayout?.setOnClickListener {
            freePlanSelected = true
            yearSelected = false
            updatePlanSelectionUi()
        }

        binding?.backButton?.setOnClickListener {
            finish()
        }

        // Only visible once the inventory has returned a purchase.
        binding?.restoreButton?.setOnClickListener {
            showRestoreConfirmDialog()
        }
    }

    /**
     * makeLinks turns the two title substrings of the formatted terms text into links that open
     * WebViewActivity with the legal or privacy URL.
     */
    private fun setupTermsLinks() {
        binding?.termsTextView?.movementMethod = LinkMovementMethod.getInstance()
        binding?.termsTextView?.text = getString(R.string.Intro_Terms, getString(R.string.SettingsPage_TermsOfService), getString(R.string.Settings_PrivacyPolicyTitle))
        binding?.termsTextView?.makeLinks(
            Pair(getString(R.string.SettingsPage_TermsOfService), View.OnClickListener {
                startActivity(WebViewActivity.buildIntent(this@OnboardingPlansActivity, getString(R.string.legal_url), getString(R.string.SettingsPage_TermsOfService)))
            }),
            Pair(getString(R.string.Settings_PrivacyPolicyTitle), View.OnClickListener {
                startActivity(WebViewActivity.buildIntent(this@OnboardingPlansActivity, getString(R.string.privacy_policy_url), getString(R.string.Settings_PrivacyPolicyTitle)))
            })
        )

    }
}
