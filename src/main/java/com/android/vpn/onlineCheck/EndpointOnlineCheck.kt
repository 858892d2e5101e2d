/*
 * Walks the shared endpoint list in EndpointAndConnectivityData one entry at a time, probing each
 * over Retrofit and moving to the next on failure. check enqueues a probe for the entry at counter
 * with this object as the callback, so onResponse and onFailure either accept the endpoint or
 * advance counter and call check again. A 204 reply stores the entry's host and IP in DataUtil and
 * tells the listener. If the list is empty, check waits for or fetches it first. Once counter
 * passes the last entry, the failure is reported to Sentry and to the listener, and counter and
 * errorLog are reset for the next round.
 */
package com.android.vpn.onlineCheck

import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.constants.ApiConstants
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.utils.APIUtil
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.AppScope
import com.android.vpn.utils.CustomSentryManager
import com.android.vpn.utils.DataUtil
import com.android.vpn.utils.SentryType
import io.sentry.SentryLevel
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EndpointOnlineCheck(private val listener: EndpointOnlineCheckListener?) : Callback<Void> {
    /**
     * Index of the endpoint being probed. It is reset to 0 after a 204 reply and after the list is
     * exhausted.
     */
    var counter: Int = 0
    /**
     * Counts 204 replies since the last failure callback or the last reset; reaching 5 reports end
     * of list instead of success.
     */
    var successCount: Int = 0

    /**
     * Collects URL and message pairs, but only from pinning failures, for the final Sentry report.
     */
    private var errorLog: String = ""

    /**
     * Callbacks may run on Retrofit, OkHttp or coroutine threads; only the list-fetch failure path
     * switches to Dispatchers.Main.
     */
    interface EndpointOnlineCheckListener {
        fun onOnlineChecked()
        fun reachedEndOfList(error: String)
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if (response.code() == 204) {
            // Pointing currentEndpoint at counter makes newEndpoint and newEndpointIp return this
            // entry. Past the end of either list, they fall back to the main API host.
            EndpointAndConnectivityData.instance.currentEndpoint = counter
            DataUtil.baseUrl = "https://" + EndpointAndConnectivityData.instance.newEndpoint
            DataUtil.baseIp = "https://" + EndpointAndConnectivityData.instance.newEndpointIp + ":443"
            successCount++
            if (successCount >= 5) {
                val errorHost: String = MyApplication.Companion.get().getString(R.string.host_error)
                notifyEndOfList(errorHost)

                successCount = 0
            } else if (listener != null) {
                listener.onOnlineChecked()
            }

            // errorLog is only filled by pinning failures, so this OK line appears only after such
            // a failure in the current round.
            if (errorLog != "") {
                AppLogger.i(
                    "EndpointOnlineCheck",
                    "combo [" + (counter + 1) + "/" + EndpointAndConnectivityData.instance.endpointsUrls
                        .size + "] - OK"
                )
            }
            errorLog = ""
            counter = 0
        } else {
            logFailure(call, null)
            // A non-204 reply counts as a failure: move to the next entry and probe it.
            counter++
            check(null)
        }
    }

    override fun onFailure(call: Call<Void>, t: Throwable) {
        try {
            successCount = 0

            AppLogger.i("EndpointOnlineCheck", "Endpoint online check Error: " + t.localizedMessage)

            // When device has no connection to host whatsoever
            if (t is UnknownHostException || t is ConnectException) {
                onHostUnreachable(call, t)

            } else if (t is SSLPeerUnverifiedException) {
                // Indexing by counter can throw here; any exception in this block falls through to
                // the catch below, which still advances counter.
                appendError(EndpointAndConnectivityData.instance.endpointsUrls[counter], t)
                logFailure(call, t)
                counter++
                check(t)
            } else if (t is SocketTimeoutException || t is TimeoutException) {
                AppLogger.i(
                    "EndpointOnlineCheck",
                    "combo [" + (counter + 1) + "/" + EndpointAndConnectivityData.instance.endpointsUrls
                        .size + "] - timeout"
                )
                logFailure(call, t)
                counter++
                check(t)
            } else {
                logFailure(call, t)
                counter++
                check(t)
            }
        } catch (e: Exception) {
            // The clone is only used for its request URL when logging.
            val clonedCall: Call<Void> = call.clone()
            onFailureFallback(clonedCall, e)
        }
    }

    private fun appendError(url: String, t: Throwable) {
        AppLogger.i(
            "EndpointOnlineCheck",
            "combo [" + (counter + 1) + "/" + EndpointAndConnectivityData.instance.endpointsUrls
                .size + "] - failed"
        )
        errorLog += url + "\n" + t.localizedMessage + "\n\n"
    }

    private fun logFailure(call: Call<Void>, throwable: Throwable?) {
        // Picks the log wording by whether the request went to the main API host.
        if ((call.request().url.toString().contains("https://api.vpnservice.example/"))) {
            AppLogger.e(
                "EndpointOnlineCheck",
                "Main endpoint not accessible: " + (if (throwable != null) throwable.getLocalizedMessage() else "")
            )
        } else {
            AppLogger.e(
                "EndpointOnlineCheck",
                "Endpoint " + (counter + 1) + "/" + EndpointAndConnectivityData.instance
                    .endpointsUrls.size + " not reachable: " + (if (throwable != null) throwable.getLocalizedMessage() else "")
            )
        }
    }

    /**
     * Uses one counter to index both endpointsUrls and endpointsUrlIps, so the IP list needs an
     * entry for every URL.
     */
    fun check(throwable: Throwable?) {
        if (EndpointAndConnectivityData.instance.endpointsUrls.size == 0) {
            // If the list is still loading, report back after a short delay
            if (EndpointsManager.instance.isLoading) {
                // The listener hears onOnlineChecked after a 1 s delay even though no endpoint was
                // probed.
                notifyOnlineCheckedDelayed()
                return
            }

            // Fetch the endpoint list, then check again
            EndpointsManager.instance.getListOfAlternativeEndpoints(ApiConstants.ALTERNATIVE_ENDPOINTS_LIST[0], object : okhttp3.Callback {
                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    // The listener is called on the main thread after the fetch fails.
                    AppScope.get().launch(Dispatchers.Main) {
                        notifyEndOfList(MyApplication.get().getString(R.string.host_error))
                    }
                }

                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    // Runs for any reply, whatever its status code. If the list is still empty
                    // afterwards and nothing is loading, check fetches it again.
                    check(throwable)
                }
            })
        } else if (counter < EndpointAndConnectivityData.instance.endpointsUrls.size) {
            // The first argument is the IP-based base URL and the second the host-based one, both
            // from the same index.
            val service: APIUtil.APIService = RetrofitServiceFactory.instance().get(
                "https://" + EndpointAndConnectivityData.instance.endpointsUrlIps[counter] + ":443",
                "https://" + EndpointAndConnectivityData.instance.endpointsUrls[counter]
            )
            val call: Call<Void> = service.endpointOnlineCheck(EndpointAndConnectivityData.instance.endpointsUrls[counter])

            // The result comes back to onResponse or onFailure above, which continue the loop.
            call.enqueue(this)
        } else {
            // Reached once counter equals the list size. For example, with 3 entries the third
            // failure leaves counter at 3.
            var errorHost: String = MyApplication.Companion.get().getString(R.string.host_error)

            if (throwable != null) {
                try {
                    var errorKey = ""
                    if (throwable is SSLPeerUnverifiedException) {
                        errorHost = MyApplication.Companion.get().getString(R.string.pinning_error)
                        // The message includes the collected URLs and messages from pinning
                        // failures.
                        errorKey = "No more hosts to try, pinning issue.\n" + errorLog

                        CustomSentryManager.reportEvent(
                            null,
                            errorKey,
                            null,
                            SentryLevel.ERROR,
                            SentryType.GLOBAL,
                            null
                        )
                    } else if (throwable is java.net.SocketTimeoutException || throwable is TimeoutException) {
                        errorKey = "No more hosts to try, timeout"

                        CustomSentryManager.reportEvent(
                            null,
                            errorKey,
                            null,
                            SentryLevel.ERROR,
                            SentryType.GLOBAL,
                            null
                        )
                    } else {
                        errorKey = "No more hosts to try"

                        // Only this generic case passes the throwable itself to Sentry.
                        CustomSentryManager.reportEvent(
                            null,
                            errorKey,
                            null,
                            SentryLevel.ERROR,
                            SentryType.GLOBAL,
                            throwable
                        )
                    }

                    AppLogger.e("EndpointOnlineCheck", errorKey)
                } catch (ignore: Exception) {
                }
            }

            notifyEndOfList(errorHost)

            // Resetting here makes the next call to check start again from the first entry.
            counter = 0
            errorLog = ""
        }
    }

    fun notifyOnlineCheckedDelayed() {
        // The caller is not blocked; the 1 s wait runs inside the coroutine.
        AppScope.get().launch {
            delay(1000)
            if (listener != null) {
                listener.onOnlineChecked()
            }
        }
    }

    private fun notifyEndOfList(errorHost: String) {
        // Exceptions thrown by the listener are logged instead of being propagated into the
        // network callback.
        try {
            if (listener != null) {
                listener.reachedEndOfList(errorHost)
            }
        } catch (e: Exception) {
            AppLogger.i("EndpointOnlineCheck", "ReachedEndOfList: " + e.localizedMessage)
        }
    }

    /**
     * Handles unknown-host and connection-refused errors the same way as the other failures: log,
     * move to the next entry and retry.
     */
    private fun onHostUnreachable(call: Call<Void>, t: Throwable?) {
        logFailure(call, t)
        counter++
        check(t)
    }

    private fun onFailureFallback(clonedCall: Call<Void>, t: Throwable?) {
        logFailure(clonedCall, t)
        counter++
        check(t)
    }
}
