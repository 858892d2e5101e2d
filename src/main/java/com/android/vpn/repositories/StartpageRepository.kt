/*
 * Fetches search suggestions for typed text from a fixed host and passes them to the caller's
 * listener. A singleton keeps one lazily built HTTP client and the most recent call. Each new
 * request cancels that call before it enqueues its own. Every outcome answers the listener with a
 * ResponseWrapper that carries no error object.
 */
package com.android.vpn.repositories

import com.android.vpn.models.ResponseWrapper
import com.android.vpn.retrofit.RetrofitServiceFactory
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.TimeUnit

class StartpageRepository : BaseRepository() {

    companion object {
        private var instance: StartpageRepository? = null

        /**
         * Creates the single instance on the first call and returns that same instance afterwards.
         */
        fun instance(): StartpageRepository {
            if (instance == null) {
                instance = StartpageRepository()
            }
            return instance!!
        }
    }

    /**
     * Holds the last enqueued request so that the next getSuggestions call can cancel it.
     */
    private var suggestionsCall: Call<List<Any>>? = null
    private var client : OkHttpClient? = null

    // Answers with the suggestion list on success (empty if none), with null on error
    fun getSuggestions(text: String, listener: APIResponse<List<String>>) {
        ensureClient()
        suggestionsCall?.cancel()
        suggestionsCall = RetrofitServiceFactory.instance()
            .getCustom(client!!, "https://www.startpage.com", false)
            .getSuggestions(text,"startpage.hideme","hideme","opensearch")
        suggestionsCall?.enqueue(object : Callback<List<Any>> {
            override fun onResponse(call: Call<List<Any>>, response: Response<List<Any>>) {
                if (response.isSuccessful) {
                    // The suggestion strings are the second element of the body, so ["ab",
                    // ["abc","abd"]] gives ["abc","abd"]. A missing body, a one-element list or a
                    // non-list second element all give an empty list.
                    val result = response.body()?.getOrNull(1) as? List<String> ?: emptyList()
                    listener.onResponse(ResponseWrapper(result, null))
                } else {
                    listener.onResponse(ResponseWrapper(null, null))
                }
            }

            override fun onFailure(call: Call<List<Any>>, t: Throwable) {
                listener.onResponse(ResponseWrapper(null, null))
            }
        })
    }

    /**
     * Builds the client with an 8-second connect timeout the first time only, and later requests
     * reuse it.
     */
    private fun ensureClient() {
        if (client == null) {
            client = OkHttpClient.Builder()
                .connectTimeout(8000, TimeUnit.MILLISECONDS)
                .build()
        }
    }

    override fun onOnlineChecked() {
    }

    override fun reachedEndOfList(error: String) {
    }
}
