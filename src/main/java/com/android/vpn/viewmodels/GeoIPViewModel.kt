/*
 * Refreshes geo-IP details: after an optional delay it raises the loading flag and queries
 * GeoIpRepository. On success it publishes the result to the shared data LiveData and asks
 * AppState to recheck the best location. On failure it clears loading and maps the error onto the
 * BaseViewModel signals.
 */
package com.android.vpn.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.vpn.AppState
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.responses.GeoIpResponse
import com.android.vpn.repositories.BaseRepository
import com.android.vpn.repositories.GeoIpRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GeoIPViewModel : BaseViewModel() {
    companion object {
        /**
         * Companion fields are shared by every instance, so observers see results from any
         * refresh.
         */
        val data = MutableLiveData<GeoIpResponse>()
        val loading = VolatileLiveData<Boolean>()
    }

    fun refreshIpAddress(postDelay: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // With postDelay set, the request waits 1500 ms before it starts.
            if (postDelay) delay(1500)
            loading.value = true
            GeoIpRepository.instance()
                .getGeoIp(object : BaseRepository.APIResponse<GeoIpResponse> {
                    override fun onResponse(responseWrapper: ResponseWrapper<GeoIpResponse>) {
                        // The loading flag is cleared only on the failure path below.
                        if (responseWrapper.data != null) {
                            data.value = responseWrapper.data
                            AppState.checkBestLocation()
                        } else {
                            loading.value = false
                            responseWrapper.error?.let {
                                // Order matters: the narrower type checks run before
                                // internalError. For example, a plain RequestError with code 503
                                // gives 503 / 100 = 5 and ends up in unknownError. Errors that
                                // match nothing clear data to null instead of raising a signal.
                                when {
                                    forbiddenError(it) -> forbiddenError.value = true
                                    apiError(it) -> apiError.value = true
                                    noNetworkError(it) -> noNetworkError.value = true
                                    internalError(it) -> unknownError.value = it
                                    else -> data.value = null
                                }
                            }
                        }
                    }
                })
        }
    }
}
