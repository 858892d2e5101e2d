/*
 * Fetches the FAQ list for the current locale language from a fixed service address and hands
 * either the list or an error to the caller's listener. No listener is stored and there is no
 * reachability or 5xx retry handling, so each request reports straight from its Retrofit callback.
 */
package com.android.vpn.repositories

import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.responses.FaqResponse
import com.android.vpn.retrofit.RetrofitServiceFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FaqRepository : BaseRepository() {

    private var inProgress = false

    companion object {

        @JvmStatic
        private var instance: FaqRepository? = null

        fun instance(): FaqRepository {
            if (instance == null) {
                instance = FaqRepository()
            }
            return instance!!
        }
    }

    fun getFaq(listener: APIResponse<List<FaqResponse>>) {
        // Overlapping calls are ignored without notifying their listener; the flag is cleared on
        // both failure and response.
        if (inProgress) return

        inProgress = true
        val service = RetrofitServiceFactory.instance().getAndroidTV("https://vpn.example")
        // Only the language part of AppState.locale is sent, for example "en" for an English
        // locale that also has a region.
        val call = service.getFaq(AppState.locale.language)
        call.enqueue(object : Callback<List<FaqResponse>> {
            override fun onFailure(call: Call<List<FaqResponse>>, t: Throwable) {
                // Every transport failure is reported here, with no reachability check first.
                listener.onResponse(ResponseWrapper(
                    null,
                    getError(
                        t,
                        MyApplication.get().getString(R.string.Message_CreateUserUnableToProcessError)
                    )
                ))
                inProgress = false
            }

            override fun onResponse(
                call: Call<List<FaqResponse>>,
                response: Response<List<FaqResponse>>
            ) {
                if (response.isSuccessful) {
                    // A successful reply can still carry a null body, which is passed on as the
                    // value.
                    listener.onResponse(ResponseWrapper(response.body(), null))
                } else {
                    val error = getError(response)
                    listener.onResponse(ResponseWrapper(null, error))
                }
                inProgress = false
            }
        })
    }

    override fun onOnlineChecked() {
    }

    override fun reachedEndOfList(error: String) {
    }
}
