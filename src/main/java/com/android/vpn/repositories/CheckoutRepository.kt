/*
 * Fetches in-app subscription checkout details through Retrofit and hands them to a
 * caller-supplied listener, one request at a time. getCheckoutData sets isLoading, launches on the
 * IO dispatcher and enqueues the call. Both Retrofit callbacks and the online-check listener
 * methods clear isLoading again. A shared instance comes from the companion's instance().
 */
package com.android.vpn.repositories

import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.wrappers.InAppSubscription
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.utils.AppScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckoutRepository : BaseRepository() {

    private var callback: APIResponse<InAppSubscription>? = null
    /**
     * Guards against overlapping requests: while it is true, getCheckoutData returns without ever
     * calling its listener.
     */
    var isLoading = false

    fun getCheckoutData(listener: APIResponse<InAppSubscription>?) {
        if (isLoading) {
            return
        }

        isLoading = true
        callback = listener

        AppScope.get().launch(Dispatchers.IO) {

            val createSession = RetrofitServiceFactory.instance().get().getCheckoutDetails()

            createSession.enqueue(object : Callback<InAppSubscription> {
                override fun onFailure(call: Call<InAppSubscription>, t: Throwable) {
                    // Failures and non-success responses both reach the listener as a wrapper with
                    // no body and no error, so the caller sees the same result for either.
                    listener?.onResponse(ResponseWrapper(null, null))
                    isLoading = false
                }

                override fun onResponse(
                    call: Call<InAppSubscription>,
                    response: Response<InAppSubscription>
                ) {
                    if (response.isSuccessful) {
                        listener?.onResponse(ResponseWrapper(response.body(), null))
                    } else {
                        listener?.onResponse(ResponseWrapper(null, null))
                    }
                    isLoading = false
                }
            })
        }

    }

    override fun onOnlineChecked() {
        isLoading = false
    }

    override fun reachedEndOfList(error: String) {
        isLoading = false
    }

    companion object {
        const val INITIAL_CHECK_STATUS_DELAY_MILLIS: Long = 3000
        var repo: CheckoutRepository? = null

        /**
         * Creates the repository on the first call and returns that same object afterwards.
         */
        fun instance(): CheckoutRepository {
            if (repo == null) {
                repo = CheckoutRepository()
            }
            return repo!!
        }
    }
}
