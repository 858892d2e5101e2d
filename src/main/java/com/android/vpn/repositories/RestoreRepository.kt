/*
 * Sends a purchase to the server to restore it and reports either a job location or an error
 * through one callback. restorePurchase keeps the purchase, password and callback in fields so
 * that later retries can send the same request again. The restoreInProgress flag blocks
 * overlapping requests and is cleared on each path that ends a request. A companion object holds
 * one shared instance.
 */
package com.android.vpn.repositories

import com.android.billingclient.api.Purchase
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

class RestoreRepository : BaseRepository() {
    private var pendingPurchase: Purchase? = null
    private var responseCallback: APIResponse<String>? = null
    private var restoreInProgress = false
    private var password: String? = null

    private fun showServerErrorAlert(error: RequestError) {
        // Clears the flag before the countdown, so retryRestore gets past the early return in
        // restorePurchase.
        restoreInProgress = false
        val errorCode = error.code ?: 0
        showAlertWithCountDown(errorCode) { retryRestore() }
    }

    override fun onOnlineChecked() {
        // Clears the flag first, otherwise the replayed call would return at once.
        restoreInProgress = false
        restorePurchase(pendingPurchase!!, password, responseCallback)
    }

    override fun reachedEndOfList(error: String) {
        if (responseCallback != null) {
            responseCallback!!.onResponse(ResponseWrapper(null, APIError(error)))
        }
        restoreInProgress = false
    }

    fun restorePurchase(
        purchase: Purchase,
        password: String? = null,
        responseCallback: APIResponse<String>?
    ) {
        // A call made while another is pending is dropped, not queued, and its callback is never
        // invoked.
        if (restoreInProgress) return

        restoreInProgress = true
        // Stored so that retries send the same purchase, password and callback.
        this.pendingPurchase = purchase
        this.responseCallback = responseCallback
        this.password = password

        val requestBodyMap = SubscriptionUtil.createJSONPurchaseMap(purchase)
        // The password key is added only when a password is given.
        if (password != null) {
            requestBodyMap["password"] = password
        }
        val call = RetrofitServiceFactory.instance()
            .get()
            .restorePurchase(requestBodyMap)
        call.enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                // The flag stays set on this path and is not cleared here.
                if (!isApiReachable(t)) {
                    checkEndpoints(t)
                } else {
                    responseCallback?.onResponse(
                        ResponseWrapper(
                            null,
                            getError(
                                t, MyApplication.get().getString(
                                    R.string.Message_CreateUserInternalServerError
                                )
                            )
                        )
                    )
                    restoreInProgress = false
                }
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                BaseViewModel.apiSuccess.value = true

                // A job location means success; anything else is turned into an error.
                val jobLocation = getJobLocation(response)
                if (jobLocation != null) {
                    responseCallback?.onResponse(ResponseWrapper(jobLocation, null))
                } else {
                    val error = getError(response)
                    // Server 5xx errors show a retry countdown instead of reaching the callback.
                    if (error is Code5xxError) {
                        showServerErrorAlert(error)
                    } else {
                        responseCallback?.onResponse(ResponseWrapper(null, error))
                    }
                }
                // This also runs after the 5xx alert, which has already cleared the flag.
                restoreInProgress = false
            }
        })
    }

    private fun retryRestore() {
        restorePurchase(pendingPurchase!!, password, responseCallback)
    }

    companion object {
        private var sharedInstance: RestoreRepository? = null

        var repo: RestoreRepository?
            get() = sharedInstance
            set(repository) {
                sharedInstance = repository
            }

        /**
         * Creates the instance lazily; setting repo to null makes the next call build a new one.
         */
        fun instance(): RestoreRepository {
            if (repo == null) {
                repo = RestoreRepository()
            }
            return repo!!
        }
    }
}
