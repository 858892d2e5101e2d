/*
 * Keeps the app's list of alternative API endpoints and loads network settings from the current
 * base server. getListOfAlternativeEndpoints downloads an encrypted, signed list. This object is
 * the OkHttp callback for that download: it decrypts the list, checks its EC signature, decodes it
 * and passes it to loadEndpoints, which fills EndpointAndConnectivityData and registers
 * certificate pins. When a download fails it moves to the next URL in
 * ApiConstants.ALTERNATIVE_ENDPOINTS_LIST, and a good list is stored through DataUtil so
 * loadEndpointsFromCache can rebuild it. getNetworkSettings separately reads a JSON settings
 * document into Constants and AppState.
 */
package com.android.vpn.onlineCheck

import android.net.Uri
import android.util.Base64
import com.android.vpn.AppState
import com.android.vpn.Constants
import com.android.vpn.MyApplication
import com.android.vpn.constants.ApiConstants
import com.android.vpn.retrofit.CacheModule
import com.android.vpn.retrofit.CertificatePinnerModule
import com.android.vpn.retrofit.NetworkClientModule
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.AppUtil
import com.android.vpn.utils.CryptUtil
import com.android.vpn.utils.CustomSentryManager
import com.android.vpn.utils.DataUtil
import com.android.vpn.utils.SentryType
import io.jsonwebtoken.Claims
import io.jsonwebtoken.JwtException
import io.jsonwebtoken.Jwts
import io.sentry.SentryLevel
import java.io.IOException
import java.net.URI
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as its own OkHttp callback, so every download started by getListOfAlternativeEndpoints
 * ends in onResponse or onFailure below.
 */
class EndpointsManager() : okhttp3.Callback {

    /**
     * Set while a download chain is running. A second getListOfAlternativeEndpoints call made
     * during that time is dropped, and its callback is never called.
     */
    var isLoading = false
    /**
     * Holds the caller's callback for the whole chain. Retries pass it on, so only the final
     * success or failure reaches the caller.
     */
    private var callback: Callback? = null

    /**
     * Stores the decoded list with the server's Date header, or an empty string when the header is
     * missing, and with the URL it came from. loadEndpointsFromCache reads the text and date back
     * later.
     */
    private fun saveCombo(decodedString: String, response: Response) {
        val baseUrl = response.request.url.toString()
        var serverDate = response.header("Date") ?: ""
        DataUtil.saveCombo(decodedString, serverDate, baseUrl)
    }

    /**
     * Returns true when the endpoint's day is later than the server's Date header. The day is
     * parsed as midnight UTC, so an endpoint whose day matches the server's day counts as not
     * after, unless the server time is exactly midnight. Any parse failure returns true and keeps
     * the endpoint, including a null header, which throws through the !!.
     */
    private fun isAfter2(dateTimeString1: String, dateTimeString2: String?): Boolean {
        return try {
            val formatter1: DateTimeFormatter = DateTimeFormat.forPattern("EEE, d MMM YYYY HH:mm:ss z").withLocale(Locale.UK)
                .withZone(DateTimeZone.UTC)
            val dateTime1 = formatter1.parseDateTime(dateTimeString2!!)

            val formatter2: DateTimeFormatter = DateTimeFormat.forPattern("YYYY-MM-dd").withLocale(Locale.UK)
                .withZone(DateTimeZone.UTC)
            val dateTime2 = formatter2.parseDateTime(dateTimeString1)

            dateTime2.isAfter(dateTime1)
        } catch (e: Exception) {
            true
        }
    }

    /**
     * Replaces both endpoint lists with the lines of decodedString. Each line is split on
     * semicolons into url, ip, pin and expiry day. The pin is registered before the expiry check,
     * so expired lines still add their pins. A line with too few fields throws inside the loop; it
     * is reported and skipped, and the other lines are still processed.
     */
    private fun loadEndpoints(decodedString: String, date: String?) {
        val endpointList: Array<String> =
            decodedString.split("\\r?\\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        with(EndpointAndConnectivityData.instance)
        {
            // Clearing first means the lists hold only entries from this call, and they stay empty
            // if every line fails.
            endpointsUrls.clear()
            endpointsUrlIps.clear()

            for (endpoint: String in endpointList) {
                try {
                    val ipAndPinAndUrl = endpoint.split(";".toRegex()).dropLastWhile {
                        it.isEmpty()
                    }.toTypedArray()

                    val pin = ipAndPinAndUrl[2]
                    CertificatePinnerModule.addPINS("sha256/$pin")
                    if (isAfter2(ipAndPinAndUrl[3], date)) {
                        endpointsUrls.add(ipAndPinAndUrl[0])
                        endpointsUrlIps.add(ipAndPinAndUrl[1])
                    }
                } catch (e: Exception) {
                    val additionalInformation = HashMap<String, String>()
                    additionalInformation["Decoded String"] = decodedString
                    additionalInformation["Endpoint"] = endpoint
                    CustomSentryManager.reportEvent(
                        additionalInformation,
                        "ALTERNATIVE ENDPOINTS Parse error",
                        null,
                        SentryLevel.ERROR,
                        SentryType.GLOBAL,
                        e
                    )

                    AppLogger.e("EndpointsManager", "Parse error for $endpoint")
                }
            }
        }
    }

    /**
     * Starts one download with a fresh client that has an 8 second connect timeout and no pinner.
     * The result arrives asynchronously in this object's onResponse or onFailure.
     */
    fun getListOfAlternativeEndpoints(endpoint: String, callback: Callback?) {
        if (isLoading) {
            return
        }

        isLoading = true
        val connectTimeout = 8000

        val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(connectTimeout.toLong(), TimeUnit.MILLISECONDS).build()

        val request: Request = Request.Builder()
            .url(endpoint)
            .build()

        this.callback = callback
        okHttpClient.newCall(request).enqueue(this)
    }


    /**
     * Fetches the settings document from DataUtil.baseIp. The client uses the cache, the pinner
     * built for that IP and a hostname verifier that accepts baseUrl and baseIp.
     */
    fun getNetworkSettings(callback: Callback?) {
        val connectTimeout: Int
        var okHttpClient: OkHttpClient
        val okBuilder: OkHttpClient.Builder
        okBuilder = OkHttpClient.Builder()
        connectTimeout = 8000
        okBuilder.connectTimeout(connectTimeout.toLong(), TimeUnit.MILLISECONDS)
        okBuilder.cache(CacheModule.get(MyApplication.get()))

        okBuilder.certificatePinner(CertificatePinnerModule.getCertificatePinner(DataUtil.baseIp))
        okBuilder.hostnameVerifier(
            NetworkClientModule.getHostnameVerifier(
                DataUtil.baseUrl,
                DataUtil.baseIp
            )
        )

        okHttpClient = okBuilder.build()

        // Collapse repeated slashes before the API version
        val url: String = "${DataUtil.baseIp}/v1/settings/network".replace(
            "/+v1".toRegex(),
            "/v1"
        )
        val baseUri: URI = URI.create(url)

        val requestBuilder: Request.Builder = Request.Builder()
            .url(baseUri.toString())
            .header("X-Token", AppState.token)
            .header(
                "User-Agent",
                NetworkClientModule.getUserAgent() + NetworkClientModule.USER_AGENT_SUFFIX + AppUtil.getVersion(MyApplication.get())
            )

        // When the request goes to an IP rather than the domain, the Host header carries the
        // domain's authority, so the server sees the expected host. If baseUrl has no authority,
        // the !! throws here.
        if (DataUtil.baseIp != DataUtil.baseUrl) {
            val hostWithPort: String? = Uri.parse(DataUtil.baseUrl).authority
            requestBuilder.addHeader("Host", hostWithPort!!)
        }

        okHttpClient.newCall(requestBuilder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback?.onFailure(call, e)
            }

            // Each section of the JSON is parsed in its own try block. A missing or malformed
            // section is skipped without stopping the others, which is why the body text is parsed
            // again in each block.
            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    var json: JSONObject
                    val jsonString: String = response.body!!.string()
                    try {
                        json = JSONObject(jsonString)
                        val ovpn: JSONObject = json.getJSONObject("ovpn")
                        val config: String = ovpn.getString("config")
                        // The template is stored before the port fields are read, so a failure in
                        // the port fields leaves the new template with the old ports.
                        Constants.OPENVPN_DEFAULT_TEMPLATE = config
                        val options: JSONObject = ovpn.getJSONObject("options")
                        val port: JSONObject = options.getJSONObject("port")
                        AppState.savePort(port.getInt("min"), "MIN_PORT")
                        AppState.savePort(port.getInt("max"), "MAX_PORT")
                        AppState.savePaidLocations(json.getJSONObject("loccnt").getInt("paid"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    try {
                        json = JSONObject(jsonString)
                        val pins: JSONObject = json.getJSONObject("pins")
                        val public: JSONArray = pins.getJSONArray("public")
                        for (i in 0 until public.length()) {
                            CertificatePinnerModule.addPINS(
                                "sha256/" + public[i]
                            )
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    try {
                        json = JSONObject(jsonString)
                        val certs: JSONObject = json.getJSONObject("certs")
                        val jsonArray: JSONArray = certs.getJSONArray("private")
                        // The old leaves are cleared only when the new array has entries, so an
                        // empty array keeps them. saveLeaves still runs in that case.
                        if (jsonArray.length() > 0) {
                            Constants.LEAVES.clear()
                        }
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject: JSONObject = JSONObject(
                                jsonArray[i].toString()
                            )
                            Constants.LEAVES.add(
                                jsonObject.getString("leaf")
                            )
                        }
                        AppState.saveLeaves(Constants.LEAVES)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    try {
                        json = JSONObject(jsonString)
                        val ports: JSONObject = json.getJSONObject("ports")
                        Constants.VPN_PORT = ports.getInt("ikev2alt")
                        Constants.WG_PORT = ports.getInt("wg")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // The caller's onResponse is called for every response, including unsuccessful
                // ones. When the response succeeds, the body has already been read above.
                callback?.onResponse(call, response)
            }
        })
    }

    /**
     * Rebuilds the endpoint lists from storage. Expiry is checked against the Date header saved
     * with the download, not against the current time.
     */
    fun loadEndpointsFromCache() {
        val storedStringArray = DataUtil.comboString
        val storedUrl = DataUtil.comboDate
        if (storedStringArray != null && storedUrl != null) {
            loadEndpoints(storedStringArray, storedUrl)
        }
    }

    // Callback interface
    override fun onFailure(call: Call, e: IOException) {
        EndpointAndConnectivityData.instance.endpointsUrls.clear()
        EndpointAndConnectivityData.instance.endpointsUrlIps.clear()
        // Resetting isLoading before the retry is required, because otherwise the guard in
        // getListOfAlternativeEndpoints would drop the next attempt.
        isLoading = false
        val url = call.request().url.toString()
        var index: Int = ApiConstants.ALTERNATIVE_ENDPOINTS_LIST.indexOf(url)
        index++
        AppLogger.e(
            "EndpointsManager",
            "Downloading alternative endpoints $index/${ApiConstants.ALTERNATIVE_ENDPOINTS_LIST.size} failed"
        )
        if (!(index > 0 && index < ApiConstants.ALTERNATIVE_ENDPOINTS_LIST.size)) {
            callback?.onFailure(call, e)
        } else {
            val nextUrl: String = ApiConstants.ALTERNATIVE_ENDPOINTS_LIST[index]
            getListOfAlternativeEndpoints(nextUrl, callback)
        }
    }

    /**
     * Reads the body, decrypts it with CryptUtil.decryptDns and splits it on dots into the three
     * JWS parts. It verifies the signature with the embedded EC public key, then reads the base64
     * "content" claim as the newline-separated endpoint list. Any exception, such as a missing
     * body or fewer than three parts, reaches the outer catch and is retried through onFailure.
     */
    override fun onResponse(call: Call, response: Response) {
        try {
            val responseString = response.body!!.string()
            val decryptedString = CryptUtil.decryptDns(responseString)
            val jws = decryptedString.split("\\.".toRegex()).dropLastWhile {
                it.isEmpty()
            }.toTypedArray()

            val keyFactory: KeyFactory = KeyFactory.getInstance("EC")
            val keySpecX509: X509EncodedKeySpec = X509EncodedKeySpec(
                CryptUtil.fromBase64("MIGbMBAGByqGSM49AgEGBSuBBAAjA4GGAAQALixotBB9d0wtTGak5t48/8ID/UZLyhpcm9MC5QwRfVfmLkl8v54InQn15zE51C+bYihBsuVby22cbYMye5vmq8cAiHqPWrDldfO4sI5BeekvpaekYNs1RzvaBtolWJDJDzTAs/tNJCx51cAij9Ox6ynAgNi2V+089S4yEKpJXQhrEjI="))
            val publicKeyFromSpec: PublicKey = keyFactory.generatePublic(keySpecX509)

            try {
                Jwts.parserBuilder()
                    .setSigningKey(publicKeyFromSpec)
                    .build()
                    .parseClaimsJws("${jws[0]}.${jws[1]}.${jws[2]}")
            } catch (e: JwtException) {
                val additionalInformation = HashMap<String, String>()
                additionalInformation["Decrypted String"] = decryptedString
                CustomSentryManager.reportEvent(
                    additionalInformation,
                    "JWT Signature validation failed!",
                    null,
                    SentryLevel.ERROR,
                    SentryType.GLOBAL,
                    e
                )

                // A failed signature check goes through the same retry path as a network failure.
                onFailure(call, IOException())
                return
            }

            // The signature was verified above; read the claims from the unsigned form
            val untrusted: String = "${jws[0]}.${jws[1]}."
            val untrustedJws = Jwts.parserBuilder().build().parse(untrusted)
            val untrustedBody = untrustedJws.body as Claims
            val byteContent = Base64.decode(untrustedBody["content"].toString(), Base64.DEFAULT)
            val decodedString = String(byteContent)
            loadEndpoints(decodedString, response.header("Date"))
            // Called after loadEndpoints has added the new pins and replaced the endpoint lists.
            RetrofitServiceFactory.instance().resetHttpClient()

            val list = decodedString.split("\\r?\\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // An empty decoded list counts as a failure, so the next URL is tried and nothing is
            // saved.
            if (list.isNotEmpty()) {
                saveCombo(decodedString, response)
                AppLogger.i("EndpointsManager", "Downloaded alternative endpoints")
                callback?.onResponse(call, response)
                // isLoading is cleared only after the caller's callback has run.
                isLoading = false
            } else {
                onFailure(call, IOException())
            }

        } catch (e: Exception) {
            isLoading = false
            onFailure(call, IOException(e.message))
        }
    }

    companion object {
        /**
         * One shared instance holds the isLoading flag and the callback, so concurrent callers
         * share a single download chain.
         */
        var instance: EndpointsManager = EndpointsManager()
    }
}
