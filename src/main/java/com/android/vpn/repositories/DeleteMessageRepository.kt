/*
 * Deletes one message through the API and reports the result to an APIResponse<Boolean> listener,
 * with one request at a time per shared instance. deleteMessage stores the listener and message id
 * so that retries can replay them. If the API is unreachable, the request stays pending for
 * onOnlineChecked, which re-sends it, or for reachedEndOfList, which reports the failure. A 5xx
 * reply opens a countdown alert whose action calls deleteMessage again. Success delivers true, and
 * any other error is delivered with a null value.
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
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.viewmodels.BaseViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteMessageRepository : BaseRepository() {

    /**
     * Kept from the last call so that alert retries and onOnlineChecked answer the same caller
     * with the same id.
     */
    private var listener: APIResponse<Boolean>? = null

    private var messageId: String? = null

    /**
     * After an unreachable-API failure this stays set until onOnlineChecked or reachedEndOfList
     * clears it; every other outcome clears it in the callback.
     */
    private var inProgress = false

    companion object {

        @JvmStatic
        private var instance: DeleteMessageRepository? = null

        fun instance(): DeleteMessageRepository {
            if (instance == null) {
                instance = DeleteMessageRepository()
            }
            return instance!!
        }

        private fun retryDeleteMessage(repo: DeleteMessageRepository, view: View) {
            // Replays the stored listener and id; a null id becomes an empty string.
            repo.deleteMessage(repo.listener, repo.messageId ?: "")
        }
    }

    fun deleteMessage(listener: APIResponse<Boolean>?, messageId: String) {
        // A call made while a request is pending is dropped, and its listener is never told.
        if (inProgress) return

        inProgress = true
        this.listener = listener
        this.messageId = messageId

        val call = RetrofitServiceFactory.instance().get().deleteMessage(AppState.token, messageId)
        call.enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                if (!isApiReachable(t)) {
                    checkEndpoints(t)
                } else {
                    listener?.onResponse(
                        ResponseWrapper(
                            null,
                            getError(
                                t,
                                MyApplication.get().getString(R.string.Message_CreateUserUnableToProcessError)
                            )
                        )
                    )
                    inProgress = false
                }
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                BaseViewModel.apiSuccess.value = true
                if (response.isSuccessful) {
                    listener?.onResponse(ResponseWrapper(true, null))
                } else {
                    val error = getError(response)
                    // Only 5xx errors get the retry alert; other HTTP errors go to the listener at
                    // once.
                    if (error is Code5xxError) {
                        handleServerError(error)
                    } else {
                        listener?.onResponse(ResponseWrapper(null, error))
                    }
                }
                inProgress = false
            }
        })
    }

    private fun handleServerError(error: RequestError) {
        inProgress = false
        showAlertWithCountDown(
            error.code ?: 0,
            { view -> retryDeleteMessage(this, view) }
        )
    }

    override fun onOnlineChecked() {
        // The guard must be cleared first, otherwise deleteMessage would return without sending.
        inProgress = false
        deleteMessage(listener, messageId ?: "")
    }

    override fun reachedEndOfList(error: String) {
        listener?.onResponse(ResponseWrapper(null, APIError(error)))
        inProgress = false
    }
}
