/*
 * Shows a free-trial offer screen and fills in the trial length from the billing library. onCreate
 * inflates the layout, wires the buttons, then creates a SubscriptionUtil. When its billing
 * service connects, it requests product details for AppState.subscription.id. The listener picks
 * the first offer for the monthly plan and writes its free-trial period into numberOfDaysTextView.
 * Any value emitted on the shared close live data finishes the open screen, and onDestroy drops
 * the listener and unbinds billing.
 */
package com.android.vpn.activities

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.android.billingclient.api.ProductDetails
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.databinding.ActivityFreeTrialBinding
import com.android.vpn.utils.SubscriptionUtil
import com.android.vpn.viewmodels.PurchaseViewModel
import com.android.vpn.viewmodels.VolatileLiveData

class FreeTrialActivity : BaseActivity<ActivityFreeTrialBinding>() {

  companion object {
    /**
     * Held in the companion, so one instance is shared by every FreeTrialActivity, and an emission
     * reaches whichever screen is observing it.
     */
    private val closeLiveData = VolatileLiveData<Boolean>()

    val close: VolatileLiveData<Boolean>
      get() = closeLiveData
  }

  private var viewModel: PurchaseViewModel? = null
  private var subscriptionUtil: SubscriptionUtil? = null
  /**
   * Nullable so onDestroy can release it, which stops a late billing callback from reaching a
   * destroyed activity.
   */
  private var itemDetailListener: SubscriptionUtil.ItemDetailListener? =
    object : SubscriptionUtil.ItemDetailListener {
      override fun onItemDetailsFetched(productDetails: ProductDetails?) {
        val offer = AppState.subscription.month
        // If no offer matches the monthly plan, or the view model is gone, the text keeps its
        // layout value.
        val offerDetail = viewModel?.getFirstOffer(
          productDetails?.subscriptionOfferDetails,
          offer
        ) ?: return
        binding?.numberOfDaysTextView?.run {
          // A null trial period shows "0" rather than leaving the old text.
          text = viewModel?.getFreeTrialPeriod(offerDetail)?.toString() ?: "0"
        }
      }

      override fun onItemDetailFetchFailed() {
      }
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewModel = ViewModelProviders.of(this)[PurchaseViewModel::class.java]
    binding = ActivityFreeTrialBinding.inflate(layoutInflater)
    setContentView(binding!!.root)
    bindViews(binding!!.root)
    initViews()
    // Billing starts after the views are set up, because its callback writes into the binding.
    connectBilling()
    // Finishes on any emitted value, including false.
    close.observe(this) { it: Boolean? ->
      finish()
    }
  }

  override fun onDestroy() {
    itemDetailListener = null
    // subscriptionUtil is nulled after unbinding, so a late onServiceConnected call requests
    // nothing.
    subscriptionUtil?.unbind()
    subscriptionUtil = null
    super.onDestroy()
  }

  private fun initViews() {
    val numberOfDays = binding?.numberOfDaysTextView
    val days = binding?.daysFreeTrialTextView
    numberOfDays?.setShadowLayer(
      1f, 3f, 8f, Color.BLACK
    )
    days?.setShadowLayer(
      1f, 3f, 8f, Color.BLACK
    )
    binding?.freeTrialButton?.setOnClickListener {
      SecondUpgradeActivity.openUpgrade(this, true)
    }
    binding?.closeButton?.setOnClickListener {
      finish()
    }
    binding?.privacyPolicyButton?.setOnClickListener {
      startActivity(
        WebViewActivity.buildIntent(
          this,
          getString(R.string.privacy_policy_url),
          getString(R.string.Settings_PrivacyPolicyTitle)
        )
      )
    }
    binding?.termsServiceButton?.setOnClickListener {
      startActivity(
        WebViewActivity.buildIntent(
          this,
          getString(R.string.legal_url),
          getString(R.string.SettingsPage_TermsOfService)
        )
      )
    }
  }

  private fun connectBilling() {
    subscriptionUtil = SubscriptionUtil(object : SubscriptionUtil.BillingServiceListener {
      override fun onServiceConnected() {
        // Details are requested only once the service reports a connection.
        subscriptionUtil?.getItemDetails(
          itemDetailListener,
          arrayListOf(AppState.subscription.id)
        )
      }

      override fun onNotSupported() {
      }
    })
  }
}
