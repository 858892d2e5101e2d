/*
 * Loads the free plan for the listener, choosing the token-based extend endpoint when
 * AppState.token is set and the plain free-plan call otherwise. One request runs at a time per
 * shared instance, and the listener is stored so that retries reach the same caller. An
 * unreachable API leaves the request pending until onOnlineChecked re-sends it or reachedEndOfList
 * reports the given message. A 5xx reply opens a countdown alert that calls getFreePlan again.
 * Other errors, and successful bodies, go straight to the listener.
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
import com.android.vpn.models.responses.FreePlanResponse
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.viewmodels.BaseViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FreePlanRepository : BaseRepository() {

    /**
     * Replayed by the alert retry and by onOnlineChecked, so both answer the most recent caller.
     */
    private var listener: APIResponse<FreePlanResponse>? = null

    private var inProgress = false

    companion object {

        @JvmStatic
        private var instance: FreePlanRepository? = null

        fun instance(): FreePlanRepository {
            if (instance == null) {
                instance = FreePlanRepository()
            }
            return instance!!
        }

        private fun retryFreePlan(repo: FreePlanRepository, view: View) {
            repo.getFreePlan(repo.listener)
        }
    }

    fun getFreePlan(listener: APIResponse<FreePlanResponse>?) {
        if (inProgress) return

        inProgress = true
        this.listener = listener
        // Any non-empty token selects getExtendFreePlan; otherwise getFreePlan is called without
        // credentials.
        val call = if (AppState.token != "") {
            RetrofitServiceFactory.instance().get().getExtendFreePlan(AppState.token)
        } else {
            RetrofitServiceFactory.instance().get().getFreePlan()
        }
        call.enqueue(object : Callback<FreePlanResponse> {
            override fun onFailure(call: Call<FreePlanResponse>, t: Throwable) {
                if (!isApiReachable(t)) {
                    // The guard is not cleared on this path, so further getFreePlan calls are
                    // dropped until an endpoint-check callback runs.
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

            override fun onResponse(
                call: Call<FreePlanResponse>,
                response: Response<FreePlanResponse>
            ) {
                BaseViewModel.apiSuccess.value = true
                if (response.isSuccessful) {
                    // A null body on a successful status is passed to the listener unchanged.
                    listener?.onResponse(ResponseWrapper(response.body(), null))
                } else {
                    val error = getError(response)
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
        // A null status code is shown as 0, and the alert's action re-runs getFreePlan with the
        // stored listener.
        showAlertWithCountDown(
            error.code ?: 0,
            { view -> retryFreePlan(this, view) }
        )
    }

    override fun onOnlineChecked() {
        // Clears the guard left by the unreachable path before re-sending; without this,
        // getFreePlan would return immediately.
        inProgress = false
        getFreePlan(listener)
    }

    override fun reachedEndOfList(error: String) {
        // Ends the pending request by wrapping the given message in an APIError and releasing the
        // guard.
        listener?.onResponse(ResponseWrapper(null, APIError(error)))
        inProgress = false
    }
}
