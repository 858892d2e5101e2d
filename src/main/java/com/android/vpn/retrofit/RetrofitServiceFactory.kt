/*
 * Creates Retrofit service proxies that share one Gson with a custom MessageResponse deserializer
 * and deliver callbacks on the main thread. The main API and the support service share one cached
 * OkHttpClient that NetworkClientModule builds for a base IP and original base URL. getHttpClient
 * rebuilds that client when either value changes, and resetHttpClient clears it so the next
 * request builds a new one. The custom and TV services use clients the caller supplies or that are
 * built on each call, and all access goes through the synchronized singleton from instance().
 */
package com.android.vpn.retrofit

import android.os.Handler
import android.os.Looper
import com.android.vpn.MyApplication
import com.android.vpn.models.responses.MessageResponse
import com.android.vpn.utils.APIUtil
import com.android.vpn.utils.AppScope
import com.android.vpn.utils.DataUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.Executor

/**
 * Builds the Retrofit services. The main API and the support service go to DataUtil's base IP,
 * with the base URL as Host (NetworkClientModule), pinned for that IP. Other services get the
 * client and base URL from the caller.
 */
class RetrofitServiceFactory private constructor() {

    /**
     * Inbox and message details carry payloads whose shape depends on their type, which
     * MessageDeserializer sorts out.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(MessageResponse::class.java, MessageDeserializer())
        .create()

    // Callbacks run on the main thread, where the repositories' listeners set LiveData values, as
    // Retrofit does on Android by itself.
    private val mainThread = Executor { Handler(Looper.getMainLooper()).post(it) }

    // The client is reused while the base it was built for stays the same.
    private var httpClient: OkHttpClient? = null
    /**
     * Together with clientBaseUrl, this records the base the cached client was built for. Both are
     * null while no client exists.
     */
    private var clientBaseIp: String? = null
    private var clientBaseUrl: String? = null

    companion object {
        /**
         * Created on the first call to instance() and kept for the life of the process.
         */
        private var instance: RetrofitServiceFactory? = null

        /**
         * Synchronized, so two threads cannot each create a factory and end up with two cached
         * clients.
         */
        @Synchronized
        fun instance(): RetrofitServiceFactory {
            if (instance == null) {
                instance = RetrofitServiceFactory()
            }
            return instance!!
        }
    }

    /**
     * DataUtil is read on every call, so a base IP or URL changed since the last call gets a
     * client built for the new base.
     */
    fun get(): APIUtil.APIService {
        return get(DataUtil.baseIp, DataUtil.baseUrl)
    }

    /**
     * A service for baseIp, where originalBaseUrl is the name the server's certificate may carry.
     */
    fun get(baseIp: String, originalBaseUrl: String): APIUtil.APIService =
        create(APIUtil.APIService::class.java, baseIp, getHttpClient(baseIp, originalBaseUrl))

    /**
     * A service on the caller's client. Plain-text bodies (String) are read as they are, all
     * others as JSON; with scalarsOnly only plain-text bodies can be read.
     */
    fun getCustom(client: OkHttpClient, baseUrl: String, scalarsOnly: Boolean): APIUtil.APIService =
        create(APIUtil.APIService::class.java, baseUrl, client, scalars = true, json = !scalarsOnly)

    /**
     * Support tickets go to the same server as the main API.
     */
    fun getSupport(): APIUtil.ContactSupportService =
        create(APIUtil.ContactSupportService::class.java, DataUtil.baseIp, getHttpClient(DataUtil.baseIp, DataUtil.baseUrl))

    /**
     * A service for baseUrl, a host of its own: its client is pinned for that host and checks the
     * certificate against it in the standard way, without the main API's Host header.
     */
    fun getAndroidTV(baseUrl: String): APIUtil.TVService {
        // Built fresh on each call and never stored, so this client shares no connection pool or
        // pins with the main API's client.
        val client = OkHttpClient.Builder()
            .certificatePinner(CertificatePinnerModule.getCertificatePinner(baseUrl))
            .cache(CacheModule[MyApplication.get()])
            .build()
        return create(APIUtil.TVService::class.java, baseUrl, client)
    }

    /** A service of [cls] on [client] for [baseUrl]; plain-text bodies with [scalars], JSON ones with [json]. */
    private fun <S> create(cls: Class<S>, baseUrl: String, client: OkHttpClient, scalars: Boolean = false, json: Boolean = true): S {
        val builder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .callbackExecutor(mainThread)
            .client(client)
        // Retrofit asks converter factories in the order they were added, and Gson accepts any
        // type. Scalars therefore has to come first to claim String bodies before Gson does.
        if (scalars) builder.addConverterFactory(ScalarsConverterFactory.create())
        if (json) builder.addConverterFactory(GsonConverterFactory.create(gson))
        return builder.build().create(cls)
    }

    /**
     * Drops the client, so the next service is built with the current base and pins. Its idle
     * connections are closed in the background, since closing a TLS connection writes to it.
     */
    @Synchronized
    fun resetHttpClient() {
        // The old client is kept in a local variable so its pool can still be drained after the
        // fields are cleared.
        val oldClient = httpClient
        httpClient = null
        clientBaseIp = null
        clientBaseUrl = null
        if (oldClient != null) {
            // The caller may be on the main thread, so the eviction runs on the IO dispatcher to
            // keep socket writes off it.
            AppScope.get().launch(Dispatchers.IO) {
                oldClient.connectionPool.evictAll()
            }
        }
    }

    @Synchronized
    private fun getHttpClient(baseIp: String, originalBaseUrl: String): OkHttpClient {
        var client = httpClient
        // For example, a client cached for IP "a" followed by a call with IP "b" builds a new
        // client. A second call with "b" then reuses it.
        if (client == null || baseIp != clientBaseIp || originalBaseUrl != clientBaseUrl) {
            // Pinning and the hostname check are fixed when a client is built, so a new base
            // needs a new client.
            client = NetworkClientModule.createClient(MyApplication.get(), baseIp, originalBaseUrl)
            httpClient = client
            clientBaseIp = baseIp
            clientBaseUrl = originalBaseUrl
        }
        return client
    }
}
