/*
 * Checks whether the internet is reachable by running a chain of HTTP probes, one after another,
 * and reports a single Boolean to the stored listener. The chain starts at checkMicrosoft. Any
 * failure falls through to checkApple, then to up to four checkAndroid attempts, then to
 * checkGoogle, which is the last stage. A passing probe reports
 * AutoConnectUtil.connectionAvailable(). If checkGoogle fails, the result is false. Each stage
 * reads the shared listener field only when its callback fires, on OkHttp's background threads.
 */
package com.android.vpn.repositories

import com.android.vpn.models.ResponseWrapper
import com.android.vpn.utils.AutoConnectUtil
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ConnectionRepository : BaseRepository() {

    /**
     * This is shared by every stage. Calling checkConnection again while a chain is still running
     * sends that earlier chain's result to the new listener.
     */
    var listener: APIResponse<Boolean>? = null
    /**
     * The client is built on first use and passed down the whole chain. Each of the four timeouts
     * is 3000 ms, so a stalled probe fails within about 3 s and hands over to the next stage.
     */
    val client: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(3000, TimeUnit.MILLISECONDS)
        builder.readTimeout(3000, TimeUnit.MILLISECONDS)
        builder.callTimeout(3000, TimeUnit.MILLISECONDS)
        builder.writeTimeout(3000, TimeUnit.MILLISECONDS)
        builder.build()
    }

    override fun onOnlineChecked() {

    }

    override fun reachedEndOfList(error: String) {

    }

    /**
     * This is the entry point: it stores the listener and then starts the first probe.
     */
    fun checkConnection(listener: APIResponse<Boolean>?) {
        this.listener = listener
        checkMicrosoft()
    }

    /**
     * The count goes from 1 up to 4 before giving up. For example, failures at counts 1, 2 and 3
     * retry with count + 1, and a failure at count 4 (4 > 3) moves on to checkGoogle, so there are
     * at most four attempts.
     */
    fun checkAndroid(client: OkHttpClient, count: Int) {
        client.newCall(Request.Builder().url("http://connectivitycheck.android.com/generate_204").build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (count > 3)
                    checkGoogle(client)
                else
                    checkAndroid(client, count + 1)
            }

            override fun onResponse(call: Call, response: Response) {
                // Only an exact 204 counts as a pass. Any other status, including 200, is treated
                // as a failed attempt.
                if (response.code == 204) {
                    listener?.onResponse(ResponseWrapper(AutoConnectUtil.connectionAvailable(), null))
                } else {
                    if (count > 3)
                        checkGoogle(client)
                    else
                        checkAndroid(client, count + 1)
                }
            }
        })
    }

    /**
     * This passes only on a 200 whose body contains "success". Every other outcome, including a
     * missing body or a transport error, restarts the Android probe at count 1.
     */
    fun checkApple(client: OkHttpClient) {
        client.newCall(Request.Builder().url("http://captive.apple.com/hotspot-detect.html").build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                checkAndroid(client, 1)
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    response.body?.let {
                        // The body is lowercased so that the keyword match ignores case.
                        val stringResponse = it.string().lowercase()
                        if (stringResponse.contains("success")) {
                            listener?.onResponse(ResponseWrapper(AutoConnectUtil.connectionAvailable(), null))
                        } else {
                            checkAndroid(client, 1)
                        }
                    } ?: checkAndroid(client, 1)
                } else {
                    checkAndroid(client, 1)
                }
            }
        })
    }

    /**
     * This is the final stage, with no further fallback. A transport failure or any non-204 status
     * reports false.
     */
    fun checkGoogle(client: OkHttpClient) {
        client.newCall(Request.Builder().url("http://g.cn/generate_204").build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener?.onResponse(ResponseWrapper(false, null))
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.code == 204) {
                    listener?.onResponse(ResponseWrapper(AutoConnectUtil.connectionAvailable(), null))
                } else {
                    listener?.onResponse(ResponseWrapper(false, null))
                }
            }
        })
    }

    /**
     * This first stage uses the lazy client field. Every later stage receives that same client as
     * a parameter.
     */
    fun checkMicrosoft() {
        val request = Request.Builder().url("http://www.msftncsi.com/ncsi.txt").build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                checkApple(client)
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.code == 200) {
                    response.body?.let {
                        val stringResponse = it.string().lowercase()
                        // The match is made against the lowercased body. A 200 without this text,
                        // or with no body, falls through to checkApple.
                        if (stringResponse.contains("microsoft ncsi")) {
                            listener?.onResponse(ResponseWrapper(AutoConnectUtil.connectionAvailable(), null))
                        } else {
                            checkApple(client)
                        }
                    } ?: checkApple(client)
                } else {
                    checkApple(client)
                }
            }
        })
    }

    companion object {

        private var instance: ConnectionRepository? = null

        /**
         * Returns the one shared instance, creating it on the first call, so all callers share the
         * same listener field and client.
         */
        fun instance(): ConnectionRepository {
            if (instance == null) instance = ConnectionRepository()
            return instance!!
        }
    }
}
