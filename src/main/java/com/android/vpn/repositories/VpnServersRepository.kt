/*
 * Sends a VPN provider's multihop redirect, DNS-filter and DNS-category requests, and reports each
 * outcome to an APIResponse listener as a ResponseWrapper that holds either a value or an
 * APIError. Every request method first calls initClients, which lazily builds two OkHttp clients
 * that share one user-agent and timing interceptor: one uses a custom SSL socket factory and the
 * other a certificate pinner. The multihop and DNS-filter calls resend themselves after a
 * transport failure before they report an error. A companion object keeps one lazily created
 * instance.
 */
package com.android.vpn.repositories

import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.errors.APIError
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.VpnServer
import com.android.vpn.models.responses.DNSCategory
import com.android.vpn.models.wrappers.MultihopWrapper
import com.android.vpn.receivers.NetworkMonitor
import com.android.vpn.retrofit.CertificatePinnerModule
import com.android.vpn.retrofit.NetworkClientModule
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.AppScope
import com.android.vpn.utils.AppUtil
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class VpnServersRepository : BaseRepository() {

    /**
     * Both BaseRepository hooks are left empty, so this repository does nothing on these events.
     */
    override fun reachedEndOfList(error: String) {
    }

    override fun onOnlineChecked() {
    }

    /**
     * Copies each request with a User-Agent built from the network module's agent, its suffix and
     * the app version. It times only the call to chain.proceed, logs the request, the response and
     * the elapsed nanoseconds, and returns the response unchanged.
     */
    private fun userAgentInterceptor(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        val userAgent: String = NetworkClientModule.getUserAgent() + NetworkClientModule.USER_AGENT_SUFFIX +
            AppUtil.getVersion(MyApplication.get())

        val requestWithUserAgent: Request =
            builder
                .header("User-Agent", userAgent)
                .method(request.method, request.body)
                .build()
        val start: Long = System.nanoTime()
        val response: Response = chain.proceed(requestWithUserAgent)
        val end: Long = System.nanoTime()
        AppLogger.i(
            "Vpn Servers Interceptor",
            AppUtil.getInterceptorResponse(requestWithUserAgent, response, end - start),
        )
        return response
    }

    /**
     * The quick server takes precedence over the regular one. With no exit hostname there is
     * nothing to redirect, so success is reported at once. With an exit hostname but no saved
     * token, error 405 is reported and no request is made.
     */
    fun callMultihopAPI(listener: APIResponse<Boolean>) {
        val serverToConnect: VpnServer = AppState.quickServer ?: AppState.server
        if (serverToConnect.exitServer?.hostname != null) {
            val accessToken = AppState.getAccessToken()
            if (!accessToken.isNullOrEmpty()) {
                // The redirect is sent on the IO dispatcher one second later, so this method
                // returns before the listener is called.
                AppScope.get().launch(Dispatchers.IO) {
                    delay(1000)
                    redirectMultihop(
                        MultihopWrapper(accessToken, serverToConnect.exitServer!!.hostname),
                        listener,
                    )
                }
            } else {
                listener.onResponse(ResponseWrapper(null, APIError("Error", 405)))
            }
        } else {
            listener.onResponse(ResponseWrapper(true, null))
        }
    }

    /**
     * timesRetried counts earlier attempts. Called with the default 0, a transport failure
     * recurses with 1 and then 2, so at most three requests go out before the 405 error.
     */
    fun redirectMultihop(
        request: MultihopWrapper,
        listener: APIResponse<Boolean>,
        timesRetried: Int = 0,
    ) {
        initClients()
        val apiInterface =
            RetrofitServiceFactory.instance()
                .getCustom(sslClient!!, "https://api.provider.example:4321", false)
        apiInterface.redirectMultihop(request).enqueue(
            object : retrofit2.Callback<Any> {
                override fun onResponse(
                    call: retrofit2.Call<Any>,
                    response: retrofit2.Response<Any>,
                ) {
                    if (response.isSuccessful) {
                        listener.onResponse(ResponseWrapper(true, null))
                    } else {
                        listener.onResponse(ResponseWrapper(null, APIError("Error", response.code())))
                    }
                    // refreshIP runs after any HTTP response, successful or not, and after the
                    // last failed attempt, but not between retries.
                    NetworkMonitor.refreshIP()
                }

                override fun onFailure(
                    call: retrofit2.Call<Any>,
                    t: Throwable,
                ) {
                    if (timesRetried < 2) {
                        redirectMultihop(request, listener, timesRetried + 1)
                    } else {
                        listener.onResponse(ResponseWrapper(null, APIError("Error", 405)))
                        NetworkMonitor.refreshIP()
                    }
                }
            },
        )
    }

    /**
     * If the filter is disabled, or the chosen server is multihop or a stream server, this returns
     * without calling the listener, so callers get no response in those cases.
     */
    fun enableDNSFilter(
        listener: APIResponse<Boolean>,
        timesRetried: Int = 0,
    ) {
        val dnsFilter = AppState.getDNSFilter()
        if (!dnsFilter.isEnabled) {
            return
        }
        val serverToConnect: VpnServer = AppState.quickServer ?: AppState.server
        // The filter is only applied on plain connections (no multihop, no stream server)
        if (serverToConnect.exitServer != null || serverToConnect.isStream) {
            return
        }
        initClients()
        // With no saved token, an empty string is sent instead of null.
        dnsFilter.accessToken = AppState.getAccessToken() ?: ""
        // In basic mode this changes the DNS filter object that AppState returned. The advanced
        // switches are turned off and the risk, whitelist and blacklist collections are cleared
        // before sending.
        if (!dnsFilter.advanced) {
            dnsFilter.run {
                forceDns = false
                trackers = false
                safeSearch = false
                malicious = false
                risk.clear()
                whitelist.clear()
                blacklist.clear()
            }
        }
        RetrofitServiceFactory
            .instance()
            .getCustom(sslClient!!, "https://api.provider.example:4321", false)
            .enableDNSFilter(dnsFilter)
            .enqueue(
                object : retrofit2.Callback<Any> {
                    override fun onResponse(
                        call: retrofit2.Call<Any>,
                        response: retrofit2.Response<Any>,
                    ) {
                        if (response.isSuccessful) {
                            listener.onResponse(ResponseWrapper(true, null))
                        } else {
                            // A 403 clears the saved access token, so later calls find no token.
                            // The listener still receives the 403 code.
                            if (response.code() == 403) {
                                AppState.saveAccessToken(null)
                            }
                            listener.onResponse(ResponseWrapper(null, APIError("Error", response.code())))
                        }
                    }

                    override fun onFailure(
                        call: retrofit2.Call<Any>,
                        t: Throwable,
                    ) {
                        // Each retry calls AppState.getDNSFilter again and sends again, up to
                        // three attempts in total.
                        if (timesRetried < 2) {
                            enableDNSFilter(listener, timesRetried + 1)
                        } else {
                            listener.onResponse(ResponseWrapper(null, APIError("Error", 405)))
                        }
                    }
                },
            )
    }

    /**
     * Makes one attempt with no retry, over HTTPS with the pinned client, to the host stored in
     * AppState.vpnServer. A successful response can still pass a null body to the listener.
     */
    fun getDNSCategories(listener: APIResponse<List<DNSCategory>>?) {
        initClients()
        RetrofitServiceFactory
            .instance()
            .getCustom(pinnedClient!!, "https://${AppState.vpnServer}", false)
            .getDNSCategories()
            .enqueue(
                object : retrofit2.Callback<List<DNSCategory>> {
                    override fun onResponse(
                        call: retrofit2.Call<List<DNSCategory>>,
                        response: retrofit2.Response<List<DNSCategory>>,
                    ) {
                        if (response.isSuccessful) {
                            listener?.onResponse(ResponseWrapper(response.body(), null))
                        } else {
                            listener?.onResponse(ResponseWrapper(null, APIError("Error", response.code())))
                        }
                    }

                    override fun onFailure(
                        call: retrofit2.Call<List<DNSCategory>>,
                        t: Throwable,
                    ) {
                        listener?.onResponse(ResponseWrapper(null, APIError("Error", 405)))
                    }
                },
            )
    }

    /**
     * Both clients stay null until initClients runs, and the request methods rely on that call
     * before they use the !! operator.
     */
    private var sslClient: OkHttpClient? = null
    private var pinnedClient: OkHttpClient? = null

    // Lazily builds the client with the custom SSL context and the certificate-pinned client
    fun initClients() {
        // Both clients derive from one base client, so they share the 8-second connect timeout and
        // the interceptor. Only a client that is still null gets built, so an existing one is
        // kept.
        if (sslClient == null || pinnedClient == null) {
            val sslContext =
                NetworkClientModule.getSSLContext()
            val okHttpClient: OkHttpClient =
                OkHttpClient.Builder()
                    .connectTimeout(8000, TimeUnit.MILLISECONDS)
                    .addInterceptor(this::userAgentInterceptor)
                    .build()
            if (sslClient == null) {
                sslClient = okHttpClient.newBuilder().sslSocketFactory(sslContext.first.socketFactory, sslContext.second).build()
            }
            if (pinnedClient == null) {
                // The wildcard pattern applies the pin to every subdomain of the given host.
                val pin =
                    CertificatePinnerModule.getPatternCertificatePinner(
                        "*.provider.example",
                    )
                pinnedClient = okHttpClient.newBuilder().certificatePinner(pin).build()
            }
        }
    }

    /**
     * The repo setter can replace the shared instance or set it to null. instance() creates a new
     * repository on its first call or whenever repo is null.
     */
    companion object {
        private var instance: VpnServersRepository? = null
        var repo: VpnServersRepository?
            get() = instance
            set(value) {
                instance = value
            }

        fun instance(): VpnServersRepository {
            if (repo == null) {
                repo = VpnServersRepository()
            }
            return repo!!
        }
    }
}
