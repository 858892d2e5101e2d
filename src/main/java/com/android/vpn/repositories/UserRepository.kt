/*
 * Fetches the signed-in user from the API and, depending on the reply, chains follow-up requests
 * for configuration and bandwidth before reporting one result to a caller-supplied callback.
 * getUserInfo is the entry point. Its onResponse either reports at once or hands off to
 * loadConfiguration, which may continue into loadBandwidth. A requestInFlight flag shared by all
 * these paths drops overlapping calls and is cleared where a path ends. onOnlineChecked,
 * reachedEndOfList and the 5xx countdown alert reuse the callback stored by the last getUserInfo
 * call.
 */
package com.android.vpn.repositories

import android.view.View
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.errors.APIError
import com.android.vpn.errors.Code5xxError
import com.android.vpn.errors.RequestError
import com.android.vpn.errors.UnauthorizedError
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.responses.BandwidthResponse
import com.android.vpn.models.responses.ConfigurationResponse
import com.android.vpn.models.responses.UserResponse
import com.android.vpn.retrofit.CacheModule
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.utils.AppScope
import com.android.vpn.utils.BuildUtil
import com.android.vpn.utils.Preferences
import com.android.vpn.viewmodels.BaseViewModel
import com.android.vpn.viewmodels.MessagesViewModel
import com.android.vpn.viewmodels.ServersViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserRepository : BaseRepository() {

    companion object {

        private var sharedInstance: UserRepository? = null

        /**
         * Creates the shared instance on first use and returns that same object afterwards, so the
         * in-flight flag and stored callback are shared by all callers.
         */
        fun instance(): UserRepository {
            if (sharedInstance == null) {
                sharedInstance = UserRepository()
            }
            return sharedInstance!!
        }
    }

    /**
     * Set at the start of getUserInfo and cleared when a path reports or hands off to a retry.
     * While it is set, further getUserInfo calls return at once without storing or calling their
     * callback.
     */
    private var requestInFlight = false
    /**
     * The callback from the most recent accepted getUserInfo call, kept so that later retries and
     * the end-of-list report can reach the original caller.
     */
    private var callback: APIResponse<UserResponse>? = null

    fun getUserInfo(callback: APIResponse<UserResponse>? = null) {
        if (requestInFlight) {
            return
        }

        requestInFlight = true
        this.callback = callback

        RetrofitServiceFactory.instance().get().getUser(
            AppState.token
        ).enqueue(object : Callback<UserResponse> {
            override fun onFailure(call: Call<UserResponse>,
                                   t: Throwable) {
                // An unreachable API goes to endpoint checking and leaves the flag set for
                // onOnlineChecked to clear. Otherwise the error built from the throwable and a
                // localized message is reported.
                if (!isApiReachable(t)) {
                    checkEndpoints(t)
                } else {
                    callback?.onResponse(
                        ResponseWrapper(
                            null, getError(t, MyApplication.get().getString(
                                R.string.Message_CreateUserUnableToProcessError
                            ))
                        )
                    )
                    requestInFlight = false
                }
            }

            override fun onResponse(call: Call<UserResponse>,
                                    response: Response<UserResponse>) {
                // Any HTTP reply, even an error status, marks the API as reachable for observers
                // of apiSuccess.
                BaseViewModel.apiSuccess.value = true
                if (response.isSuccessful) {
                    // The default is true, so the first run that lacks this key forces one
                    // configuration reload. The key is then saved as false, so later runs reload
                    // only on a hash change.
                    val forceUpdate = Preferences.get(
                        "SHOULD_FORCE_CONFIG_UPDATE_18", true
                    )
                    // A changed user hash or a pending forced update reloads the configuration
                    if (AppState.user.hash != response.body()?.hash ||
                        forceUpdate) {
                        MessagesViewModel().getInbox(false)
                        if (forceUpdate) {
                            Preferences.save(
                                "SHOULD_FORCE_CONFIG_UPDATE_18",
                                false
                            )
                        }
                        AppState.save(response.body())
                        if (!BuildUtil.isTVBuild()) {
                            AppState.saveAccessToken(null)
                        }

                        // The chain continues in loadConfiguration, which reports to the callback
                        // and clears the flag.
                        loadConfiguration(response.body()!!, callback)
                    } else if (AppState.configuration.hasBwLimit) {
                        // Reached when the hash is unchanged and the stored configuration has a
                        // bandwidth limit, so only bandwidth is refreshed.
                        AppState.save(response.body())
                        loadBandwidth(response.body()!!, callback)
                    } else {
                        AppState.save(response.body())
                        callback?.onResponse(
                            ResponseWrapper(
                                response.body(), null
                            )
                        )
                        requestInFlight = false
                    }
                } else {
                    val error = getError(response)

                    // 5xx errors skip the callback and the flag reset here. handle5xxError clears
                    // the flag and offers a countdown retry instead.
                    if (error is Code5xxError) {
                        handle5xxError(error)
                    } else {
                        callback?.onResponse(
                            ResponseWrapper(
                                null, handleError(error)
                            )
                        )
                        requestInFlight = false
                    }
                }
            }
        })
    }

    /**
     * Only an UnauthorizedError has its message replaced with a localized one. The same object is
     * modified and returned, and other errors pass through unchanged.
     */
    fun handleError(error: RequestError): RequestError {
        if (error is UnauthorizedError) {
            error.error = MyApplication.get().getString(R.string.Message_UnauthorizedAccess)
        }
        return error
    }

    /**
     * Every outcome here reports the already-fetched user with a null error, so a failed
     * configuration request never turns getUserInfo into an error.
     */
    private fun loadConfiguration(userResponse: UserResponse?,
                                  callback: APIResponse<UserResponse>?) {
        RetrofitServiceFactory.instance().get().getConfiguration(
            AppState.token, AppState.locale.language)
            .enqueue(object : Callback<ConfigurationResponse> {
            override fun onResponse(
                call: Call<ConfigurationResponse>,
                response: Response<ConfigurationResponse>) {
                if (response.isSuccessful) {
                    // This check reads the stored value before the save below. If the body is
                    // missing or bandwidthSpent differs from it (for example, stored 10 and
                    // received 12), a coroutine waits 2000 ms, then clears the cache and signals
                    // the server list on the main thread.
                    if (response.body() == null ||
                        AppState.configuration.bandwidthSpent !=
                        response.body()!!.bandwidthSpent) {
                        AppScope.get().launch {
                            delay(2000)
                            withContext(Dispatchers.Main) {
                                CacheModule.clearCache()
                                ServersViewModel.bandwidthSpent.value = true
                            }
                        }
                    }
                    AppState.save(response.body())

                    // The branch uses the limit flag of the new reply, not the stored
                    // configuration's flag.
                    if (response.body()?.hasBwLimit == true) {
                        loadBandwidth(userResponse, callback)
                    } else {
                        callback?.onResponse(ResponseWrapper(userResponse, null))
                        requestInFlight = false
                    }
                } else {
                    callback?.onResponse(ResponseWrapper(userResponse, null))
                    requestInFlight = false
                }
            }

            override fun onFailure(call: Call<ConfigurationResponse>,
                                   t: Throwable) {
                callback?.onResponse(ResponseWrapper(userResponse, null))
                requestInFlight = false
            }
        })
    }

    /**
     * The bandwidth reply is stored only on success. A success, an error status and a failure all
     * end by reporting the user with no error and clearing the flag.
     */
    private fun loadBandwidth(userResponse: UserResponse?,
                              callback: APIResponse<UserResponse>?) {
        RetrofitServiceFactory.instance().get().getBandwidth(
            AppState.token)
            .enqueue(object : Callback<BandwidthResponse> {
                override fun onFailure(call: Call<BandwidthResponse>,
                                       t: Throwable) {
                    callback?.onResponse(ResponseWrapper(userResponse, null))
                    requestInFlight = false
                }

                override fun onResponse(
                    call: Call<BandwidthResponse>,
                    response: Response<BandwidthResponse>) {
                    if (response.isSuccessful) {
                        AppState.save(response.body())
                    }

                    callback?.onResponse(ResponseWrapper(userResponse, null))
                    requestInFlight = false
                }
            })
    }

    /**
     * The flag is cleared first so that the retry from the alert is not dropped by getUserInfo's
     * guard. A null code is passed as 0.
     */
    fun handle5xxError(error: RequestError) {
        requestInFlight = false
        showAlertWithCountDown(error.code ?: 0) { view ->
            retryUserInfo(view)
        }
    }

    /**
     * Endpoint checking follows a failure that left the flag set, so the flag is cleared here
     * before the request is reissued with the stored callback.
     */
    override fun onOnlineChecked() {
        requestInFlight = false
        getUserInfo(callback)
    }

    /**
     * The given message is reported as an APIError with no user, and then the request is marked
     * finished.
     */
    override fun reachedEndOfList(error: String) {
        callback?.onResponse(
            ResponseWrapper(
                null, APIError(error)
            )
        )
        requestInFlight = false
    }

    /**
     * Reached from the 5xx alert. It reissues the request with the stored callback.
     */
    private fun retryUserInfo(view: View) {
        getUserInfo(callback)
    }

}
