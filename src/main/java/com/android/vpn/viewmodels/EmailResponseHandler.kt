/*
 * Receives the repository's email lookup result and passes the whole wrapper, data and error
 * alike, to SupportViewModel.email.
 */
package com.android.vpn.viewmodels

import com.android.vpn.models.ResponseWrapper
import com.android.vpn.repositories.BaseRepository

class EmailResponseHandler : BaseRepository.APIResponse<String> {
    override fun onResponse(responseWrapper: ResponseWrapper<String>) {
        SupportViewModel.email.value = responseWrapper
    }
}
