/*
 * Wraps a BillingClient for subscription purchases. The constructor builds the client and starts
 * connecting, and the mBound flag set by the connection callbacks gates the inventory and product
 * detail queries. buyItem chains three steps: it queries owned subscriptions, then product
 * details, then launches the billing flow, which becomes a replacement of the newest owned
 * subscription when one exists. The purchase outcome returns through onPurchasesUpdated, which
 * verifies and acknowledges the purchase and then tells the BuyListener that buyItem saved. Query
 * results are moved onto the main thread by the companion dispatchers before the fetcher functions
 * call the listeners.
 */
package com.android.vpn.utils

import android.annotation.SuppressLint
import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import io.sentry.SentryLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubscriptionUtil(listener: BillingServiceListener) : PurchasesUpdatedListener {
    /**
     * Null after unbind; every use goes through ?. so calls made after unbind do nothing.
     */
    private var mBillingClient: BillingClient? = null
    /**
     * Set true when connection setup finishes and false on disconnect or unbind; read by the
     * queries and by both buy callbacks.
     */
    private var mBound = false
    /**
     * Only one buy listener is held. A new buyItem call replaces it, and onPurchasesUpdated and
     * handlePurchase report to whichever listener is current.
     */
    private var mBuyListener: BuyListener? = null

    /**
     * Outcome of buyItem. onPurchaseFail is also called for any non-OK purchase update, a user
     * cancel included.
     */
    interface BuyListener {
        fun onPurchaseSuccess(purchase: Purchase)
        fun onPurchaseFail()
    }

    /**
     * Called once when connection setup finishes: onServiceConnected for an OK setup response,
     * onNotSupported otherwise.
     */
    interface BillingServiceListener {
        fun onServiceConnected()
        fun onNotSupported()
    }

    /**
     * Filled by InventoryFetcher; purchasedItems holds only signature-verified purchases, newest
     * first.
     */
    interface InventoryListener {
        fun onInventoryFetched(purchasedItems: List<Purchase>)
        fun onNoData()
    }

    /**
     * Filled by ItemDetailsFetcher with the first product the query returned.
     */
    interface ItemDetailListener {
        fun onItemDetailsFetched(productDetails: ProductDetails?)
        fun onItemDetailFetchFailed()
    }

    /**
     * Starts a purchase of productId using the offer whose token equals offerToken. If inventory
     * returns an owned verified subscription, the flow replaces it; otherwise it is a plain
     * purchase. Both branches launch only while bound and only when the product has offers and a
     * token was given. The result arrives later in onPurchasesUpdated.
     */
    fun buyItem(activity: Activity, productId: String, offerToken: String?, buyListener: BuyListener) {
        AppLogger.i(TAG, "Buy item called with id $productId")
        // Stored before any async work so that onPurchasesUpdated and handlePurchase can report to
        // it later.
        mBuyListener = buyListener
        getInventory(object : InventoryListener {
            override fun onInventoryFetched(purchasedItems: List<Purchase>) {
                // This callback runs later on the main thread, so the connection may have dropped
                // since the query was sent.
                if (!mBound) {
                    mBuyListener?.onPurchaseFail()
                    AppLogger.i(TAG, "Purchase failed mBound")
                    return
                }
                try {
                    getItemDetails(object : ItemDetailListener {
                        override fun onItemDetailsFetched(details: ProductDetails?) {
                            val offerDetails = details?.subscriptionOfferDetails
                            if (details == null || offerDetails.isNullOrEmpty() || offerToken == null) {
                                mBuyListener?.onPurchaseFail()
                                AppLogger.i(TAG, "Purchase failed")
                                return
                            }

                            // purchasedItems is sorted newest first, so index 0 is the most recent
                            // verified subscription, and its token names the subscription being
                            // replaced.
                            val oldPurchaseToken = purchasedItems[0].purchaseToken
                            val oldToken = BillingFlowParams
                                .SubscriptionUpdateParams
                                .newBuilder()
                                .setOldPurchaseToken(oldPurchaseToken)
                                .build()

                            // first with a predicate throws NoSuchElementException when no offer
                            // carries offerToken.
                            val offer = offerDetails.first { it.offerToken == offerToken }
                            val productDetails = BillingFlowParams.ProductDetailsParams
                                .newBuilder()
                                .setProductDetails(details)
                                .setOfferToken(offer.offerToken)
                                .build()
                            val productDetailsList = listOf(productDetails)
                            val billingFlowParams =
                                BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsList)
                                    .setSubscriptionUpdateParams(oldToken)

                            AppState.user.uuid?.let { billingFlowParams.setObfuscatedAccountId(it) }
                            // launchBillingFlow only opens the purchase screen; the outcome is
                            // delivered to onPurchasesUpdated because this object is the client's
                            // purchase listener.
                            mBillingClient?.launchBillingFlow(activity, billingFlowParams.build())
                            AppLogger.i(TAG, "Launching billing flow")
                        }

                        override fun onItemDetailFetchFailed() {
                            AppLogger.i(TAG, "onItemDetailFetchFailed")
                        }
                    }, arrayListOf(productId))
                } catch (e: Exception) {
                    CustomSentryManager.reportEvent(
                        null,
                        "Exception occurred while trying to purchase subscription",
                        null,
                        SentryLevel.ERROR,
                        SentryType.GLOBAL,
                        e
                    )
                    AppLogger.i(
                        TAG,
                        "Exception occurred while trying to purchase subscription ${e.localizedMessage}"
                    )
                }

            }

            // Runs when no verified subscription is owned, and also when getInventory was called
            // while unbound, in which case mBound is still false and this returns.
            override fun onNoData() {
                if (!mBound) {
                    return
                }
                try {
                    AppLogger.i(TAG, "Simple buy subscription")
                    getItemDetails(object : ItemDetailListener {
                        override fun onItemDetailsFetched(details: ProductDetails?) {
                            val offerDetails = details?.subscriptionOfferDetails
                            if (details == null || offerDetails.isNullOrEmpty() || offerToken == null) {
                                mBuyListener?.onPurchaseFail()
                                AppLogger.i(TAG, "Purchase failed onNoData")
                                return
                            }

                            val offer = offerDetails.first { it.offerToken == offerToken }
                            val productDetails = BillingFlowParams.ProductDetailsParams
                                .newBuilder()
                                .setProductDetails(details)
                                .setOfferToken(offer.offerToken)
                                .build()
                            val productDetailsList = listOf(productDetails)

                            // No SubscriptionUpdateParams is set here, so this is a new
                            // subscription rather than a replacement; the builder stays unbuilt
                            // until the account id is added.
                            val billingFlowParams =
                                BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsList)

                            AppState.user.uuid?.let {
                                billingFlowParams.setObfuscatedAccountId(
                                    it
                                )
                            }
                            mBillingClient?.launchBillingFlow(activity, billingFlowParams.build())
                            AppLogger.i(TAG, "Launching billing flow")
                        }

                        override fun onItemDetailFetchFailed() {
                            AppLogger.i(TAG, "Purchase failed onItemDetailFetchFailed")
                        }
                    }, arrayListOf(productId))
                } catch (e: Exception) {
                    CustomSentryManager.reportEvent(
                        null,
                        "Exception occurred while trying to purchase subscription",
                        null,
                        SentryLevel.ERROR,
                        SentryType.GLOBAL,
                        e
                    )
                    AppLogger.i(
                        TAG,
                        "Exception occurred while trying to purchase subscription ${e.localizedMessage}"
                    )
                }

            }
        })
    }

    /**
     * The purchase is handed to AppState before the request is sent. Connection setup acknowledges
     * whatever AppState still holds, and onAcknowledgeResult clears it only on an OK response.
     */
    private fun acknowledgePurchase(purchase: Purchase) {
        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        AppState.acknowledgingPurchase(purchase)
        mBillingClient?.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
            onAcknowledgeResult(billingResult)
        }
    }

    /**
     * connect is called only here, so the object starts unbound and queries fail or report no data
     * until setup finishes.
     */
    init {
        connect(listener)
    }

    /**
     * setListener(this) sends every purchase update from this client to onPurchasesUpdated.
     */
    private fun connect(listener: BillingServiceListener?) {
        mBillingClient =
            BillingClient.newBuilder(MyApplication.get())
                .setListener(this)
                .enablePendingPurchases()
                .build()

        AppLogger.i(TAG, "Starting connection to billing client")
        mBillingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                mBound = true
                // A purchase still held by AppState, because an earlier acknowledgement did not
                // return OK, is acknowledged again once setup finishes.
                AppState.acknowledgingPurchase?.let { acknowledgePurchase(it) }
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    listener?.onServiceConnected()
                    AppLogger.i(TAG, "Connection established")
                } else {
                    listener?.onNotSupported()
                    AppLogger.i(TAG, "Connection not supported")
                }
            }

            // Nothing in this class reconnects; after this point the queries and buy callbacks
            // stop at the mBound checks.
            override fun onBillingServiceDisconnected() {
                mBound = false
                AppLogger.i(TAG, "Billing service disconnected")
            }
        })
    }

    /**
     * A verified purchase is acknowledged only if Play has not already marked it acknowledged.
     * Success is reported right away, whether or not that acknowledgement later succeeds.
     */
    private fun handlePurchase(purchase: Purchase) {
        val base64Key = BillingSecurityUtil.constructPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlF8yT27cvvLRfuBeViJ2N4IQj502v1Jiw")
        // A key that cannot be read throws from generatePublicKey. The purchase then counts as
        // not verified and takes the failure path below instead of ending the app.
        val purchaseVerified = try {
            BillingSecurityUtil.verifyPurchase(base64Key, purchase.originalJson, purchase.signature)
        } catch (e: IllegalArgumentException) {
            false
        }
        if (purchaseVerified) {
            if (!purchase.isAcknowledged) {
                acknowledgePurchase(purchase)
            }
            mBuyListener?.onPurchaseSuccess(purchase)
        } else {
            // Reported at DEBUG level with no exception attached, then the buy listener is told
            // the purchase failed.
            CustomSentryManager.reportEvent(
                null,
                "Security check failed.",
                null,
                SentryLevel.DEBUG,
                SentryType.GLOBAL,
                null
            )
            AppLogger.i(TAG, "Security check failed")
            mBuyListener?.onPurchaseFail()
        }
    }

    // Check for purchased items.
    fun getInventory(listener: InventoryListener) {
        // Queries subscription purchases only; the answer reaches the listener through
        // dispatchInventory on the main thread. When unbound, onNoData is called at once on the
        // caller's thread, with no query made.
        if (mBound) {
            AppLogger.i(TAG, "query purchases")
            mBillingClient?.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS)
                    .build()
            ) { response, purchasesList ->
                dispatchInventory(listener, response, purchasesList)
            }
        } else {
            listener.onNoData()
            AppLogger.i(TAG, "Inventory not bound")
        }
    }

    /**
     * Each id becomes one SUBS product in a single request, but ItemDetailsFetcher passes on only
     * the first product returned, which is why buyItem sends a single id. When unbound, the
     * listener fails at once with no query.
     */
    @SuppressLint("StaticFieldLeak")
    fun getItemDetails(listener: ItemDetailListener?, itemIds: ArrayList<String>) {
        AppLogger.i(TAG, "Getting item details")
        if (!mBound) {
            listener?.onItemDetailFetchFailed()
            AppLogger.i(TAG, "Item details not fetched, not bound")
            return
        }
        val productList = ArrayList<QueryProductDetailsParams.Product>()
        for (itemId in itemIds) {
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(itemId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
            productList.add(product)
        }
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder().setProductList(productList)
        mBillingClient?.queryProductDetailsAsync(queryProductDetailsParams.build()) { billingResult, productDetailsList ->
            dispatchItemDetails(
                listener,
                billingResult,
                productDetailsList
            )
        }
    }

    /**
     * Only the first purchase in an update is examined, and only a PURCHASED state reaches
     * handlePurchase. A pending purchase is logged with no listener call, and a non-OK code or an
     * empty or null list reports failure.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult, purchases: MutableList<Purchase>?
    ) {
        if (billingResult.responseCode == BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
            if (purchases[0].purchaseState == Purchase.PurchaseState.PURCHASED) {
                handlePurchase(purchases[0])
            }
            AppLogger.i(TAG, "onPurchasesUpdated, Buy result")
        } else {
            mBuyListener?.onPurchaseFail()
            AppLogger.i(TAG, "onPurchasesUpdated, failed")
        }
    }

    /**
     * Clears the buy listener so that later purchase updates notify no one, then ends and drops
     * the client; since connect runs only from init, this object cannot connect again. If the
     * service has already disconnected, mBound is false and the client is neither ended nor
     * dropped.
     */
    fun unbind() {
        if (mBound) {
            try {
                mBuyListener = null
                mBound = false
                mBillingClient?.endConnection()
                mBillingClient = null
            } catch (e: IllegalArgumentException) {
                val message = e.message ?: ""
                CustomSentryManager.reportEvent(
                    null,
                    message, null,
                    SentryLevel.DEBUG, SentryType.GLOBAL, e
                )
            }
        }
    }

    companion object {
        const val TAG = "SubscriptionUtil"

        /**
         * Builds a map with the single key receipt-data, which holds the purchase fields as a
         * nested map. A null orderId becomes an empty string, and only the first product id is
         * kept, empty when there is none; for example, products [a, b] give productId a.
         */
        fun createJSONPurchaseMap(purchase: Purchase): HashMap<String, Any> {
            val hashMap = HashMap<String, Any>()
            val receipt = HashMap<String, Any>()

            receipt["orderId"] = purchase.orderId ?: ""
            receipt["packageName"] = purchase.packageName

            var sku = ""
            if (purchase.products.isNotEmpty()) {
                sku = purchase.products[0]
            }

            receipt["productId"] = sku
            receipt["purchaseTime"] = purchase.purchaseTime
            receipt["purchaseState"] = purchase.purchaseState
            receipt["purchaseToken"] = purchase.purchaseToken
            receipt["autoRenewing"] = purchase.isAutoRenewing

            hashMap["receipt-data"] = receipt
            return hashMap
        }

        /**
         * Clears the pending acknowledgement only on OK; any other code leaves it in AppState so
         * that the next connection setup sends it again.
         */
        fun onAcknowledgeResult(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingResponseCode.OK) {
                AppState.clearAcknowledgingPurchase()
            }
            AppLogger.i(TAG, "Acknowledge purchase response ${billingResult.responseCode}")
        }

        /**
         * Launches InventoryFetcher in AppScope on the main dispatcher, so InventoryListener
         * callbacks, and with them buyItem's launchBillingFlow, run on the main thread.
         */
        fun dispatchInventory(
            listener: InventoryListener,
            response: BillingResult,
            purchasesList: MutableList<Purchase>
        ) {
            AppScope.get().launch(Dispatchers.Main) {
                InventoryFetcher(response, purchasesList, listener)
            }
        }

        /**
         * Moves product detail results to the main dispatcher in the same way, so
         * ItemDetailListener callbacks run on the main thread.
         */
        fun dispatchItemDetails(
            listener: ItemDetailListener?,
            billingResult: BillingResult,
            productDetailsList: MutableList<ProductDetails>
        ) {
            AppScope.get().launch(Dispatchers.Main) {
                ItemDetailsFetcher(
                    billingResult,
                    productDetailsList,
                    listener
                )
            }
        }
    }
}
