/*
 * Loads the user's inbox messages with the current session token and hands the list to one stored
 * listener. getInbox uses the loading flag to block overlapping requests. If the API cannot be
 * reached, it waits for checkEndpoints to call onOnlineChecked, which retries, or
 * reachedEndOfList, which reports the error. A 5xx reply shows a countdown alert whose action
 * repeats the request with the stored listener.
 */
package com.android.vpn.repositories

import android.view.View
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.errors.APIError
import com.android.vpn.errors.Code5xxError
import com.android.vpn.errors.RequestError
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.responses.MessageResponse
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.viewmodels.BaseViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response as retResponse

class InboxRepository : BaseRepository() {
    /**
     * The last listener given to getInbox, reused by retries from the alert and from
     * onOnlineChecked.
     */
    private var listener: APIResponse<List<MessageResponse>?>? = null
    /**
     * Set for the life of one request; getInbox ignores calls while it is true.
     */
    private var loading = false

    companion object {
        private var sharedInstance: InboxRepository? = null

        /**
         * Get or create an instance of the class
         * @return An instance of InboxRepository
         */
        fun instance(): InboxRepository {
            if (sharedInstance == null) sharedInstance = InboxRepository()
            return sharedInstance!!
        }

        private fun retryInbox(repository: InboxRepository, view: View) {
            repository.getInbox(repository.listener)
        }
    }

    /**
     * The listener is stored before the request is sent, so a retry started later reaches the same
     * caller.
     */
    fun getInbox(listener: APIResponse<List<MessageResponse>?>?) {
        if (loading) return
        loading = true
        this.listener = listener

        // The token is read when the request is built, so a retry uses whatever token AppState
        // holds at that moment.
        val getInboxService = RetrofitServiceFactory.instance().get().getInbox(AppState.token)
        getInboxService.enqueue(object : Callback<List<MessageResponse>?> {
            override fun onFailure(call: Call<List<MessageResponse>?>, t: Throwable) {
                if (!isApiReachable(t))
                    // Loading is left true here; checkEndpoints finishes the request through the
                    // overrides below.
                    checkEndpoints(t)
                else {
                    val errorText =
                        MyApplication.get().getString(R.string.Message_CreateUserUnableToProcessError)
                    listener?.onResponse(
                        ResponseWrapper(
                            null,
                            getError(t, errorText)
                        )
                    )
                    loading = false
                }
            }

            override fun onResponse(
                call: Call<List<MessageResponse>?>,
                response: retResponse<List<MessageResponse>?>
            ) {
                BaseViewModel.apiSuccess.value = true
                if (response.isSuccessful)
                    // The body may be null, and it is passed through to the listener as is.
                    listener?.onResponse(ResponseWrapper(response.body(), null))
                else {
                    /**
                     * Handle specific errors
                     */
                    val error = getError(response)
                    // A 5xx reply shows the retry alert instead of reaching the listener; any
                    // other error goes straight to the listener.
                    if (error is Code5xxError) handleServerError(error)
                    else listener?.onResponse(ResponseWrapper(null, error))
                }
                // Cleared after both branches, including the 5xx branch, where handleServerError
                // has already cleared it.
                loading = false
            }
        })
    }

    /**
     * Clears loading before the alert appears so its retry is not ignored; a null code is shown as
     * 0.
     */
    private fun handleServerError(error: RequestError) {
        loading = false
        showAlertWithCountDown(error.code ?: 0, { view ->
            retryInbox(
                this,
                view
            )
        })
    }

    /**
     * Clears loading first, because the guard in getInbox would otherwise drop this retry.
     */
    override fun onOnlineChecked() {
        loading = false
        getInbox(listener)
    }

    /**
     * Gives the listener an APIError carrying the message and ends the pending request.
     */
    override fun reachedEndOfList(error: String) {
        listener?.onResponse(ResponseWrapper(null, APIError(error)))
        loading = false
    }
}
