/*
 * Fetches the device's geo-IP details, adds an IPv6 address to them, and hands the result to one
 * stored listener. getGeoIp uses the loading flag to block overlapping calls. When the VPN is
 * connected it sends the request through a lazily built custom client; otherwise it uses the
 * default service, and any transport failure on the VPN route falls back to the direct route. A
 * successful body goes to deliverResponse, which makes a second lookup on an IO coroutine and then
 * calls the listener on the main thread. Unreachable-API failures go to checkEndpoints, 5xx
 * replies raise a countdown alert that retries, and every path that ends a request clears loading.
 */
package com.android.vpn.repositories

import android.view.View
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.errors.APIError
import com.android.vpn.errors.Code5xxError
import com.android.vpn.errors.RequestError
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.responses.GeoIpResponse
import com.android.vpn.retrofit.NetworkClientModule
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.AppScope
import com.android.vpn.utils.AppUtil
import com.android.vpn.viewmodels.BaseViewModel
import java.net.URL
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response as retResponse

class GeoIpRepository : BaseRepository() {
    /**
     * The last listener given to getGeoIp, kept so retries from the alert and from onOnlineChecked
     * can reuse it without the caller.
     */
    private var listener: APIResponse<GeoIpResponse>? = null
    /**
     * True while a request is in flight. getGeoIp returns early while it is set, so a second call
     * is dropped rather than queued.
     */
    private var loading = false

    companion object {
        /**
         * One shared repository, so the loading flag and listener are common to every caller of
         * instance().
         */
        private var sharedInstance: GeoIpRepository? = null

        /**
         * Get or create an instance of the class
         * @return An instance of GeoIpRepository
         */
        fun instance(): GeoIpRepository {
            if (sharedInstance == null) sharedInstance = GeoIpRepository()
            return sharedInstance!!
        }

        /**
         * Replaces the User-Agent with the app agent, suffix and version, keeping the original
         * method and body. It then logs the exchange with the time spent in chain.proceed,
         * measured in nanoseconds.
         */
        private fun addUserAgent(chain: Interceptor.Chain): Response {
            val original = chain.request()
            val requestBuilder = original.newBuilder()
                .header(
                    "User-Agent",
                    NetworkClientModule.getUserAgent() + NetworkClientModule.USER_AGENT_SUFFIX + AppUtil.getVersion(
                        MyApplication.get()
                    )
                )
                .method(original.method, original.body)
            val request = requestBuilder.build()
            val t1 = System.nanoTime()
            val response = chain.proceed(request)
            val t2 = System.nanoTime()
            AppLogger.i(
                "Vpn Servers Interceptor",
                AppUtil.getInterceptorResponse(request, response, t2 - t1)
            )
            return response
        }

        private fun verifyHostname(hostName: String, session: SSLSession): Boolean {
            return true
        }

        /**
         * Retry action for the server-error alert; it re-runs getGeoIp with the stored listener.
         */
        private fun retryGeoIp(repository: GeoIpRepository, view: View) {
            repository.getGeoIp(repository.listener)
        }
    }

    fun getGeoIp(listener: APIResponse<GeoIpResponse>?) {
        if (loading) return
        loading = true
        // Stored before dispatch so the alert retry and onOnlineChecked can call getGeoIp with the
        // same listener.
        this.listener = listener
        if (MyApplication.isVpnConnected) fetchViaVpn(listener)
        else fetchDirect(listener)
    }

    /**
     * Built once by ensureClient and reused for every VPN-route request.
     */
    private var client: OkHttpClient? = null
    private fun fetchViaVpn(listener: APIResponse<GeoIpResponse>?) {
        // Must run before the client!! below, which would throw if the client were still null.
        ensureClient()
        val getGeoIPService = RetrofitServiceFactory.instance().getCustom(
            client!!,
            "https://vpn.example:4321",
            false
        ).getGeoIpVPN()
        getGeoIPService.enqueue(object : Callback<GeoIpResponse> {
            override fun onResponse(
                call: Call<GeoIpResponse>,
                response: retResponse<GeoIpResponse>
            ) {
                // Marks the API as answering for the view models, even when the status code is an
                // error.
                BaseViewModel.apiSuccess.value = true
                if (response.isSuccessful)
                    deliverResponse(response.body())
                else {
                    // Unlike fetchDirect, a 5xx reply on this route is passed to the listener and
                    // does not show the retry alert.
                    val error = getError(response)
                    listener?.onResponse(ResponseWrapper(null, error))
                    loading = false
                }
            }

            // Loading stays true here, so the direct request's outcome is what clears it.
            override fun onFailure(call: Call<GeoIpResponse>, t: Throwable) {
                fetchDirect(listener)
            }
        })
    }

    private fun ensureClient() {
        if (client == null) {
            val pair = NetworkClientModule.getSSLContext()
            var okBuilder = OkHttpClient.Builder()
                .connectTimeout(8000, TimeUnit.MILLISECONDS)
                .hostnameVerifier { host, session ->
                    verifyHostname(host, session)
                }

            /**
             * Add a User Agent header to be sent with each request
             */
            okBuilder.addInterceptor { chain: Interceptor.Chain ->
                addUserAgent(chain)
            }
            // The first build() fixes the timeout, hostname check and interceptor, and
            // newBuilder() copies them. The SSL context's socket factory and the pair's trust
            // manager are then applied before the final build.
            okBuilder = okBuilder.build().newBuilder().sslSocketFactory(
                pair.first.socketFactory,
                pair.second
            )
            client = okBuilder.build()
        }
    }

    /**
     * Runs after checkEndpoints finds a working endpoint. Loading is cleared first because
     * getGeoIp would otherwise return at once.
     */
    override fun onOnlineChecked() {
        loading = false
        getGeoIp(listener)
    }

    /**
     * Clears loading so that the alert's retry can start a new request; a null error code is
     * passed as 0.
     */
    private fun handleServerError(error: RequestError) {
        loading = false
        showAlertWithCountDown(error.code ?: 0, { view ->
            retryGeoIp(
                this,
                view
            )
        })
    }

    /**
     * Gives the listener an APIError carrying the message and ends the request.
     */
    override fun reachedEndOfList(error: String) {
        listener?.onResponse(ResponseWrapper(null, APIError(error)))
        loading = false
    }

    private fun fetchDirect(listener: APIResponse<GeoIpResponse>?) {
        val getGeoIPService = RetrofitServiceFactory.instance().get().getGeoIp()
        getGeoIPService.enqueue(object : Callback<GeoIpResponse> {
            override fun onFailure(call: Call<GeoIpResponse>, t: Throwable) {
                // When the API is unreachable, loading stays true until checkEndpoints answers
                // through onOnlineChecked or reachedEndOfList.
                if (!isApiReachable(t))
                    checkEndpoints(t)
                else {
                    val errorText =
                        MyApplication.get().getString(R.string.Message_CreateUserUnableToProcessError)
                    listener?.onResponse(
                        ResponseWrapper(
                            null,
                            getError(t, errorText)
                        )
                    )
                    loading = false
                }
            }

            override fun onResponse(
                call: Call<GeoIpResponse>,
                response: retResponse<GeoIpResponse>
            ) {
                BaseViewModel.apiSuccess.value = true
                if (response.isSuccessful)
                    deliverResponse(response.body())
                else {
                    /**
                     * Handle specific errors
                     */
                    val error = getError(response)
                    if (error is Code5xxError) handleServerError(error)
                    else listener?.onResponse(ResponseWrapper(null, error))
                    loading = false
                }
            }
        })
    }

    /**
     * Runs a blocking HTTPS lookup on the IO dispatcher and stores its text in ipv6Address.
     * Whether the lookup succeeds or fails, the original response is still delivered.
     */
    private fun deliverResponse(geoIpResponse: GeoIpResponse?) {
        AppScope.get().launch(Dispatchers.IO) {
            var urlConnection: HttpsURLConnection? = null
            val result = kotlin.runCatching {
                val url = URL("https://v6.ip-lookup.example")
                // Lines are joined with no separator; a body of one line "abc" gives "abc".
                var ipv6 = ""
                urlConnection = url.openConnection() as? HttpsURLConnection
                urlConnection?.let {
                    it.setRequestProperty(
                        "User-Agent",
                        NetworkClientModule.getUserAgent() + NetworkClientModule.USER_AGENT_SUFFIX + AppUtil.getVersion(
                            MyApplication.get()
                        )
                    )
                }
                urlConnection?.requestMethod = "GET"
                urlConnection?.connectTimeout = 2000
                urlConnection?.readTimeout = 3000
                // use closes the reader once all lines are read; a null stream yields an empty
                // list and leaves ipv6 empty.
                urlConnection?.inputStream?.bufferedReader(Charsets.UTF_8).use { reader ->
                    val lines = reader?.readLines() ?: listOf()
                    for (line in lines) ipv6 += line
                }
                // Only reached when every step above succeeds; on an exception ipv6Address keeps
                // its previous value.
                geoIpResponse?.ipv6Address = ipv6
            }
            result.onFailure { exception ->
                AppLogger.i("GeoIpRepository", exception.localizedMessage ?: "IPv6 error")
            }
            // Outside runCatching, so the connection is released on both success and failure.
            urlConnection?.disconnect()
            // Switches back to the main thread, where the Retrofit callbacks also deliver on
            // Android, before calling the listener and clearing loading.
            withContext(Dispatchers.Main) {
                listener?.onResponse(ResponseWrapper(geoIpResponse, null))
                loading = false
            }
        }
    }
}
