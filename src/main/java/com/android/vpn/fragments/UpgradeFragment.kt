/*
 * Shows an upgrade screen that offers up to two subscription products, fetches their prices
 * through SubscriptionUtil and lets the user buy one. onViewCreated passes the user's two product
 * ids to loadItems, which hides the button for any id that is "n/a" and sends the rest to
 * connectBilling. Once the billing service connects, itemDetailListener fills in the prices and
 * click actions. A successful purchase goes through handlePurchase to PurchaseViewModel.
 * observeData then resets session state and switches tabs, while observeRequestError shows a
 * dialog that offers support. onDestroyView drops the listener and unbinds billing.
 */
package com.android.vpn.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IntDef
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.activities.ContactSupportActivity
import com.android.vpn.activities.TabBarActivity
import com.android.vpn.adapters.WalkthroughPagerAdapter
import com.android.vpn.databinding.ActionBarBinding
import com.android.vpn.databinding.FragmentUpgradeBinding
import com.android.vpn.retrofit.CacheModule
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.SubscriptionUtil
import com.android.vpn.viewmodels.PurchaseViewModel
import com.android.vpn.viewmodels.ServersViewModel
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UpgradeFragment : BaseFragment<FragmentUpgradeBinding>() {

    /**
     * Lint checks that annotated Int values are FREE_RENEWAL or ACCOUNT_UPGRADE; SOURCE retention
     * keeps the annotation out of compiled classes.
     */
    @IntDef(FREE_RENEWAL, ACCOUNT_UPGRADE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class UpgradeType

    private var subscriptionUtil: SubscriptionUtil? = null

    private var purchaseViewModel: PurchaseViewModel? = null

    /**
     * Set by loadItems, including "n/a" values; itemOne drives the top button and itemTwo the
     * bottom one when details arrive.
     */
    private var itemOne: String = ""
    private var itemTwo: String = ""

    /**
     * Nullable so onDestroyView can clear it; connectBilling reads this field when the service
     * connects, not when the billing object is created.
     */
    private var itemDetailListener: SubscriptionUtil.ItemDetailListener? = object : SubscriptionUtil.ItemDetailListener {
        override fun onItemDetailsFetched(productDetails: ProductDetails?) {
            // A single result is wrapped in a list, so the loop runs once for a product and not at
            // all for null.
            val list = productDetails?.let { listOf(it) }
            val buffer = list ?: ArrayList()

            // The click lambdas capture these local copies, so each button buys the id it matched
            // when the details arrived.
            val id2 = itemTwo
            val id1 = itemOne
            for (skuDetails in buffer) {
                // The subscription price is the last pricing phase of its first offer.
                val price = skuDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.formattedPrice
                // Matching is by exact id, so an id equal to both itemOne and itemTwo sets up both
                // buttons with the same price.
                if (TextUtils.equals(skuDetails.productId, id1)) {
                    binding?.topButtonLayout?.visibility = View.VISIBLE

                    binding?.upgradeButtonTop?.setText(price)
                    binding?.upgradeButtonTop?.setOnClickAction {
                        subscriptionUtil?.buyItem(requireActivity(), id1, AppState.user.uuid ?: "", object : SubscriptionUtil.BuyListener {
                            override fun onPurchaseFail() {
                                AppLogger.i("UpgradeFragment", "Purchase failed in onActivityResult")
                            }

                            override fun onPurchaseSuccess(purchase: Purchase) {
                                handlePurchase(purchase)
                            }
                        })
                    }
                }

                if (TextUtils.equals(skuDetails.productId, id2)) {
                    binding?.bottomButtonLayout?.visibility = View.VISIBLE

                    binding?.upgradeButtonBottom?.setText(price)
                    binding?.upgradeButtonBottom?.setOnClickAction {
                        subscriptionUtil?.buyItem(requireActivity(), id2, AppState.user.uuid ?: "", object : SubscriptionUtil.BuyListener {
                            override fun onPurchaseFail() {
                                AppLogger.i("UpgradeFragment", "Purchase failed in onActivityResult")
                            }

                            override fun onPurchaseSuccess(purchase: Purchase) {
                                handlePurchase(purchase)
                            }
                        })
                    }
                }
            }

            // Only a null productDetails reaches this branch, because a wrapped product always
            // gives a one-element list.
            if (list.isNullOrEmpty()) {
                binding?.upgradeButtonTop?.setText(getString(R.string.UpgradePage_na))
                binding?.upgradeButtonBottom?.setText(getString(R.string.UpgradePage_na))
            }

            // Progress stops on every delivery, even when the product matched neither id.
            binding?.upgradeButtonTop?.hideProgress()
            binding?.upgradeButtonBottom?.hideProgress()
        }

        // A failed fetch does nothing here, so hideProgress is not called on either button.
        override fun onItemDetailFetchFailed() {}
    }

    /**
     * Builds a new SubscriptionUtil. Details are requested only from onServiceConnected, so prices
     * arrive asynchronously after the connection. onNotSupported only stops the progress
     * indicators and leaves the labels unchanged.
     */
    fun connectBilling(itemSkus: ArrayList<String>) {
        subscriptionUtil = SubscriptionUtil(object : SubscriptionUtil.BillingServiceListener {
            override fun onNotSupported() {
                binding?.upgradeButtonTop?.hideProgress()
                binding?.upgradeButtonBottom?.hideProgress()
            }

            override fun onServiceConnected() {
                // Guards against the case where onDestroyView cleared subscriptionUtil before the
                // connection callback fired.
                if (subscriptionUtil != null) {
                    subscriptionUtil?.getItemDetails(itemDetailListener, itemSkus)
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = FragmentUpgradeBinding.inflate(inflater, container, false)
        binding = view
        // The action bar views are bound from the same root, so they must exist inside this
        // fragment's layout.
        actionBar = ActionBarBinding.bind(view.root)
        return view.root
    }

    override fun onDestroyView() {
        // Listener and billing are released before the base class tears down the view.
        itemDetailListener = null
        subscriptionUtil?.unbind()
        subscriptionUtil = null

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Labels are rebound on every resume, not only when the view is created.
        bindLabels()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is scoped to this fragment and must exist before observeData and
        // observeRequestError run, because both skip silently when it is null.
        purchaseViewModel = ViewModelProviders.of(this).get(PurchaseViewModel::class.java)

        setupTutorialPager()

        val user = AppState.user
        loadItems(user.itemOneId(), user.itemTwoId())

        actionBar?.backButton?.setOnClickListener { selectHomeTab() }

        observeData()
        observeRequestError()
    }

    /**
     * Selects tab 0 of the host TabBarActivity; it does nothing if the host is another activity or
     * the fragment is detached.
     */
    fun selectHomeTab() {
        (activity as? TabBarActivity)?.selectTab(0)
    }

    /**
     * Raises the shared submittingPurchase flag before submitting; showError or resetSession
     * clears it again.
     */
    fun handlePurchase(purchase: Purchase) {
        submittingPurchase = true

        purchaseViewModel?.submitPurchase(purchase)
        AppLogger.i("UpgradeFragment", "Purchase success ${purchase.orderId}")
    }

    fun hideTopButton() {

        binding?.topButtonLayout?.visibility = View.GONE
    }

    /**
     * Clears submittingPurchase and shows the dialog only while the fragment is attached. The
     * support button passes "Job ID " plus the view model's current job id, for example "Job ID
     * 42", or an empty message when there is no job id.
     */
    override fun showError(msg: String, showQuit: Boolean) {
        submittingPurchase = false

        if (activity != null) {
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.app_name))
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.ContactSupportPage_Title)) { di: DialogInterface, _: Int ->
                    di.dismiss()

                    val jobId: String = purchaseViewModel?.currentJobId ?: ""

                    var message = ""
                    if (!TextUtils.isEmpty(jobId)) {
                        message = "Job ID $jobId"
                    }

                    startActivity(ContactSupportActivity.buildIntent(requireActivity(), message))
                }
                .setNegativeButton(getString(R.string.Common_Cancel)) { di: DialogInterface, _: Int ->
                    di.dismiss()
                }
                .show()
        }
    }

    fun observeRequestError() {
        // Events with a null error are ignored. showError is called with one argument, so showQuit
        // takes the default from the overridden declaration.
        purchaseViewModel?.purchaseRequestError?.observe(this, { event ->
            event?.let {
                val errorMessage = event.error
                if (errorMessage != null) {
                    this.showError(errorMessage)
                }
            }
        })
    }

    fun hideBottomButton() {

        binding?.bottomButtonLayout?.visibility = View.GONE
    }

    /**
     * With ids "N/A" and "yearly", lowercasing makes the first match "n/a", so the top button is
     * hidden and only "yearly" goes to connectBilling. With both ids "n/a", billing still
     * connects, but with an empty list.
     */
    fun loadItems(itemOneId: String, itemTwoId: String) {
        itemOne = itemOneId
        itemTwo = itemTwoId

        val tempItems = ArrayList<String>()

        if (TextUtils.equals("n/a", itemOneId.lowercase(Locale.getDefault()))) {
            hideTopButton()
        } else {
            tempItems.add(itemOneId)
        }

        if (TextUtils.equals("n/a", itemTwoId.lowercase(Locale.getDefault()))) {
            hideBottomButton()
        } else {
            tempItems.add(itemTwoId)
        }

        connectBilling(tempItems)
    }

    fun setupTutorialPager() {
        val fragments: ArrayList<WalkthroughFragment> = ArrayList()
        fragments.add(WalkthroughFragment.newInstance(R.drawable.upgrade_server, R.string.UpgradePage_Title_1, R.string.UpgradePage_Text_1, false))
        fragments.add(WalkthroughFragment.newInstance(R.drawable.upgrade_no_logs, R.string.UpgradePage_Title_2, R.string.UpgradePage_Text_2, false))
        fragments.add(WalkthroughFragment.newInstance(R.drawable.upgrade_fast, R.string.UpgradePage_Title_3, R.string.UpgradePage_Text_3, false))
        fragments.add(WalkthroughFragment.newInstance(R.drawable.upgrade_unlimited, R.string.UpgradePage_Title_4, R.string.UpgradePage_Text_4, false))

        val adapter = WalkthroughPagerAdapter(childFragmentManager, fragments)
        binding?.tutorialViewPager?.adapter = adapter
        // A limit equal to the page count keeps all four walkthrough pages alive instead of
        // recreating them when swiping.
        binding?.tutorialViewPager?.offscreenPageLimit = fragments.size
        binding?.pagerIndicator?.setViewPager(binding?.tutorialViewPager)
    }

    fun observeData() {
        // Any emission, whatever its value, triggers resetSession.
        purchaseViewModel?.data?.observe(this, {
            resetSession()
        })
    }

    /**
     * Clears the user's hash, the cache and the server list, then switches to tab 0 on the main
     * thread after 400 ms. GlobalScope is not tied to this fragment, so the switch runs even if
     * the view has been destroyed by then.
     */
    fun resetSession() {
        AppState.user.hash = null
        submittingPurchase = false

        CacheModule.clearCache()

        ServersViewModel.servers.value = null

        GlobalScope.launch {
            delay(400)

            withContext(Dispatchers.Main) {
                selectHomeTab()
            }
        }
    }

    fun bindLabels() {
        actionBar?.title?.setText(R.string.Action_Upgrade)
        binding?.plansLabel?.setText(R.string.Plans_Title)

        binding?.buttonLabelTop?.setText(R.string.Purchase_Plan1m)
        binding?.buttonLabelBottom?.setText(R.string.Purchase_Plan12m)
    }

    companion object {
        const val FREE_RENEWAL = 0
        const val ACCOUNT_UPGRADE = 1

        /**
         * Kept in the companion, so one flag is shared by every UpgradeFragment instance and
         * survives view recreation. It is true from handlePurchase until showError or
         * resetSession.
         */
        var submittingPurchase: Boolean = false
    }
}
