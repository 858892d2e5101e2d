/*
 * Deletes the user's account and reports true or an error to a stored listener. It retries the
 * request in two cases. A 5xx response retries after a countdown alert through handleServerError.
 * When the API is unreachable, checkEndpoints runs; onOnlineChecked then repeats the call, or
 * reachedEndOfList reports the error. The inProgress flag blocks overlapping calls. Each path that
 * ends a request clears it.
 */
package com.android.vpn.repositories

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

class DeleteAccountRepository : BaseRepository() {

    /**
     * The listener is kept so that the retry paths can reuse it without the caller passing it
     * again.
     */
    private var listener: APIResponse<Boolean>? = null
    private var inProgress = false

    override fun onOnlineChecked() {
        // The flag is cleared first; otherwise the guard in deleteAccount would drop this retry,
        // because the unreachable path left the flag set.
        inProgress = false
        deleteAccount(listener)
    }

    override fun reachedEndOfList(error: String) {
        // This ends the unreachable path: the given message is reported as an APIError, and the
        // flag is released.
        listener?.onResponse(ResponseWrapper(null, APIError(error)))
        inProgress = false
    }

    fun deleteAccount(listener: APIResponse<Boolean>?) {
        // A second call while a request is in flight is ignored, and its listener is never called.
        if (inProgress) return
        inProgress = true

        this.listener = listener

        RetrofitServiceFactory.instance().get().deleteAccount(AppState.token).enqueue(object : Callback<Any> {

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                // This is set on any HTTP response, including error statuses, because the server
                // answered.
                BaseViewModel.apiSuccess.value = true
                if (response.isSuccessful) {
                    listener?.onResponse(ResponseWrapper(true, null))
                } else {
                    // A 5xx error is retried through a countdown alert. Any other error goes
                    // straight to the listener.
                    when (val error = getError(response)) {
                        is Code5xxError -> {
                            handleServerError(error)
                        }
                        else -> {
                            listener?.onResponse(ResponseWrapper(null, error))
                        }
                    }
                }
                // This also runs after handleServerError, which has already cleared the flag.
                inProgress = false
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                when {
                    // If the API is unreachable, inProgress stays true here; only onOnlineChecked
                    // or reachedEndOfList clear it on this path.
                    !isApiReachable(t) -> {
                        checkEndpoints(t)
                    }
                    else -> {
                        listener?.onResponse(ResponseWrapper(null, getError(t, MyApplication.get().getString(R.string.Message_CreateUserUnableToProcessError))))
                        inProgress = false
                    }
                }
            }
        })
    }

    /**
     * The flag is cleared so that the retry can start. A null error code is passed as 0, and the
     * retry uses the stored listener field.
     */
    fun handleServerError(error: RequestError) {
        inProgress = false
        showAlertWithCountDown(error.code ?: 0) { deleteAccount(listener) }
    }

    companion object {

        private var instance: DeleteAccountRepository? = null

        fun instance(): DeleteAccountRepository {
            if (instance == null) instance = DeleteAccountRepository()
            return instance!!
        }
    }

}
