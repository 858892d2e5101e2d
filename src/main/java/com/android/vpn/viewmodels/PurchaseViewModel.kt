/*
 * Submits or restores a Play Billing purchase through the repositories, stores the job id that
 * comes back and polls that job until it yields credentials or an error. Results go to the
 * VolatileLiveData fields: credentials go to data or restore, flow-specific errors go to
 * purchaseRequestError or restoreRequestError, and forbidden, API, network and unknown errors go
 * to the shared BaseViewModel channels. The call order is submitPurchase or restorePurchase, then
 * pollJobStatus, then handlePurchaseJobStatus or handleRestoreJobError when no credentials arrive.
 * The other methods derive display values from SubscriptionOfferDetails: which offer to show for a
 * base plan, free trial days, a currency symbol and monthly or weekly prices.
 */
package com.android.vpn.viewmodels

import android.content.Context

import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails
import com.android.billingclient.api.Purchase
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.errors.InternalError
import com.android.vpn.errors.RequestError
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.wrappers.JobStatusWrapper
import com.android.vpn.models.wrappers.SubscriptionPeriod
import com.android.vpn.repositories.BaseRepository
import com.android.vpn.repositories.JobRepository
import com.android.vpn.repositories.PurchaseRepository
import com.android.vpn.repositories.RestoreRepository

import java.math.BigDecimal
import java.util.regex.Pattern

class PurchaseViewModel : BaseViewModel() {
    /**
     * Set from the job id returned by submitPurchase or restorePurchase just before polling
     * starts.
     */
    var currentJobId: String? = null
    /**
     * Emits username and password when a restore job returns credentials.
     */
    val restore = VolatileLiveData<Pair<String, String>>()
    val restoreRequestError = VolatileLiveData<RequestError>()
    /**
     * Emits the username from the job data when a restore job ends with error type 3 and code 7.
     */
    val openRestorePurchaseModal = VolatileLiveData<String>()
    /**
     * The first value is true on every emission from this class; the second holds credentials, or
     * null when a purchase job finishes without them.
     */
    val data = VolatileLiveData<Pair<Boolean, Pair<String, String>?>>()
    val purchaseRequestError = VolatileLiveData<RequestError>()

    companion object {
        // Held in the companion, so every instance of the view model shares this one stream.
        val openUpgrade = VolatileLiveData<Boolean>()
    }

    /**
     * Handles only a single number followed by a unit: "P7D" gives 7 and "P1W" gives 7, while
     * "P1M" or "P1Y" give 0. A combined period such as "P1W3D" fails the full match and also gives
     * 0.
     */
    fun convertTrialPeriodToDays(iso8601Period: String): Int {
        val pattern = Pattern.compile("P(\\d+)([A-Za-z]+)")
        val matcher = pattern.matcher(iso8601Period)

        if (matcher.matches()) {
            val value = matcher.group(1)?.toInt() ?: 0
            val unit = matcher.group(2)

            return when (unit) {
                "D" -> value
                "W" -> value * 7
                else -> 0
            }
        }
        return 0
    }

    /**
     * Requires responseWrapper.data to be non-null because of the !! operator; both callers check
     * this before calling. Credentials are read from the job's data map first, then from its
     * top-level username and password fields, and otherwise the job is treated as an error.
     */
    fun pollJobStatus(isRestore: Boolean, responseWrapper: ResponseWrapper<String>) {
        val repository = JobRepository.instance()
        repository.checkJobStatus(
            responseWrapper.data!!,
            3000,
            object : BaseRepository.APIResponse<JobStatusWrapper> {
                override fun onResponse(responseWrapper: ResponseWrapper<JobStatusWrapper>) {
                    val jobStatusWrapper = responseWrapper.data

                    if (jobStatusWrapper != null) {
                        val dataMap = jobStatusWrapper.data
                        // Both keys must be present; a key that maps to null still becomes an
                        // empty string.
                        if (dataMap != null && dataMap.containsKey("username") && dataMap.containsKey("password")) {
                            if (isRestore) {
                                restore.value =
                                    Pair(dataMap["username"] ?: "", dataMap["password"] ?: "")
                            } else {
                                data.value = Pair(
                                    true,
                                    Pair(dataMap["username"] ?: "", dataMap["password"] ?: "")
                                )
                            }
                        } else if (jobStatusWrapper.username != null && jobStatusWrapper.password != null) {
                            if (isRestore) {
                                restore.value = Pair(
                                    jobStatusWrapper.username ?: "", jobStatusWrapper.password ?: ""
                                )
                            } else {
                                data.value = Pair(
                                    true,
                                    Pair(
                                        jobStatusWrapper.username ?: "",
                                        jobStatusWrapper.password ?: ""
                                    )
                                )
                            }
                        } else {
                            if (isRestore) {
                                handleRestoreJobError(jobStatusWrapper)
                            } else {
                                handlePurchaseJobStatus(jobStatusWrapper)
                            }
                        }
                    } else {
                        // The status request itself failed. The checks run in order and the first
                        // match wins; only internal errors go to the flow-specific channel chosen
                        // by isRestore.
                        responseWrapper.error?.let {
                            when {
                                forbiddenError(it) -> {
                                    BaseViewModel.forbiddenError.value = true
                                }

                                apiError(it) -> {
                                    BaseViewModel.apiError.value = true
                                }

                                noNetworkError(it) -> {
                                    BaseViewModel.noNetworkError.value = true
                                }

                                internalError(it) -> {
                                    if (isRestore) {
                                        restoreRequestError.value = it
                                    } else {
                                        purchaseRequestError.value = it
                                    }
                                }

                                else -> {
                                    BaseViewModel.unknownError.value = it
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Uses the last pricing phase, the recurring price after any trial. The regex takes the first
     * run of characters other than digits and dots, so "$9.99" gives "$". When no such run exists,
     * for example in "9.99", it falls back to priceCurrencyCode.
     */
    fun getCurrencySymbol(offer: SubscriptionOfferDetails): String {
        return offer.pricingPhases.pricingPhaseList.last()
            ?.let { pricingPhase ->
                Regex("[^\\d.]+").find(pricingPhase.formattedPrice ?: "N/A")?.value
                    ?: pricingPhase.priceCurrencyCode
            }
            ?: ""
    }

    /**
     * Acts only when errorType is non-null; without it nothing is emitted. A message from the
     * server is preferred over the built-in fallback text, and each error is wrapped with the
     * number 400.
     */
    fun handleRestoreJobError(jobStatusWrapper: JobStatusWrapper) {
        jobStatusWrapper.errorType?.let {
            val type = jobStatusWrapper.errorType ?: -1
            val code = jobStatusWrapper.errorCode ?: -1
            val msg = jobStatusWrapper.errorMessage

            when {
                (type == 1 && code == 1) -> {
                    restoreRequestError.value = InternalError(
                        msg ?: "There has been an error with you receipt. Please contact support",
                        400
                    )
                }

                (type == 2 && code == 6) -> {
                    restoreRequestError.value = InternalError(
                        msg ?: "There has been an error with the payment, please try again later.",
                        400
                    )
                }

                (type == 2 && code == 7) -> {
                    restoreRequestError.value =
                        InternalError(msg ?: "You have to restore account over member center.", 400)
                }

                (type == 3 && code == 7) -> {
                    // This pair opens a modal instead of reporting an error, passing the username,
                    // or an empty string when it is missing.
                    openRestorePurchaseModal.value =
                        jobStatusWrapper.data?.get("username") ?: ""
                }

                else -> {
                    // Any other type and code pair, including a missing errorCode, which is read
                    // as -1.
                    restoreRequestError.value = InternalError(
                        MyApplication.get().getString(R.string.Message_CreateUserUnableToProcessError),
                        400
                    )
                }
            }
        }
    }

    /**
     * Keeps offers on the requested base plan that carry none of the ignored tags. Among those, it
     * prefers the first with a non-empty offerId; in the billing library, the base plan offer
     * itself has a null offerId. Returns null when objects is null or nothing matches.
     */
    fun getFirstOffer(objects: List<SubscriptionOfferDetails>?, subscriptionPeriod: SubscriptionPeriod): SubscriptionOfferDetails? {
        val basePlanId = subscriptionPeriod.id
        val ignoreTags = subscriptionPeriod.ignoreTags

        val matchingOffers = objects?.filter { offf ->
            offf.basePlanId == basePlanId && offf.offerTags.none { tag -> tag in ignoreTags }
        }

        // Find the first match with a valid offerId
        return matchingOffers?.firstOrNull { offf ->
            !offf.offerId.isNullOrEmpty()
        } ?: matchingOffers?.firstOrNull() // If no valid offerId, return the first offer in the list
    }

    fun getFreeTrialPeriod(offer: SubscriptionOfferDetails): Int {
        var freeTrialDays = 0

        // A trial exists only when the first phase costs zero micros. For example, a P7D free
        // phase gives 7, and a paid first phase gives 0.
        offer.pricingPhases.pricingPhaseList.first()?.let { pricingPhase ->
            if (pricingPhase.priceAmountMicros == 0L) {
                freeTrialDays = convertTrialPeriodToDays(pricingPhase.billingPeriod)
            }
        }

        return freeTrialDays
    }

    /**
     * Treats the last phase price as a yearly amount and spreads it over 12 months, rounding
     * half-even to two decimals. For example, 59,990,000 micros is 59.99, and 59.99 / 12 = 4.999…,
     * which becomes 5.00. The result contains HTML bold tags.
     */
    fun getPricePerMonth(context: Context, offer: SubscriptionOfferDetails?): String {
        if (offer == null) return "N/A"

        val pricingPhase = offer.pricingPhases.pricingPhaseList.last()
        val priceAmountMicros = pricingPhase?.priceAmountMicros
        val priceAmount = priceAmountMicros?.toDouble() ?: 0.0
        if (priceAmount.isNaN() || priceAmount.isInfinite()) return "N/A"

        // BigDecimal(Double) carries the binary expansion of the double, and divide with a scale
        // of 2 fixes the final precision.
        val perMonth = BigDecimal(priceAmount / 1_000_000).divide(BigDecimal(12), 2, BigDecimal.ROUND_HALF_EVEN) // Divide by 12
        val currencySymbol = getCurrencySymbol(offer)

        return "<b>${currencySymbol}$perMonth</b> ${context.getString(R.string.FreeTrial_PerMonth).lowercase()}"
    }

    fun getPricePerWeek(context: Context, offer: SubscriptionOfferDetails?, isYearSubscription: Boolean): String {
        if (offer == null) return "N/A"

        val pricingPhase = offer.pricingPhases.pricingPhaseList.last()
        // 30.437 days is an average month; a year is 365 days.
        val days = if (isYearSubscription) 365.0 else 30.437
        val priceAmountMicros = pricingPhase?.priceAmountMicros
        val priceAmount = priceAmountMicros?.toDouble() ?: 0.0
        if (priceAmount.isNaN() || priceAmount.isInfinite()) return "N/A"

        // Rounds the daily price to two decimals before multiplying by 7, so results move in steps
        // of 0.07. For example, 59.99 / 365 rounds to 0.16, giving 1.12, and 9.99 / 30.437 rounds
        // to 0.33, giving 2.31.
        val perWeek = BigDecimal(priceAmount / 1_000_000)
            .divide(BigDecimal(days), 2, BigDecimal.ROUND_HALF_EVEN)
            .multiply(BigDecimal(7))

        val currencySymbol = getCurrencySymbol(offer)

        return "${currencySymbol}$perWeek/${context.getString(R.string.Common_Week)}"
    }

    /**
     * Errors are mapped like handleRestoreJobError but without the member-center and modal cases.
     * With no errorType, both code branches emit Pair(true, null), so any status without an error
     * counts as a finished purchase without credentials.
     */
    fun handlePurchaseJobStatus(jobStatusWrapper: JobStatusWrapper) {
        jobStatusWrapper.errorType?.let {
            val type = jobStatusWrapper.errorType ?: -1
            val code = jobStatusWrapper.errorCode ?: -1
            val msg = jobStatusWrapper.errorMessage

            when {
                (type == 1 && code == 1) -> {
                    purchaseRequestError.value = InternalError(
                        msg ?: "There has been an error with you receipt. Please contact support",
                        400
                    )
                }

                (type == 2 && code == 6) -> {
                    purchaseRequestError.value = InternalError(
                        msg ?: "There has been an error with the payment, please try again later.",
                        400
                    )
                }

                else -> {
                    purchaseRequestError.value = InternalError(
                        MyApplication.get().getString(R.string.Message_CreateUserUnableToProcessError),
                        400
                    )
                }
            }
        } ?: run {
            when (jobStatusWrapper.code) {
                200 -> {
                    data.value = Pair(true, null)
                }

                else -> {
                    data.value = Pair(true, null)
                }
            }
        }
    }

    /**
     * The purchase is recorded in AppState before the request is made. It is cleared only when the
     * server returns a job id, so on any error it stays recorded.
     */
    fun submitPurchase(purchase: Purchase) {
        AppState.submittingPurchase(purchase)
        PurchaseRepository.instance()
            .submit(purchase, object : BaseRepository.APIResponse<String> {
                override fun onResponse(responseWrapper: ResponseWrapper<String>) {
                    if (responseWrapper.data != null) {
                        AppState.clearSubmittingPurchase()
                        currentJobId = responseWrapper.data!!
                        // Passes the same wrapper on, because pollJobStatus reads the job id from
                        // its data.
                        pollJobStatus(false, responseWrapper)
                    } else {
                        responseWrapper.error?.let {
                            when {
                                forbiddenError(it) -> {
                                    BaseViewModel.forbiddenError.value = true
                                }

                                apiError(it) -> {
                                    BaseViewModel.apiError.value = true
                                }

                                noNetworkError(it) -> {
                                    BaseViewModel.noNetworkError.value = true
                                }

                                internalError(it) -> {
                                    purchaseRequestError.value = it
                                }

                                else -> {
                                    BaseViewModel.unknownError.value = it
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * The optional password is forwarded unchanged. Polling with isRestore set to true sends
     * results to the restore channels, and AppState is not touched in this flow.
     */
    fun restorePurchase(purchase: Purchase, password: String? = null) {
        val repository = RestoreRepository.instance()
        repository.restorePurchase(
            purchase,
            password,
            object : BaseRepository.APIResponse<String> {
                override fun onResponse(responseWrapper: ResponseWrapper<String>) {
                    if (responseWrapper.data != null) {
                        currentJobId = responseWrapper.data!!
                        pollJobStatus(true, responseWrapper)
                    } else {
                        responseWrapper.error?.let {
                            when {
                                forbiddenError(it) -> {
                                    BaseViewModel.forbiddenError.value = true
                                }

                                apiError(it) -> {
                                    BaseViewModel.apiError.value = true
                                }

                                noNetworkError(it) -> {
                                    BaseViewModel.noNetworkError.value = true
                                }

                                internalError(it) -> {
                                    // Internal errors from the restore request go to
                                    // restoreRequestError, the same channel used by failed restore
                                    // jobs.
                                    restoreRequestError.value = it
                                }

                                else -> {
                                    BaseViewModel.unknownError.value = it
                                }
                            }
                        }
                    }
                }
            })
    }
}
