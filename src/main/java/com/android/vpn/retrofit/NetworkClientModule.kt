/*
 * Builds the app's OkHttp client. Each request passes through an interceptor that rewrites the
 * User-Agent, Connection and Host headers and logs timing, while pinning, hostname checks and the
 * shared disk cache come from the other retrofit modules. Requests can target a base IP while
 * still presenting the base URL's host, and the hostname verifier accepts certificates valid for
 * either. A separate helper builds a TLS context that trusts only the bundled or stored leaf
 * certificates.
 */
package com.android.vpn.retrofit

import android.content.Context
import android.net.Uri
import com.android.vpn.AppState
import com.android.vpn.Constants
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.AppUtil
import com.android.vpn.utils.BuildUtil
import com.android.vpn.utils.DataUtil
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.Normalizer
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer

object NetworkClientModule {

    const val USER_AGENT_HEADER = "User-Agent"
    val USER_AGENT_SUFFIX = BuildUtil.userAgentSuffix
    const val HOST = "Host"
    const val ONLINE = "Online"
    private var cachedUserAgent: String? = null


    private fun intercept(context: Context, chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        val requestBuilder: Request.Builder = original.newBuilder()

        // The User-Agent becomes the ASCII-only system agent, then USER_AGENT_SUFFIX, then the app
        // version, replacing any value set upstream.
        var userAgent = getUserAgent()
        requestBuilder.removeHeader(USER_AGENT_HEADER)
        userAgent = userAgent + USER_AGENT_SUFFIX + AppUtil.getVersion(context)
        requestBuilder.addHeader(USER_AGENT_HEADER, userAgent)
        requestBuilder.removeHeader("Connection")

        // Only the /ip path asks the server to close the connection after the response; every
        // other path keeps it alive for reuse.
        if(original.url.encodedPath == "/ip")
            requestBuilder.addHeader("Connection", "Close")
        else
            requestBuilder.addHeader("Connection", "Keep-Alive")

        val isOnline =  original.url.encodedPath == "/" + ONLINE.lowercase()
        requestBuilder.removeHeader(HOST)
        // When calls go to an IP rather than the base URL, Host is set to the base URL's authority
        // so the server sees the intended name; the /online path is sent without this override.
        if (DataUtil.baseIp != DataUtil.baseUrl && !isOnline) {
            val authority =   Uri.parse(DataUtil.baseUrl).authority
            requestBuilder.addHeader(HOST, authority!!)
        }

        val request: Request = requestBuilder.build()

        val startTime = System.nanoTime()
        val response: Response = chain.proceed(request)
        // endTime holds the elapsed nanoseconds for the call, not a timestamp.
        val endTime =  System.nanoTime() - startTime

        AppLogger.i("Interceptor", AppUtil.getInterceptorResponse(original, response, endTime))
        return response
    }

    // The resultant Pair.first is SSL context and the pair.second is X509TrustManager
    fun getSSLContext(): Pair<SSLContext, X509TrustManager> {
        val ks = KeyStore.getInstance(KeyStore.getDefaultType())
        ks.load(null, null)
        val cf = CertificateFactory.getInstance("X.509")
        // Constants.LEAVES takes priority; the leaves stored in AppState are used only when it is
        // empty.
        var leaves = Constants.LEAVES
        if (leaves.isEmpty()) {
            leaves = AppState.getLeaves()
        }

        // Each PEM string is parsed into an X.509 certificate and stored as a trusted entry under
        // the aliases ca0, ca1 and so on, in a keystore that starts empty.
        for ((i, leave) in leaves.withIndex()) {
            val cert = Buffer()
                .writeUtf8(leave)
                .inputStream().use { it -> cf.generateCertificate(it) as X509Certificate }
            ks.setCertificateEntry("ca$i", cert)
        }
        val tmfAlgorithm: String = TrustManagerFactory.getDefaultAlgorithm()
        val tmf: TrustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm)
        tmf.init(ks)
        val context = SSLContext.getInstance("TLS")
        context.init(null, tmf.trustManagers, null)
        return Pair(context, tmf.trustManagers[0] as X509TrustManager)
    }

    private fun matchesHost(urls: Array<out String>, hostname: String, session: SSLSession?): Boolean {
        // A hostname that no listed URL contains, even as a substring, is rejected before any
        // certificate check.
        if (session == null || urls.none { it.contains(hostname) }) {
            return false
        }
        val defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
        if (defaultVerifier.verify(hostname, session)) {
            return true
        }
        // Falls back to checking the certificate against each URL's own host, so a connection to
        // the base IP is accepted when the certificate covers the base URL's name.
        for (url in urls) {
            val host = Uri.parse(url).host ?: continue
            if (defaultVerifier.verify(host, session)) {
                return true
            }
        }

        return false
    }

    fun createClient(context: Context, baseIp: String = DataUtil.baseIp, baseUrl: String = DataUtil.baseUrl): OkHttpClient {
        val userAgentInterceptor = Interceptor { chain -> intercept(context, chain) }
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

        // Connect attempts time out after 8 seconds and failed connections are not retried; the
        // pins apply to the host of baseIp.
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            .connectTimeout(8000, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(false)
            .certificatePinner(CertificatePinnerModule.getCertificatePinner(baseIp))
            .hostnameVerifier(getHostnameVerifier(baseIp, baseUrl))
            .addInterceptor(userAgentInterceptor)
            .addInterceptor(loggingInterceptor)
        builder.cache(CacheModule[context])
        return builder.build()
    }


    fun getUserAgent(): String {
        if (cachedUserAgent == null) {
            var userInput = System.getProperty("http.agent")
            // NFD splits accented letters into a base letter plus a combining mark, so stripping
            // non-ASCII keeps the base letter: é becomes e.
            userInput =  Normalizer.normalize(userInput, Normalizer.Form.NFD)
            cachedUserAgent = userInput.replace("[^\\x00-\\x7F]".toRegex(), "")
        }
        return cachedUserAgent!!
    }

    fun getHostnameVerifier(vararg urls: String): HostnameVerifier {
        return HostnameVerifier { hostname, session ->
            return@HostnameVerifier matchesHost(urls, hostname, session)
        }
    }
}
