/*
 * Loads the user's email and submits support tickets to the backend, answering caller-supplied
 * listeners with ResponseWrapper values that hold either data or an error. getEmail stores its
 * listener in the listener field, which later callbacks reuse. If the API cannot be reached, the
 * failure goes to checkEndpoints rather than the listener. onOnlineChecked then repeats the email
 * request with the stored listener, and reachedEndOfList reports an APIError to it. A flag drops
 * overlapping ticket submissions until the current one finishes.
 */
package com.android.vpn.repositories

import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.errors.APIError
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.wrappers.EmailWrapper
import com.android.vpn.models.wrappers.TicketWrapper
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.viewmodels.BaseViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SupportRepository : BaseRepository() {
    /**
     * Holds the listener from the latest getEmail call, which the retry and end-of-list callbacks
     * reuse.
     */
    var listener: APIResponse<String>? = null
    /**
     * Stays true while a ticket request is in flight, and both ticket callbacks clear it.
     */
    private var sendingTicket = false
    companion object {
        var repo : SupportRepository? = null

        fun instance(): SupportRepository {
            if (repo == null) {
                repo = SupportRepository()
            }
            return repo!!
        }
    }

    fun getEmail(listener: APIResponse<String>?) {
        this.listener = listener
        RetrofitServiceFactory.instance().get().getUserMail(AppState.token)
            .enqueue(object : Callback<EmailWrapper> {
                override fun onResponse(call: Call<EmailWrapper>, response: Response<EmailWrapper>) {
                    // Any HTTP response, even an error status, counts as having reached the API.
                    BaseViewModel.apiSuccess.value = true
                    if (response.isSuccessful) {
                        listener?.onResponse(ResponseWrapper(response.body()?.email, null))
                    } else {
                        listener?.onResponse(ResponseWrapper(null, getError(response)))
                    }
                }
                override fun onFailure(call: Call<EmailWrapper>, t: Throwable) {
                    // When the API is unreachable, the listener gets no answer here, and
                    // checkEndpoints handles the failure instead.
                    if (!isApiReachable(t)) {
                        checkEndpoints(t)
                    } else {
                        listener?.onResponse(
                            ResponseWrapper(
                                null, getError(
                                    t, MyApplication.get().getString(R.string.Message_CreateUserInternalServerError)
                                )
                            )
                        )
                    }
                }
            })
    }

    fun sendSupportTicket(email: String, title: String, description: String, userRole: String,
                          listener: APIResponse<Boolean>?, sendLogs: Boolean = true) {
        // A call made while a ticket is pending returns at once and never notifies its own
        // listener.
        if (sendingTicket) return
        sendingTicket = true
        val ticketWrapper = TicketWrapper(email,title,description,userRole)
        if (!sendLogs) {
            // With sendLogs false, the ticket's payload is emptied before sending.
            ticketWrapper.payload.clear()
        }
        // Tickets go through the support service rather than the default one that getEmail uses.
        RetrofitServiceFactory.instance().getSupport()
            .sendTicket(ticketWrapper)
            .enqueue(object :Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    if (response.isSuccessful) {
                        listener?.onResponse(ResponseWrapper(true, null))
                    } else {
                        listener?.onResponse(ResponseWrapper(null, getError(response)))
                    }
                    sendingTicket = false
                }

                // Unlike getEmail, a failure here never goes through checkEndpoints, so every
                // failure reaches the listener with the fallback message.
                override fun onFailure(call: Call<Any>, t: Throwable) {
                    listener?.onResponse(
                        ResponseWrapper(
                            null,
                            getError(
                                t,
                                MyApplication.get().getString(R.string.Message_CreateUserInternalServerError)
                            )
                        )
                    )
                    sendingTicket = false
                }
            })
    }

    override fun onOnlineChecked() {
        // Repeats the email request with the listener stored by the last getEmail call.
        getEmail(listener)
    }

    override fun reachedEndOfList(error: String) {
        // Turns the given text into an APIError for the stored listener.
        listener?.onResponse(ResponseWrapper(null, APIError(error)))
    }
}
