/*
 * Shows a monthly and a yearly subscription offer, lets the user pick one, runs the Play Billing
 * purchase and then updates the account from the server's answer. onViewCreated starts the billing
 * connection, and SubscriptionUtil asks for product details only after the service connects.
 * itemDetailListener then stores monthlyOffer and yearlyOffer and fills the price labels. The buy
 * button passes the chosen offer's token to SubscriptionUtil, and a successful purchase goes to
 * PurchaseViewModel.submitPurchase. Its LiveData answer either logs in with returned credentials
 * or reloads the session. The shared companion flag submittingPurchase is true while a submission
 * is pending and is cleared on error, login or reload.
 */
package com.android.vpn.fragments

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IntDef
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.android.billingclient.api.Purchase
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.activities.ContactSupportActivity
import com.android.vpn.activities.FreeTrialActivity
import com.android.vpn.activities.WebViewActivity
import com.android.vpn.constants.UIElements
import com.android.vpn.databinding.SecondFragmentUpgradeBinding
import com.android.vpn.errors.RequestError
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.responses.UserResponse
import com.android.vpn.models.wrappers.InAppSubscription
import com.android.vpn.models.wrappers.SubscriptionPeriod
import com.android.vpn.repositories.BaseRepository
import com.android.vpn.repositories.UserRepository
import com.android.vpn.retrofit.CacheModule
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.BuildUtil
import com.android.vpn.utils.SubscriptionUtil
import com.android.vpn.viewmodels.PurchaseViewModel
import com.android.vpn.viewmodels.ServersViewModel
import com.android.vpn.viewmodels.UserViewModel
import java.util.Locale

class SecondUpgradeFragment : BaseFragment<SecondFragmentUpgradeBinding>() {
    /**
     * Created in connectBilling and unbound and nulled in onDestroyView; while it is null,
     * startPurchase calls nothing.
     */
    private var subscriptionUtil: SubscriptionUtil? = null
    var purchaseViewModel: PurchaseViewModel? = null
    var userViewModel: UserViewModel? = null
    /**
     * Each offer is set only when onItemDetailsFetched finds a matching offer. While it is null,
     * the buy button falls back to Buy Now and startPurchase passes a null token.
     */
    private var monthlyOffer: SubscriptionOfferDetails? = null
    private var yearlyOffer: SubscriptionOfferDetails? = null
    /**
     * Decides which offer the buy button, the highlight and the focus handlers refer to; yearly is
     * the default.
     */
    private var yearlySelected = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The rest of the fragment reads binding with safe calls, so view work after the view is
        // gone does nothing.
        binding = SecondFragmentUpgradeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * The listener is cleared before unbinding, so a later service-connected callback passes null
     * to getItemDetails instead of this fragment's listener.
     */
    override fun onDestroyView() {
        itemDetailListener = null
        subscriptionUtil?.unbind()
        subscriptionUtil = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both view models are scoped to this fragment, so their LiveData lives as long as this
        // fragment instance.
        purchaseViewModel = ViewModelProviders.of(this).get(
            PurchaseViewModel::class.java
        )
        userViewModel = ViewModelProviders.of(this)[UserViewModel::class.java]
        requestSubscriptionDetails()
        setupTermsText()
        observePurchaseData()
        observeLoginSuccess()
        observeRequestError()

        binding?.offer1?.setOnClickListener { view1: View? -> this.selectMonthlyOffer(view1!!) }
        binding?.offer2?.setOnClickListener { view1: View? -> this.selectYearlyOffer(view1!!) }
        binding?.offer1?.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean -> this.onOffer1FocusChanged(v!!, hasFocus) }
        binding?.offer2?.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean -> this.onOffer2FocusChanged(v!!, hasFocus) }
        binding?.buyNowButton?.text = getString(R.string.Common_BuyNow).uppercase(
            Locale.ROOT
        )

        // Starts false, so with no hosting activity the back button stays visible. When an intent
        // exists but lacks fromPromo, getBooleanExtra returns false, the flag becomes true and the
        // back button is hidden. Only fromPromo=true keeps it.
        var showBackBtn = false
        activity?.intent?.let { intent: Intent ->
            showBackBtn = !intent.getBooleanExtra("fromPromo", false)
        }

        if (showBackBtn) {
            binding?.backButton?.visibility = View.GONE
        }

        setListeners()

        // On TV builds the close button takes initial focus, so D-pad navigation has a starting
        // point.
        if (BuildUtil.isTVBuild()) {
            binding?.closeButton?.requestFocus()
        }

        // Yearly is highlighted at once; the button text is corrected only when product details
        // arrive and updateBuyButtonText runs.
        yearlySelected = true
        showYearlySelected()
    }

    /**
     * Drops the user hash, the HTTP cache and the cached server list, then fetches user info
     * again. On any response it restarts the tab bar activity in a cleared task; the response
     * content is not read.
     */
    fun resetSessionAndReload() {
        AppState.user.hash = null
        submittingPurchase = false
        CacheModule.clearCache()
        ServersViewModel.servers.value = null
        UserRepository.Companion.instance().getUserInfo(object : BaseRepository.APIResponse<UserResponse> {
            override fun onResponse(userResponse: ResponseWrapper<UserResponse>) {
                val intent = Intent(context, UIElements.TAB_BAR_ACTIVITY_CLASS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
        })
    }

    /**
     * Takes the selected offer's trial length from the view model. For example, a yearly offer
     * with a 7-day trial fills FreeTrial_TryXDaysFreeTrial with "7" and upper-cases it. With no
     * offer, no view model or a trial of 0, the button reads Buy Now.
     */
    private fun updateBuyButtonText() {
        val purchaseOffer: SubscriptionOfferDetails? = if (yearlySelected) yearlyOffer else monthlyOffer
        var freeTrial = 0
        if (purchaseOffer != null && purchaseViewModel != null) {
            freeTrial = purchaseViewModel!!.getFreeTrialPeriod(purchaseOffer)
        }
        binding?.buyNowButton?.text = if (freeTrial > 0)
            getString(R.string.FreeTrial_TryXDaysFreeTrial, freeTrial.toString())
                .uppercase(Locale.ROOT)
        else
            getString(R.string.Common_BuyNow).uppercase(Locale.ROOT)
    }

    private fun setListeners() {
        binding?.buyNowButton?.setOnClickListener { view: View? -> this.startPurchase(view!!) }
        binding?.closeButton?.setOnClickListener { view: View? -> this.onCloseClicked(view!!) }
        binding?.backButton?.setOnClickListener { view: View? -> this.onBackClicked(view!!) }
    }

    /**
     * Clears submittingPurchase so a later purchase is not blocked. The dialog is shown only while
     * attached to an activity, because requireContext would throw otherwise.
     */
    override fun showError(msg: String, showQuit: Boolean) {
        submittingPurchase = false
        if (activity != null) {
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.app_name))
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.ContactSupportPage_Title)) { dialogInterface: DialogInterface?, i: Int ->
                    this.openContactSupport(
                        dialogInterface!!,
                        i
                    )
                }
                .setNegativeButton(getString(R.string.Common_Cancel)) { dialogInterface: DialogInterface, i: Int ->
                    this.dismissDialog(
                        dialogInterface,
                        i
                    )
                }
                .show()
        }
    }

    /**
     * The two link titles are placed into the Intro_Terms text, and makeLinks makes exactly those
     * substrings clickable. LinkMovementMethod is set first because span clicks are not delivered
     * without it.
     */
    private fun setupTermsText() {
        binding?.termsTextView?.movementMethod = LinkMovementMethod.getInstance()
        binding?.termsTextView?.text = getString(
            R.string.Intro_Terms,
            getString(R.string.SettingsPage_TermsOfService),
            getString(R.string.Settings_PrivacyPolicyTitle)
        )
        binding?.termsTextView?.makeLinks(
            Pair(
                getString(R.string.SettingsPage_TermsOfService),
                View.OnClickListener { view: View? -> this.openTermsOfService(view!!) }
            ),
            Pair(
                getString(R.string.Settings_PrivacyPolicyTitle),
                View.OnClickListener { view: View? -> this.openPrivacyPolicy(view!!) }
            )
        )
    }

    private fun openTermsOfService(v: View) {
        startActivity(
            WebViewActivity.buildIntent(
                requireContext(),
                getString(R.string.legal_url),
                getString(R.string.SettingsPage_TermsOfService)
            )
        )
    }

    private fun openPrivacyPolicy(v: View) {
        startActivity(
            WebViewActivity.buildIntent(
                requireContext(),
                getString(R.string.privacy_policy_url),
                getString(R.string.Settings_PrivacyPolicyTitle)
            )
        )
    }

    /**
     * Prefills the support form with "Job ID <id>" when the view model has a non-empty current job
     * id; otherwise it passes an empty string.
     */
    private fun openContactSupport(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
        val jobId = purchaseViewModel?.currentJobId ?: ""
        startActivity(
            ContactSupportActivity.buildIntent(
                requireActivity(), (if (!TextUtils.isEmpty(jobId)) "Job ID $jobId" else "")
            )
        )
    }

    private fun dismissDialog(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }

    /**
     * The visibility swap runs as the start action of each 200 ms alpha animation, so the monthly
     * triangle and checkmark appear and the yearly ones hide. The monthly card is fully opaque and
     * the yearly card is dimmed to 0.2. A focused monthly card keeps the focus selector drawable,
     * so the TV focus highlight is not painted over by the selected colour.
     */
    private fun showMonthlySelected() {
        val triangle1 = binding?.triangle1
        val triangle2 = binding?.triangle2
        val offer1 = binding?.offer1
        val offer2 = binding?.offer2
        val checkMark1 = binding?.checkmark1
        val checkMark2 = binding?.checkmark2

        triangle1?.animate()?.alpha(1f)?.setDuration(200)
            ?.withStartAction { triangle1.visibility = View.VISIBLE }

        triangle2?.animate()?.alpha(1f)?.setDuration(200)
            ?.withStartAction { triangle2.visibility = View.INVISIBLE }

        checkMark1?.animate()?.alpha(1f)?.setDuration(200)
            ?.withStartAction { checkMark1.visibility = View.VISIBLE }

        checkMark2?.animate()?.alpha(1f)?.setDuration(200)
            ?.withStartAction { checkMark2.visibility = View.INVISIBLE }

        offer1?.alpha = 1f
        offer2?.alpha = 0.2f

        if (offer1 != null && offer1.isFocused) {
            offer1.setBackgroundResource(R.drawable.selector_list_item)
        } else {
            offer1?.setBackgroundColor(Color.parseColor("#2AA9E0"))
        }

        offer2?.setBackgroundColor(Color.WHITE)
        binding?.leftButtonLayout?.setBackgroundResource(R.drawable.shape_rectangle_border)
        binding?.rightButtonLayout?.setBackgroundResource(Resources.ID_NULL)
    }

    /**
     * Mirror of showMonthlySelected with the sides swapped: the yearly card, triangle, checkmark
     * and right border are shown, and the monthly ones are hidden or dimmed.
     */
    private fun showYearlySelected() {
        val triangle1 = binding?.triangle1
        val triangle2 = binding?.triangle2
        val offer1 = binding?.offer1
        val offer2 = binding?.offer2
        val checkMark1 = binding?.checkmark1
        val checkMark2 = binding?.checkmark2

        triangle2?.animate()?.alpha(1f)?.setDuration(200)
            ?.withStartAction { triangle2.visibility = View.VISIBLE }

        triangle1?.animate()?.alpha(1f)?.setDuration(200)
            ?.withStartAction { triangle1.visibility = View.INVISIBLE }

        checkMark2?.animate()?.alpha(1f)?.setDuration(200)
            ?.withStartAction { checkMark2.visibility = View.VISIBLE }

        checkMark1?.animate()?.alpha(1f)?.setDuration(200)
            ?.withStartAction { checkMark1.visibility = View.INVISIBLE }

        offer2?.alpha = 1f
        offer1?.alpha = 0.2f

        if (offer2 != null && offer2.isFocused) {
            offer2.setBackgroundResource(R.drawable.selector_list_item)
        } else {
            offer2?.setBackgroundColor(Color.parseColor("#2AA9E0"))
        }

        offer1?.setBackgroundColor(Color.WHITE)
        binding?.leftButtonLayout?.setBackgroundResource(Resources.ID_NULL)
        binding?.rightButtonLayout?.setBackgroundResource(R.drawable.shape_rectangle_border)
    }

    /**
     * The visuals are updated before the text, and the text depends on yearlySelected, which is
     * set first.
     */
    private fun selectMonthlyOffer(v: View) {
        yearlySelected = false
        showMonthlySelected()
        updateBuyButtonText()
    }

    private fun selectYearlyOffer(v: View) {
        yearlySelected = true
        showYearlySelected()
        updateBuyButtonText()
    }

    /**
     * Gaining focus shows the selector drawable. Losing focus redraws the current selection, so
     * the card returns to its selected or plain colour instead of keeping the focus background.
     */
    private fun onOffer1FocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.selector_list_item)
        } else {
            if (yearlySelected) {
                showYearlySelected()
            } else {
                showMonthlySelected()
            }
        }
    }

    private fun onOffer2FocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.selector_list_item)
        } else {
            if (yearlySelected) {
                showYearlySelected()
            } else {
                showMonthlySelected()
            }
        }
    }

    /**
     * The token comes from whichever offer is selected. Failure is only logged; success hands the
     * Purchase to handlePurchase for server submission.
     */
    private fun startPurchase(v: View?) {
        val offerToken = if (yearlySelected) yearlyOffer?.offerToken else monthlyOffer?.offerToken
        subscriptionUtil?.buyItem(
            requireActivity(), AppState.subscription.id, offerToken,
            object : SubscriptionUtil.BuyListener {
                override fun onPurchaseFail() {
                    AppLogger.i("SecondUpgradeFragment", "Purchase failed in onActivityResult")
                }

                override fun onPurchaseSuccess(purchase: Purchase) {
                    handlePurchase(purchase)
                }
            }
        )
    }

    /**
     * Setting FreeTrialActivity.close before finishing lets observers of that shared value react;
     * the back button only finishes the activity.
     */
    private fun onCloseClicked(v: View) {
        FreeTrialActivity.close.value = true
        finishActivity()
    }

    private fun onBackClicked(v: View) {
        finishActivity()
    }

    fun finishActivity() {
        if (activity != null) {
            activity!!.finish()
        }
    }

    /**
     * Marks a submission as in flight and shows progress until onPurchaseResult or
     * onPurchaseRequestError hides it.
     */
    fun handlePurchase(purchase: Purchase) {
        submittingPurchase = true
        showProgress()
        if (purchaseViewModel != null) {
            purchaseViewModel!!.submitPurchase(purchase)
        }
        AppLogger.i("SecondUpgradeFragment", "Purchase success " + purchase.orderId)
    }

    /**
     * Only the single product id from AppState.subscription is requested; both periods are offers
     * within that product.
     */
    fun requestSubscriptionDetails() {
        val skus = ArrayList<String>()
        skus.add(AppState.subscription.id)
        connectBilling(skus)
    }

    /**
     * Details are requested only after the billing service reports it is connected. onNotSupported
     * does nothing, so the offers stay unloaded and both offer layouts keep their initial
     * visibility.
     */
    fun connectBilling(b: ArrayList<String>) {
        subscriptionUtil = SubscriptionUtil(object : SubscriptionUtil.BillingServiceListener {
            override fun onServiceConnected() {
                subscriptionUtil?.getItemDetails(itemDetailListener, b)
            }

            override fun onNotSupported() {}
        })
    }

    /**
     * For each period, getFirstOffer picks an offer matching that period's sku. The label shows
     * the last pricing phase, which is the recurring price after any trial or intro phases. For
     * example, phases [free trial, 49.99/year] display "49.99 per year" in the form of the
     * FreeTrial_PerYear string.
     */
    var itemDetailListener: SubscriptionUtil.ItemDetailListener? =
        object : SubscriptionUtil.ItemDetailListener {
            override fun onItemDetailsFetched(productDetails: ProductDetails?) {
                val sub: InAppSubscription = AppState.subscription
                val monthly_sku: SubscriptionPeriod = sub.month
                val yearly_sku: SubscriptionPeriod = sub.year
                val offersMonth = purchaseViewModel?.getFirstOffer(
                    productDetails?.subscriptionOfferDetails,
                    monthly_sku
                )
                val monthlyAvailable = offersMonth != null

                if (offersMonth != null) {
                    monthlyOffer = offersMonth

                    binding?.monthlyOfferPerMonth?.text = (offersMonth.pricingPhases.pricingPhaseList.last()?.formattedPrice + " " +
                            getString(R.string.FreeTrial_PerMonth).lowercase(Locale.ROOT))

                    binding?.monthlyOfferPerWeek?.text = purchaseViewModel?.getPricePerWeek(requireContext(), offersMonth, false)
                    binding?.leftButtonLayout?.visibility = View.VISIBLE
                }

                val offersYear = purchaseViewModel?.getFirstOffer(
                    productDetails?.subscriptionOfferDetails,
                    yearly_sku
                )
                val yearlyAvailable = offersYear != null

                if (offersYear != null) {
                    yearlyOffer = offersYear

                    binding?.yearlyOfferPerYear?.text = (offersYear.pricingPhases.pricingPhaseList.last()?.formattedPrice + " " +
                            getString(R.string.FreeTrial_PerYear).lowercase(Locale.ROOT))

                    binding?.yearlyOfferPerWeek?.text = purchaseViewModel?.getPricePerWeek(requireContext(), offersYear, true)
                    binding?.rightButtonLayout?.visibility = View.VISIBLE
                }

                // Runs after both offers are stored, so the trial text reflects the default yearly
                // selection.
                updateBuyButtonText()

                val offers = productDetails?.subscriptionOfferDetails

                // With no details or no offers, both price labels show the n/a string. Both
                // layouts are also hidden below, because neither offer was found.
                if (productDetails == null || offers == null || offers.isEmpty()) {
                    binding?.monthlyOfferPerMonth?.text = getString(R.string.UpgradePage_na)
                    binding?.yearlyOfferPerYear?.text = getString(R.string.UpgradePage_na)
                }

                // Layouts are made visible only above, when an offer was found. An unavailable
                // period is removed here, so it cannot be selected.
                if (!monthlyAvailable) {
                    binding?.leftButtonLayout?.visibility = View.GONE
                }

                if (!yearlyAvailable) {
                    binding?.rightButtonLayout?.visibility = View.GONE
                }
            }

            override fun onItemDetailFetchFailed() {
            }
        }

    /**
     * The emitted value is not checked: each loginSuccess emission restarts the tab bar activity.
     */
    fun observeLoginSuccess() {
        userViewModel?.loginSuccess?.observe(
            this
        ) { success: Boolean? -> this.navigateToTabBar(success) }
    }

    /**
     * The observer is registered with the fragment itself as lifecycle owner. Each emission must
     * be non-null, because the pair is force-unwrapped.
     */
    fun observePurchaseData() {
        purchaseViewModel?.data?.observe(
            this
        ) { stringStringPair: Pair<Boolean, Pair<String, String>?>? ->
            this.onPurchaseResult(
                stringStringPair!!
            )
        }
    }

    fun observeRequestError() {
        purchaseViewModel?.purchaseRequestError
            ?.observe(this) { error: RequestError? -> this.onPurchaseRequestError(error) }
    }

    private fun navigateToTabBar(b: Boolean?) {
        val intent = Intent(context, UIElements.TAB_BAR_ACTIVITY_CLASS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    /**
     * Credentials in the second element mean the server issued an account. The current user is
     * logged out, and the new first/second pair is used as username and password; the resulting
     * loginSuccess then opens the tab bar. Without credentials the session is reset and reloaded
     * instead.
     */
    private fun onPurchaseResult(stringStringPair: Pair<Boolean, Pair<String, String>?>) {
        hideProgress()
        if (stringStringPair.second != null) {
            userViewModel?.logout(true)
            submittingPurchase = false
            val credentials = stringStringPair.second!!
            userViewModel?.login(false, credentials.first, credentials.second)
        } else {
            resetSessionAndReload()
        }
    }

    /**
     * An error with no message only hides progress and leaves submittingPurchase as it was.
     */
    private fun onPurchaseRequestError(error: RequestError?) {
        hideProgress()
        if (error != null) {
            val errorMessage = error.error
            if (errorMessage != null) {
                showError(errorMessage)
            }
        }
    }

    /**
     * Lint-only annotation restricting int values to FREE_RENEWAL or ACCOUNT_UPGRADE; source
     * retention keeps it out of the compiled class.
     */
    @IntDef(FREE_RENEWAL, ACCOUNT_UPGRADE)
    @Retention(AnnotationRetention.SOURCE)
    internal annotation class UpgradeType

    companion object {
        const val FREE_RENEWAL: Int = 0
        const val ACCOUNT_UPGRADE: Int = 1
        /**
         * Lives in the companion, so every instance in the process shares one value.
         */
        var submittingPurchase: Boolean = false
    }
}
