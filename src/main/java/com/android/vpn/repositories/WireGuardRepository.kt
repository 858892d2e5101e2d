/*
 * Sends WireGuard auth, token and logout requests directly to a chosen VPN server over HTTPS, and
 * on TV builds falls back to a token refresh on the main API when auth is rejected. Every server
 * call builds its base URL from the server address and Constants.WG_PORT, reuses one lazily built
 * OkHttpClient, and gives Retrofit a custom service for that URL. authenticate and
 * getWireGuardAccessToken share the requestInProgress flag, so only one of them runs at a time.
 * Both report to the caller through an APIResponse listener that holds either a body or an error,
 * while refreshToken reports only errors whose code tells the caller what happened.
 */
package com.android.vpn.repositories

import com.android.vpn.AppState
import com.android.vpn.BuildConfig
import com.android.vpn.Constants
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.errors.APIError
import com.android.vpn.errors.UnauthorizedError
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.responses.WireGuardAuthResponse
import com.android.vpn.models.wrappers.WireGuardAuthWrapper
import com.android.vpn.retrofit.NetworkClientModule
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.AppUtil
import com.android.vpn.utils.BuildUtil
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Call
import retrofit2.Callback
import java.util.concurrent.TimeUnit

/**
 * Handles WireGuard authentication, access token and logout requests against a VPN server.
 */
class WireGuardRepository : BaseRepository() {

    // To avoid multiple call at a time for same request
    private var requestInProgress = false
    /**
     * Built once by initHttpClient and shared by all server calls; the forced unwraps below rely
     * on initHttpClient having run first.
     */
    private var httpClient: OkHttpClient? = null

    /**
     * Authenticate WireGuard client to the VPN server and get the auth response
     *
     * @param vpnServer VPN server IP address for authentication
     * @param request WireGuard auth request body
     * @param listener [WireGuardAuthResponse] API callback
     */
    fun authenticate(
        vpnServer: String,
        request: WireGuardAuthWrapper,
        listener: APIResponse<WireGuardAuthResponse>
    ) {
        // A call made while another auth or token request is pending returns at once, and its
        // listener is never called; the flag is cleared only in the Retrofit callbacks.
        if (requestInProgress) {
            return
        } else {
            requestInProgress = true
        }
        val address = when {
            vpnServer.contains(":") -> "https://[" + vpnServer + "]:" + Constants.WG_PORT
            else -> "https://$vpnServer:${Constants.WG_PORT}"
        }
        // Must come before getCustom, which is handed httpClient!!.
        initHttpClient()
        RetrofitServiceFactory.instance()
            .getCustom(httpClient!!, address, false)
            .authWireGuard(request)
            .enqueue(object : Callback<WireGuardAuthResponse> {
                // Transport failures such as timeouts or TLS errors drop the Throwable and report
                // only a fixed, flavor-dependent message.
                override fun onFailure(call: Call<WireGuardAuthResponse>, t: Throwable) {
                    requestInProgress = false
                    listener.onResponse(
                        ResponseWrapper(
                            null,
                            APIError(
                                getErrorMessage()
                            )
                        )
                    )
                }

                override fun onResponse(
                    call: Call<WireGuardAuthResponse>,
                    response: retrofit2.Response<WireGuardAuthResponse>
                ) {
                    requestInProgress = false
                    // A successful status with a null body counts as an error and goes through
                    // getError.
                    if (response.isSuccessful && response.body() != null) {
                        listener.onResponse(ResponseWrapper(response.body(), null))
                    } else {
                        val error = getError(response)
                        // On TV builds a 401 or 400 is not passed on; the listener instead gets
                        // refreshToken's outcome, a 401 UnauthorizedError after a new token is
                        // saved or a 403 otherwise, and never an auth body. On other builds every
                        // error reaches the listener unchanged.
                        if (BuildUtil.isTVBuild() && error.code == 401) {
                            refreshToken(listener)
                        } else if (BuildUtil.isTVBuild() && error.code == 400) {
                            refreshToken(listener)
                        } else {
                            listener.onResponse(ResponseWrapper(null, error))
                        }
                    }
                }
            })
    }

    /**
     * Authenticate WireGuard client to the VPN server and get the auth token
     *
     * @param vpnServer VPN server IP address for authentication
     * @param request WireGuard auth request body
     * @param listener callback
     */
    fun getWireGuardAccessToken(
        vpnServer: String,
        request: WireGuardAuthWrapper,
        listener: APIResponse<String>
    ) {
        // Shares the flag with authenticate, so either call blocks the other until its callback
        // fires.
        if (requestInProgress) return
        else requestInProgress = true

        val address = when {
            vpnServer.contains(":") -> "https://[" + vpnServer + "]:" + Constants.WG_PORT
            else -> "https://$vpnServer:${Constants.WG_PORT}"
        }
        initHttpClient()
        RetrofitServiceFactory.instance()
            .getCustom(httpClient!!, address, false)
            .getWireGuardToken(request)
            .enqueue(object : Callback<String> {

                override fun onFailure(call: Call<String>, t: Throwable) {
                    requestInProgress = false
                    listener.onResponse(
                        ResponseWrapper(
                            null,
                            APIError(
                                getErrorMessage()
                            )
                        )
                    )
                }

                // Unlike authenticate, an error here never triggers a token refresh on any build.
                override fun onResponse(call: Call<String>, response: retrofit2.Response<String>) {
                    requestInProgress = false
                    if (response.isSuccessful && response.body() != null) {
                        listener.onResponse(ResponseWrapper(response.body(), null))
                    } else {
                        listener.onResponse(ResponseWrapper(null, getError(response)))
                    }
                }
            })
    }

    /**
     * Flavors starting with "tv_production" get the TV wording; all others, including other TV
     * flavors, get the general message.
     */
    fun getErrorMessage(): String {
        return when {
            BuildConfig.FLAVOR.startsWith("tv_production") -> MyApplication.get()
                .getString(R.string.WireGuard_API_TVError)
            else -> MyApplication.get().getString(R.string.WireGuard_API_Error)
        }
    }

    /**
     * Does nothing after the first call, so every later request reuses the same client, timeout,
     * TLS setup and interceptor.
     */
    fun initHttpClient() {
        if (httpClient == null) {
            val certs = NetworkClientModule.getSSLContext()

            val builder = OkHttpClient.Builder()
            // 8000 ms gives an 8-second limit for opening the connection; read and write timeouts
            // keep the OkHttp defaults.
            builder.connectTimeout(8000, TimeUnit.MILLISECONDS)
            builder.hostnameVerifier { _, _ -> true }
            // The pair from NetworkClientModule supplies the SSL context, whose socket factory is
            // used, and the trust manager passed alongside it.
            builder.sslSocketFactory(certs.first.socketFactory, certs.second).build()
            // Every request through this client passes through interceptRequest, which sets the
            // User-Agent and logs timing.
            builder.addInterceptor {
                interceptRequest(it)
            }
            httpClient = builder.build()
        }
    }

    /**
     * This will handle logout and remove the peers from WG server
     *
     * @param vpnServer VPN server IP address for authentication
     * @param request WireGuard auth request body
     */
    fun logout(vpnServer: String, request: WireGuardAuthWrapper) {
        // An empty address means there is no server to log out of, so nothing is sent.
        if (vpnServer.isEmpty()) {
            return
        }
        val address = when {
            vpnServer.contains(":") -> "https://[" + vpnServer + "]:" + Constants.WG_PORT
            else -> "https://$vpnServer:${Constants.WG_PORT}"
        }
        initHttpClient()
        // Neither the requestInProgress guard nor a listener applies here: the request is sent and
        // both callbacks ignore the result.
        RetrofitServiceFactory.instance()
            .getCustom(httpClient!!, address, false)
            .logoutWireGuard(request)
            .enqueue(object : Callback<Void> {
                override fun onFailure(call: Call<Void>, t: Throwable) {
                }

                override fun onResponse(call: Call<Void>, response: retrofit2.Response<Void>) {
                }
            })
    }

    /**
     * Uses the shared Retrofit service, not the custom client, and sends the current
     * AppState.token both as a call argument and as the accessToken entry of the body map.
     */
    fun refreshToken(
        listener: APIResponse<WireGuardAuthResponse>,
    ) {
        val params = HashMap<String, String>()
        params["accessToken"] = AppState.token
        RetrofitServiceFactory.instance().get()
            .refreshToken(AppState.token, params)
            .enqueue(object : Callback<Map<String, String>> {
                // A network failure counts as a failed refresh and is reported as 403.
                override fun onFailure(call: Call<Map<String, String>>, t: Throwable) {
                    val unauthorizedError = UnauthorizedError()
                    unauthorizedError.code = 403
                    listener.onResponse(ResponseWrapper(null, unauthorizedError))
                }

                override fun onResponse(
                    call: Call<Map<String, String>>,
                    response: retrofit2.Response<Map<String, String>>,
                ) {
                    // Only a successful response whose non-empty body holds an accessToken key
                    // saves a token and yields the 401 retry signal.
                    if (response.isSuccessful) {
                        val responseBody = response.body()
                        if (responseBody != null && responseBody.isNotEmpty()) {
                            if (responseBody.containsKey("accessToken")
                            ) {
                                AppState.saveAccessToken(
                                    responseBody["accessToken"],
                                )
                                // A 401 tells the caller to retry with the refreshed token
                                val unauthorizedError = UnauthorizedError()
                                unauthorizedError.code = 401
                                listener.onResponse(ResponseWrapper(null, unauthorizedError))
                                return
                            }
                        }
                    }
                    // Reached for a failed status, a null or empty body, or a body without
                    // accessToken; the caller gets 403, meaning the refresh did not succeed.
                    val unauthorizedError = UnauthorizedError()
                    unauthorizedError.code = 403
                    listener.onResponse(ResponseWrapper(null, unauthorizedError))
                }
            })
    }

    companion object {

        var repo: WireGuardRepository? = null

        /**
         * Creates the repository on the first call and returns that same object afterwards, unless
         * repo, which is public, is assigned elsewhere.
         */
        fun instance(): WireGuardRepository {
            repo = if (repo == null) WireGuardRepository() else repo

            return repo!!
        }

        /**
         * Runs for every request made through httpClient. It replaces any User-Agent with the
         * app's agent, the module suffix and the app version, then times and logs the call.
         */
        fun interceptRequest(chain: Interceptor.Chain): Response {
            val originalRequest: Request = chain.request()
            val builder: Request.Builder = originalRequest.newBuilder()
            builder.header(
                "User-Agent",
                NetworkClientModule.getUserAgent() + NetworkClientModule.USER_AGENT_SUFFIX + AppUtil.getVersion(MyApplication.get())
            )
            // Rebuilds the request with its original method and body, so only the header changes.
            val request = builder.method(originalRequest.method, originalRequest.body)
                .build()
            // Timing covers chain.proceed alone; if proceed throws, nothing is logged and the
            // exception propagates to the Retrofit callback as a failure.
            val startTime: Long = System.nanoTime()
            val response = chain.proceed(request)
            val durationNano: Long = System.nanoTime() - startTime
            AppLogger.i(
                "Wireguard Interceptor",
                AppUtil.getInterceptorResponse(
                    request,
                    response,
                    durationNano
                )
            )
            return response
        }
    }

    /**
     * Both BaseRepository hooks are left empty, so this repository does nothing when they are
     * called.
     */
    override fun onOnlineChecked() {

    }

    override fun reachedEndOfList(error: String) {

    }
}
