/*
 * Sends a logout request with the current AppState token and reports true to the listener in every
 * case, whether the call fails or gets any response. The two BaseRepository hooks do nothing here,
 * so there is no retry or endpoint handling.
 */
package com.android.vpn.repositories

import com.android.vpn.AppState
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.retrofit.RetrofitServiceFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LogoutRepository : BaseRepository() {
    companion object {
        private var repo: LogoutRepository? = null

        fun instance(): LogoutRepository {

            if (repo == null)
                repo = LogoutRepository()

            return repo!!
        }
    }

    var listener: APIResponse<Boolean>? = null

    fun logout(listener: APIResponse<Boolean>?) {
        this.listener = listener

        RetrofitServiceFactory.instance().get().logout(AppState.token).enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                listener?.onResponse(ResponseWrapper(true, null))
            }

            // The status code is not inspected, so error responses also count as a successful
            // logout.
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                listener?.onResponse(ResponseWrapper(true, null))
            }
        })
    }

    override fun onOnlineChecked() {}

    override fun reachedEndOfList(error: String) {}
}
