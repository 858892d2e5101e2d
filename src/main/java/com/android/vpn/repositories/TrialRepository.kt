/*
 * Creates a trial user by posting the device identifier and referrer to a given path, then hands
 * the job location from the response to the listener. The path and listener are stored so that
 * retries can call createUser again with the same arguments. One retry comes from a countdown
 * alert after a 5xx error, and the other from onOnlineChecked. The creatingUser flag makes
 * createUser return early, so it has to be cleared before any retry runs.
 */
package com.android.vpn.repositories

import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.errors.APIError
import com.android.vpn.errors.Code5xxError
import com.android.vpn.errors.RequestError
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.wrappers.UserIdentifierWrapper
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.utils.DataUtil
import com.android.vpn.viewmodels.BaseViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TrialRepository : BaseRepository() {
    var listener: APIResponse<String>? = null
    /**
     * Holds the path without its leading slash, which the retry paths reuse.
     */
    private var userPath = ""
    private var creatingUser = false

    companion object {
        var repo: TrialRepository? = null

        fun instance(): TrialRepository {
            if (repo == null) {
                repo = TrialRepository()
            }
            return repo!!
        }
    }

    fun createUser(path: String, listener: APIResponse<String>?) {
        if (creatingUser) return
        creatingUser = true
        this.listener = listener
        // Removes one leading slash, so "/trial" becomes "trial" and "trial" stays as it is.
        userPath = if (path.startsWith("/")) path.replaceFirst("/", "") else path
        RetrofitServiceFactory.instance().get()
            .createUser(
                userPath, UserIdentifierWrapper(
                    DataUtil.getDeviceIdentifier(false),
                    AppState.referrer ?: ""
                )
            )
            .enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    BaseViewModel.apiSuccess.value = true
                    // A non-null location counts as success whatever the status code is.
                    val location = getJobLocation(response)
                    if (location != null) {
                        listener?.onResponse(ResponseWrapper(location, null))
                    } else {
                        val error = getError(response)
                        // A 5xx error never reaches the listener, and the user sees an alert that
                        // retries after a countdown instead.
                        if (error is Code5xxError) {
                            showErrorWithRetry(error)
                        } else {
                            listener?.onResponse(ResponseWrapper(null, error))
                        }
                    }
                    creatingUser = false
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    // This branch leaves creatingUser set. onOnlineChecked clears it before
                    // retrying, and reachedEndOfList clears it after reporting.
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
                        creatingUser = false
                    }
                }
            })
    }

    private fun showErrorWithRetry(error: RequestError) {
        // Clears the flag first so that the retry inside the alert callback is not dropped by the
        // guard.
        creatingUser = false
        // A missing error code is passed as 0.
        showAlertWithCountDown(error.code ?: 0) { createUser(userPath, listener) }
    }

    override fun onOnlineChecked() {
        creatingUser = false
        // Retries with the path and listener stored by the last createUser call.
        createUser(userPath, listener)
    }

    override fun reachedEndOfList(error: String) {
        listener?.onResponse(ResponseWrapper(null, APIError(error)))
        creatingUser = false
    }
}
