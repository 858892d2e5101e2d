/*
 * Publishes whether the ticket was sent. Only data of exactly true counts, so null and false both
 * become false.
 */
package com.android.vpn.viewmodels

import com.android.vpn.models.ResponseWrapper
import com.android.vpn.repositories.BaseRepository

class TicketResponseHandler : BaseRepository.APIResponse<Boolean> {
    override fun onResponse(responseWrapper: ResponseWrapper<Boolean>) {
        SupportViewModel.ticketSent.value = responseWrapper.data == true
    }
}
