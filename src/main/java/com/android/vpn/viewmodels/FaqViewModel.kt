/*
 * Fetches the FAQ list from FaqRepository each time faq is read. Every read returns a new LiveData
 * that the repository callback fills in later.
 */
package com.android.vpn.viewmodels

import androidx.lifecycle.MutableLiveData

import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.responses.FaqResponse
import com.android.vpn.repositories.BaseRepository
import com.android.vpn.repositories.FaqRepository

class FaqViewModel : BaseViewModel() {

    val faq: MutableLiveData<List<FaqResponse>> get() {
        val data = MutableLiveData<List<FaqResponse>>()
        // The callback sets value directly, which LiveData allows only on the main thread.
        FaqRepository.instance().getFaq(object : BaseRepository.APIResponse<List<FaqResponse>> {
            override fun onResponse(responseWrapper: ResponseWrapper<List<FaqResponse>>) {
                // Both branches amount to copying data, so a failed request posts null.
                if (responseWrapper.data != null)
                    data.value = responseWrapper.data
                else
                    data.value = null
            }
        })
        return data
    }
}
