/*
 * Loads the full server list and the recommended servers through repositories and publishes them
 * in companion LiveData that every instance shares. Each failure is sorted into one of several
 * error flags. The view model also saves the chosen or quick server through AppState and then
 * refreshes widgets with the current VPN connection state. getServers is guarded by isLoading, so
 * a call made while a request is in flight returns early.
 */
package com.android.vpn.viewmodels

import androidx.lifecycle.MutableLiveData

import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.errors.RequestError
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.VpnServer
import com.android.vpn.repositories.BaseRepository
import com.android.vpn.repositories.LookupRepository
import com.android.vpn.repositories.PingRepository
import com.android.vpn.repositories.ServersRepository
import com.android.vpn.utils.AppScope
import com.android.vpn.utils.AppUtil
import com.android.vpn.utils.CustomSentryManager
import com.android.vpn.utils.SentryType

import io.sentry.SentryLevel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ServersViewModel : BaseViewModel() {

    /**
     * Set before the request and reset only inside the response callback, so it stays true until
     * the repository answers.
     */
    var isLoading: Boolean = false

    fun getServers() {
        if (isLoading) {
            return
        }

        isLoading = true

        ServersRepository.instance().getServers(object : BaseRepository.APIResponse<List<VpnServer>> {
            override fun onResponse(responseWrapper: ResponseWrapper<List<VpnServer>>) {
                // Switches to the main dispatcher before touching LiveData, because setting value
                // must happen on the main thread.
                AppScope.get().launch(Dispatchers.Main) {
                    isLoading = false
                    // The data is published first, null included, even when an error is also
                    // present. After that the first matching check wins, so each error raises
                    // exactly one flag.
                    servers.value = responseWrapper.data
                    responseWrapper.error?.let {
                        if (forbiddenError(it)) {
                            forbiddenError.value = true
                        } else if (apiError(it)) {
                            apiError.value = true
                        } else if (noNetworkError(it)) {
                            noNetworkError.value = true
                        } else if (internalError(it)) {
                            // Only internal errors are forwarded with the error object itself, and
                            // anything unmatched lands in unknownError.
                            requestError.value = it
                        } else {
                            unknownError.value = it
                        }
                    }
                }
            }
        })
    }

    fun saveQuickServer(server: VpnServer?) {
        try {
            AppState.saveQuickServer(server)

            AppUtil.updateWidgets(MyApplication.isVpnConnected)

        } catch (e: Exception) {
            CustomSentryManager.reportEvent(message = e.message ?: "", type = SentryType.GLOBAL, level = SentryLevel.ERROR, throwable = e)
        }
    }

    fun saveServer(server: VpnServer) {

        try {
            // A server with id -1 clears the stored server instead of being saved.
            if (server.id == -1) {
                AppState.clearServer()
            } else {
                AppState.save(server)
            }

            // Picking a server explicitly drops any quick server. That call updates the widgets
            // too, so this path refreshes them there and again below.
            saveQuickServer(null)

            AppUtil.updateWidgets(MyApplication.isVpnConnected)

        } catch (e: Exception) {
            CustomSentryManager.reportEvent(message = e.message ?: "", type = SentryType.GLOBAL, level = SentryLevel.ERROR, throwable = e)
        }
    }

    fun removeDuplicateServers(servers: List<VpnServer>): List<VpnServer> {
        return ServersRepository.instance().removeDuplicateServers(servers)
    }

    fun getLookup() {
        LookupRepository.instance().getRecommended(object : BaseRepository.APIResponse<List<VpnServer>> {
            override fun onResponse(responseWrapper: ResponseWrapper<List<VpnServer>>) {
                // Ping mapping runs on the new list before lookup is set.
                responseWrapper.data?.let { PingRepository.instance.mapPingIfNecessary(newServerList = it) }
                lookup.value = responseWrapper.data
                // Only forbidden, API and no-network errors raise a flag here, and any other error
                // leaves no signal.
                responseWrapper.error?.let {
                    if (forbiddenError(error = it)) {
                        forbiddenError.value = true
                    } else if (apiError(error = it)) {
                        apiError.value = true;
                    } else if (noNetworkError(error = it)) {
                        noNetworkError.value = true
                    }
                }
            }
        })
    }

    /**
     * Static, so results requested from one instance reach observers of any other.
     */
    companion object {
        var servers = MutableLiveData<List<VpnServer>>()
        var lookup = MutableLiveData<List<VpnServer>>()
        val requestError = VolatileLiveData<RequestError>()
        var bandwidthSpent = VolatileLiveData<Boolean>()
    }
}
