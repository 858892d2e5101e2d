/*
 * Submits a stored pending purchase on the IntentService worker thread, using a blocking Retrofit
 * call. The purchase is cleared only after a response that carries a job location, so a failed
 * attempt leaves it for a later run.
 */
package com.android.vpn.services

import android.app.IntentService
import android.content.Intent

import com.android.vpn.AppState
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.utils.APIUtil
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.SubscriptionUtil

import java.io.IOException

import retrofit2.Response

class SubmitPurchaseService : IntentService("Submit purchase service") {
    override fun onHandleIntent(intent: Intent?) {
        AppLogger.i("SubmitPurchaseService", "Purchase submit service started")
        // With no purchase stored, the run only logs.
        if (AppState.submittingPurchase != null) {
            var response: Response<Any>? = null
            try {
                val service = RetrofitServiceFactory.instance().get()
                response = service.submitPurchase(
                    AppState.token,
                    SubscriptionUtil.createJSONPurchaseMap(AppState.submittingPurchase!!)
                )
                    .execute()
            } catch (e: IOException) {
                // Only IOException is caught; it leaves response null, so the purchase stays
                // stored.
                e.printStackTrace()
            }
            // A response without a job location also keeps the purchase stored.
            if (response != null && APIUtil.getJobLocation(response) != null) {
                AppLogger.i("SubmitPurchaseService", "Purchase submitted from service")
                AppState.clearSubmittingPurchase()
            }
        }
    }
}
