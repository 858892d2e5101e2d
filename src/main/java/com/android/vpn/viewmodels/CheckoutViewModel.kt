/*
 * Loads the in-app subscription from CheckoutRepository and publishes it to a shared checkoutData
 * LiveData. Errors are routed to the BaseViewModel signals. The isLoading flag blocks overlapping
 * requests. The response is handled on the main dispatcher, where the flag is cleared, the data is
 * published, and a good result is saved to AppState. If the response has no data, the last
 * subscription saved in AppState is shown instead.
 */
package com.android.vpn.viewmodels

import androidx.lifecycle.MutableLiveData

import com.android.vpn.AppState
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.wrappers.InAppSubscription
import com.android.vpn.repositories.BaseRepository
import com.android.vpn.repositories.CheckoutRepository
import com.android.vpn.utils.AppScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckoutViewModel : BaseViewModel() {
    var isLoading = false

    fun getCheckoutData() {
        // While a request is pending, further calls return at once; the flag is reset only inside
        // the response callback.
        if (isLoading) return
        isLoading = true
        CheckoutRepository.instance()
            .getCheckoutData(object : BaseRepository.APIResponse<InAppSubscription> {
                override fun onResponse(responseWrapper: ResponseWrapper<InAppSubscription>) {
                    // The LiveData value setter must be called on the main thread, so the callback
                    // switches to Dispatchers.Main before touching state.
                    AppScope.get().launch(Dispatchers.Main) {
                        isLoading = false
                        if (responseWrapper.data != null) {
                            checkoutData.value = responseWrapper.data
                            // Saving here gives the else branch a subscription to fall back on
                            // when a later request returns no data.
                            AppState.saveSubscription(responseWrapper.data!!)
                        } else checkoutData.value = AppState.subscription
                        // The error is checked separately from the data, so a response can both
                        // update checkoutData and raise a signal. Only the first matching category
                        // fires, and unmatched errors carry the error object itself.
                        responseWrapper.error?.let {
                            when {
                                forbiddenError(it) -> {
                                    forbiddenError.value = true
                                }
                                apiError(it) -> {
                                    apiError.value = true
                                }
                                noNetworkError(it) -> {
                                    noNetworkError.value = true
                                }
                                else -> {
                                    unknownError.value = it
                                }
                            }
                        }
                    }
                }
            })
    }

    companion object {
        /**
         * Being in the companion, every CheckoutViewModel instance and observer shares this single
         * LiveData.
         */
        var checkoutData = MutableLiveData<InAppSubscription>()
    }
}
