/*
 * Asks the API to extend the free user tied to AppState.token and reports a job location string to
 * a listener, with one request at a time on the shared instance. extendUser remembers the
 * listener, and the Retrofit callback then sorts the result. A job location read from the response
 * counts as success. A 5xx error opens a countdown alert that retries, and other errors go to the
 * listener. An unreachable API leaves the request pending for onOnlineChecked, which re-sends it,
 * or for reachedEndOfList, which reports the failure.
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

class ExtendRepository : BaseRepository() {

    var listener: APIResponse<String>? = null

    private var inProgress = false

    companion object {

        @JvmStatic
        private var instance: ExtendRepository? = null

        fun instance(): ExtendRepository {
            // Goes through getRepo and setRepo, so a repository installed with setRepo is returned
            // instead of a new one; after setRepo(null), the next call builds a fresh instance.
            if (getRepo() == null) {
                setRepo(ExtendRepository())
            }
            return getRepo()!!
        }

        fun getRepo(): ExtendRepository? {
            return instance
        }

        fun setRepo(repository: ExtendRepository?) {
            instance = repository
        }

        private fun retryExtendUser(repo: ExtendRepository, view: View) {
            repo.extendUser(repo.listener)
        }
    }

    fun extendUser(listener: APIResponse<String>?) {
        // Overlapping calls return at once without calling their listener.
        if (inProgress) return

        inProgress = true
        this.listener = listener

        val call = RetrofitServiceFactory.instance().get().extendFreeUser(AppState.token)
        call.enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                // When the API is unreachable, the guard is left set on purpose until one of the
                // endpoint-check callbacks clears it.
                if (!isApiReachable(t)) {
                    checkEndpoints(t)
                } else {
                    listener?.onResponse(
                        ResponseWrapper(
                            null,
                            getError(
                                t,
                                MyApplication.get().getString(R.string.Message_CreateUserInternalServerError)
                            )
                        )
                    )
                    inProgress = false
                }
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                BaseViewModel.apiSuccess.value = true
                // Success is decided by whether a job location can be read from the response, not
                // by the status code; when none is found, the response is treated as an error.
                val jobLocation = getJobLocation(response)
                if (jobLocation != null) {
                    listener?.onResponse(ResponseWrapper(jobLocation, null))
                } else {
                    val error = getError(response)
                    if (error is Code5xxError) {
                        handleServerError(error)
                    } else {
                        listener?.onResponse(ResponseWrapper(null, error))
                    }
                }
                // This also runs after handleServerError, which has already cleared the flag, so a
                // later retry from the alert is not blocked.
                inProgress = false
            }
        })
    }

    private fun handleServerError(error: RequestError) {
        inProgress = false
        // A missing status code is passed as 0, and the alert's action re-sends the request with
        // the stored listener.
        showAlertWithCountDown(
            error.code ?: 0,
            { view -> retryExtendUser(this, view) }
        )
    }

    override fun onOnlineChecked() {
        // Clears the guard left set by the unreachable-API path; otherwise extendUser would return
        // at once.
        inProgress = false
        extendUser(listener)
    }

    override fun reachedEndOfList(error: String) {
        listener?.onResponse(ResponseWrapper(null, APIError(error)))
        inProgress = false
    }
}
