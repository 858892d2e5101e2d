/*
 * Submits a billing Purchase to the backend as a JSON map along with the stored token, and reports
 * either a job location or a mapped error to the listener. When the API is unreachable, the
 * failure goes to checkEndpoints. onOnlineChecked then resubmits the stored purchase, and
 * reachedEndOfList reports an APIError. A 5xx response shows a countdown alert whose action
 * resubmits. An inProgress flag blocks overlapping submissions.
 */
package com.android.vpn.repositories

import com.android.billingclient.api.Purchase
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.errors.APIError
import com.android.vpn.errors.Code5xxError
import com.android.vpn.errors.RequestError
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.utils.SubscriptionUtil
import com.android.vpn.viewmodels.BaseViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PurchaseRepository : BaseRepository() {
    private var listener: APIResponse<String>? = null
    /**
     * Kept by submit so that later retries can reuse them; onOnlineChecked and the alert action
     * dereference purchase with !!, so they rely on submit having run first.
     */
    private var purchase: Purchase? = null
    private var inProgress = false

    private fun showRetryAlert(error: RequestError) {
        // Cleared before the alert so the retry's call to submit passes the inProgress guard; a
        // null error code is passed as 0.
        inProgress = false
        // Retry the submission when the alert is confirmed
        showAlertWithCountDown(error.code ?: 0) {
            submit(purchase!!, listener)
        }
    }

    override fun onOnlineChecked() {
        // The unreachable path leaves inProgress true, so it is reset here before resubmitting, or
        // the guard in submit would drop the retry.
        inProgress = false
        submit(purchase!!, listener)
    }

    override fun reachedEndOfList(error: String) {
        listener?.onResponse(
                ResponseWrapper<String>(
                        null,
                        APIError(error)
                )
        )
        inProgress = false
    }

    fun submit(purchase: Purchase, listener: APIResponse<String>?) {
        if (inProgress) {
            return
        }
        inProgress = true
        this.purchase = purchase
        this.listener = listener

        RetrofitServiceFactory.instance().get()
            .submitPurchase(AppState.token, SubscriptionUtil.createJSONPurchaseMap(purchase))
            .enqueue(object : Callback<Any> {
                override fun onFailure(call: Call<Any>, t: Throwable) {
                    // When the API is unreachable, inProgress stays true and the listener is not
                    // called until onOnlineChecked or reachedEndOfList runs.
                    if (!isApiReachable(t)) {
                        checkEndpoints(t)
                    } else {
                        listener?.onResponse(
                                ResponseWrapper<String>(
                                        null,
                                        getError(t, MyApplication.get().getString(R.string.Message_CreateUserInternalServerError))
                                )
                        )
                        inProgress = false
                    }
                }

                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    // Any HTTP response, including an error status, sets apiSuccess because the
                    // server answered.
                    BaseViewModel.apiSuccess.value = true
                    val jobLocation: String? = this@PurchaseRepository.getJobLocation(response)

                    if (jobLocation != null) {
                        listener?.onResponse(
                                ResponseWrapper<String>(
                                        jobLocation
                                )
                        )
                    } else {
                        val mappedError = getError(response)
                        // Only 5xx errors lead to a retry alert, and the listener hears nothing
                        // until a retry yields a result; other errors go straight to the listener.
                        if (mappedError is Code5xxError) {
                            showRetryAlert(mappedError)
                        } else {
                            listener?.onResponse(
                                    ResponseWrapper<String>(
                                            null,
                                            mappedError
                                    )
                            )
                        }
                    }
                    inProgress = false
                }
            })
    }

    companion object {
        var repo: PurchaseRepository? = null

        fun instance() : PurchaseRepository {
            // Creates the repository on first use and then keeps returning it, so the stored
            // purchase, listener and flag are shared.
            if (repo == null)
                repo = PurchaseRepository()

            return repo!!
        }
    }
}
