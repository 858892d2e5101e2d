/*
 * Watches internet-capable Wi-Fi, cellular or VPN networks and reacts when one appears, or when
 * one disappears while others remain. After construction with a Context, register attaches the
 * callback and unregister detaches it. onAvailable ignores its first call. Later calls run on an
 * IO coroutine: it waits, reads the transports, refreshes the notification, may refresh GeoIP,
 * then picks a forced kill-switch reconnection, a Wi-Fi scan or a mobile scan. refreshIP publishes
 * the result or an error flag through static view-model fields.
 */
package com.android.vpn.receivers

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.errors.APIError
import com.android.vpn.errors.BadRequestError
import com.android.vpn.errors.ForbiddenError
import com.android.vpn.errors.InternalError
import com.android.vpn.errors.NoNetworkError
import com.android.vpn.errors.NotFoundError
import com.android.vpn.errors.RequestRejectedError
import com.android.vpn.errors.UnauthorizedError
import com.android.vpn.models.AppNetworkCapabilities
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.responses.GeoIpResponse
import com.android.vpn.repositories.BaseRepository
import com.android.vpn.repositories.GeoIpRepository
import com.android.vpn.services.NetworkSchedulerService
import com.android.vpn.services.VpnManagerService
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.AppScope
import com.android.vpn.utils.AutoConnectUtil
import com.android.vpn.utils.NotificationUtil
import com.android.vpn.viewmodels.BaseViewModel
import com.android.vpn.viewmodels.GeoIPViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NetworkMonitor() : ConnectivityManager.NetworkCallback() {
    /**
     * Only the Context constructor sets these; on an instance built with the no-arg constructor,
     * reading either field throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var connectivityManager: ConnectivityManager

    /**
     * Removing NOT_VPN lets VPN networks match, and the listed transports are alternatives, so a
     * network matches if it has internet and any one of VPN, Wi-Fi or cellular.
     */
    private val request: NetworkRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
        .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .build()

    /**
     * registerNetworkCallback reports networks that already match through onAvailable. This flag
     * turns only the first such call into a no-op and is never set back, so a later register skips
     * nothing.
     */
    private var firstCallback = true

    constructor(context: Context) : this() {
        this.context = context
        this.connectivityManager = context.getSystemService(ConnectivityManager::class.java)
    }

    /**
     * Returns true when no exit hostname is known, or when the network has Wi-Fi/cellular without
     * VPN, or VPN without either. Example: Wi-Fi alone gives true and VPN alone gives true, while
     * Wi-Fi plus VPN, or no listed transport, gives false.
     */
    private fun shouldConnectVpn(networkCapabilities: AppNetworkCapabilities): Boolean {
        val hostName = (AppState.quickServer ?: AppState.server).exitServer?.hostname
        if (hostName == null) return true
        if ((networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            return true
        } else if (!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            return true
        }
        return false
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        if (firstCallback) {
            firstCallback = false
            return
        }
        // Wait briefly before reading which transports the network uses
        AppScope.get().launch(Dispatchers.IO) {
            delay(500)
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            val appNetworkCapabilities = AppNetworkCapabilities(networkCapabilities)
            if (appNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN).not()) {
                if (MyApplication.weakSelf?.get() != null) {
                    AppLogger.i("NetworkMonitor", "Connected to internet")
                }
            }
            NotificationUtil.createOrUpdatedConnectionNotification()
            if (shouldConnectVpn(appNetworkCapabilities)) refreshIP()
            AppLogger.i("NetworkMonitor", "Received " + AppState.autoMode)

            // A VPN network ends the handler here unless the previous connection dropped, so the
            // reconnect and scan steps below mostly serve physical networks.
            if (appNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) && !VpnManagerService.didConnectionDropped) return@launch
            if (MyApplication.weakSelf?.get() == null) return@launch
            if (AutoConnectUtil.connectionAvailable() || MyApplication.isVpnConnected) {
                // Branches are tried in order. A dropped VPN with the kill switch on and no VPN up
                // forces reconnection first; only otherwise is a physical network scanned.
                if (VpnManagerService.didConnectionDropped && AppState.killSwitchEnabled() && !MyApplication.isVpnConnected) {
                    // force trying
                    VpnManagerService.checkAutoConnection(context, true)
                    AppLogger.i("NetworkMonitor", "killswitch activated, connection started")
                } else if (appNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && !appNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) &&
                    AutoConnectUtil.isDeviceConnectedToWifi && AppState.isAutoConnectEnabled()) {
                    NetworkSchedulerService.scanWifi(context)
                } else if (appNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && !appNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    if (AppState.isAutoConnectEnabled()) {
                        NetworkSchedulerService.scanMobile(context)
                    }
                }
            }
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        // If another connection is still available, the loss is handled like an arrival and
        // repeats the notification, GeoIP and scan steps. The disconnect is logged only when
        // nothing is left.
        if (AutoConnectUtil.connectionAvailable()) return onAvailable(network)
        AppLogger.i("NetworkMonitor", "Disconnected from internet")
    }

    @SuppressLint("LogNotTimber")
    fun register() {
        // Registering the same callback twice makes the platform throw IllegalArgumentException.
        // That and any other failure is only logged.
        try {
            connectivityManager.registerNetworkCallback(request, this)
        } catch (e: Exception) {
            Log.e("NetworkMonitor register", e.message ?: "")
        }
    }

    @SuppressLint("LogNotTimber")
    fun unregister() {
        // Unregistering a callback that is not registered throws IllegalArgumentException, which
        // is logged rather than propagated.
        try {
            connectivityManager.unregisterNetworkCallback(this)
        } catch (e: java.lang.Exception) {
            Log.e("NetworkMonitor unregister", e.message ?: "")
        }
    }

    companion object {
        fun refreshIP() {
            AppLogger.i("GeoIP", "GeoIP called from NetworkMonitor")
            // loading is raised before the request; in this callback it goes back to false only
            // when no data arrives.
            GeoIPViewModel.loading.value = true
            GeoIpRepository.instance().getGeoIp(object : BaseRepository.APIResponse<GeoIpResponse> {
                override fun onResponse(responseWrapper: ResponseWrapper<GeoIpResponse>) {
                    if (responseWrapper.data != null) {
                        GeoIPViewModel.data.value = responseWrapper.data
                        AppState.checkBestLocation()
                    } else {
                        GeoIPViewModel.loading.value = false
                        responseWrapper.error?.let { error ->
                            when {
                                error is ForbiddenError -> {
                                    BaseViewModel.forbiddenError.value = true
                                }
                                error is APIError -> {
                                    BaseViewModel.apiError.value = true
                                }
                                error is NoNetworkError -> {
                                    BaseViewModel.noNetworkError.value = true
                                }
                                error is BadRequestError || error is InternalError || error is NotFoundError || error is RequestRejectedError || error is UnauthorizedError ||
                                        error.code?.div(100) == 4 || error.code?.div(100) == 5 -> {
                                    BaseViewModel.unknownError.value = error
                                }
                                else -> {
                                    GeoIPViewModel.data.value = null
                                }
                            }
                        }
                    }
                }
            })
        }
    }
}
