/*
 * Requests search suggestions for the typed text and publishes the returned list, which may be
 * null, to this instance's LiveData. Errors in the response are not inspected.
 */
package com.android.vpn.viewmodels

import com.android.vpn.models.ResponseWrapper
import com.android.vpn.repositories.BaseRepository
import com.android.vpn.repositories.StartpageRepository

class StartpageViewModel : BaseViewModel() {

    val suggestions = VolatileLiveData<List<String>>()

    fun getSuggestions(text: String) {
        StartpageRepository.instance().getSuggestions(text, object : BaseRepository.APIResponse<List<String>> {
            override fun onResponse(responseWrapper: ResponseWrapper<List<String>>) {
                suggestions.value = responseWrapper.data
            }
        })
    }
}
