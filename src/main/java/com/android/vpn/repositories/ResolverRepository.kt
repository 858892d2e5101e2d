/*
 * Asks the backend to resolve a URL into a HostnameIp, and passes either the response body or a
 * mapped error to the listener. url and listener are stored so that a request that failed because
 * the API was unreachable can be sent again by onOnlineChecked. If no endpoint is found,
 * reachedEndOfList reports a NoNetworkError. There is no in-progress guard, and callbacks read the
 * stored listener when they fire, so a later resolveUrl call redirects earlier pending results to
 * its own listener.
 */
package com.android.vpn.repositories

import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.errors.NoNetworkError
import com.android.vpn.models.HostnameIp
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.retrofit.RetrofitServiceFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResolverRepository : BaseRepository() {
    private var listener: APIResponse<HostnameIp>? = null
    private var url: String? = null

    fun resolveUrl(url: String, listener: APIResponse<HostnameIp>?) {
        this.listener = listener
        this.url = url

        fetchHostnameIp()
    }

    private fun fetchHostnameIp() {
        // Call service method
        RetrofitServiceFactory.instance().get().resolveUrlIP(url!!).enqueue(object : Callback<HostnameIp> {
            override fun onFailure(call: Call<HostnameIp>, t: Throwable) {
                if (!isApiReachable(t)) {
                    // Init a new call when onlineCheck says that a endpoint is reachable again
                    checkEndpoints(t)
                } else {
                    // The API answered but the call failed, so the mapped error goes straight to
                    // the listener with no endpoint check.
                    listener?.onResponse(
                            ResponseWrapper<HostnameIp>(
                                    null,
                                    getError(t, MyApplication.get().getString(R.string.Message_CreateUserInternalServerError))
                            )
                    )
                }
            }

            override fun onResponse(call: Call<HostnameIp>, response: Response<HostnameIp>) {
                // A 2xx status passes the body through, which may be null if the response had
                // none.
                if (response.isSuccessful) {
                    listener?.onResponse(
                            ResponseWrapper<HostnameIp>(
                                    response.body()
                            )
                    )
                } else {
                    val mappedError = getError(response)
                    listener?.onResponse(
                            ResponseWrapper<HostnameIp>(
                                    null,
                                    mappedError
                            )
                    )
                }
            }
        })
    }

    override fun onOnlineChecked() {
        fetchHostnameIp()
    }

    override fun reachedEndOfList(error: String) {
        listener?.onResponse(
                ResponseWrapper<HostnameIp>(
                        null,
                        NoNetworkError(error)
                )
        )
    }

    companion object{
        var repo: ResolverRepository? = null

        /**
         * Creates the repository on first call and returns the same object afterwards, so every
         * caller shares the stored url and listener.
         */
        fun instance() : ResolverRepository {
            if (repo == null)
                repo = ResolverRepository()

            return repo!!
        }
    }
}
