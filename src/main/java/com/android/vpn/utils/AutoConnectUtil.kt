/*
 * Decides whether the current Wi-Fi network should trigger auto-connect and with which option.
 * checkAutoConnectConditions first checks that the user may connect, that the device is on Wi-Fi
 * and that auto-connect is enabled. It then resolves the connected network to a WifiConfiguration:
 * below Android Q from the saved configurations, and on Q and later built from
 * NetworkSchedulerService scan results. A saved NetworkWrapper equal to the result wins; otherwise
 * the option depends on encryption, which isEncrypted and isConfigEncrypted work out. The
 * connectivity helpers read the active network from ConnectivityManager.
 */
package com.android.vpn.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.models.AutoConnectMode
import com.android.vpn.models.wrappers.NetworkWrapper
import com.android.vpn.services.NetworkSchedulerService
import java.util.BitSet

object AutoConnectUtil {
    /**
     * Plain substring match on the scan result's capabilities text, so any one of the three
     * markers counts as encrypted and open networks return false.
     */
    fun isEncrypted(wifi: ScanResult): Boolean {
        val capabilities = wifi.capabilities
        return when {
            capabilities.contains("WPA2") -> true
            capabilities.contains("WPA") -> true
            capabilities.contains("WEP") -> true
            else -> false
        }
    }

    /**
     * True when any of the WPA_PSK, WPA_EAP or IEEE8021X bits is set; configurations built from
     * encrypted scan results on Q and later set the first two, so they pass here.
     */
    fun isConfigEncrypted(wifiConfiguration: WifiConfiguration): Boolean {
        return when {
            wifiConfiguration.allowedKeyManagement[WifiConfiguration.KeyMgmt.WPA_PSK] -> true
            wifiConfiguration.allowedKeyManagement[WifiConfiguration.KeyMgmt.WPA_EAP] -> true
            wifiConfiguration.allowedKeyManagement[WifiConfiguration.KeyMgmt.IEEE8021X] -> true
            else -> false
        }
    }

    @SuppressLint("MissingPermission")
    fun checkAutoConnectConditions(context: Context): NetworkWrapper? {
        // A null canConnect does not stop the call; only an explicit false does.
        if (AppState.user.canConnect == false
            || !isDeviceConnectedToWifi
            || !AppState.isAutoConnectEnabled()) return null

        val wifiManager = context.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager

        val wifiInfo = wifiManager.connectionInfo
        var wifiConfig: WifiConfiguration? = null

        // Below Q, the connected network is found by matching networkId against the saved
        // configurations.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val config: List<WifiConfiguration> = wifiManager.configuredNetworks
            for (wifiConf in config) {
                if (wifiInfo != null && wifiInfo.networkId == wifiConf.networkId) {
                    wifiConfig = wifiConf
                    break
                }
            }
        } else {
            // There is no break in this loop, so if several cached results share the connected
            // BSSID, the last one wins.
            val scanResults = NetworkSchedulerService.scanResults
            for (result in scanResults ?: emptyList()) {
                if (result.BSSID == wifiInfo.bssid) {
                    wifiConfig = WifiConfiguration()
                    wifiConfig.SSID = result.SSID
                    // The id is the BSSID string's hash, so the same access point gives the same
                    // id on each call.
                    wifiConfig.networkId = wifiInfo.bssid.hashCode()
                    val keyManagement = BitSet(4)
                    if (isEncrypted(result)) {
                        keyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                        keyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP)
                    }
                    wifiConfig.allowedKeyManagement = keyManagement
                }
            }
        }

        // With no match, for example an empty or stale scan cache, a new scan is started and this
        // call returns null.
        if (wifiConfig == null) {
            NetworkSchedulerService.scanWiFis()
            return null
        }

        // Replace quotation marks
        if (wifiConfig.SSID.length > 2
            && wifiConfig.SSID.startsWith("\"")
            && wifiConfig.SSID.endsWith("\"")) {
            // For example "\"Home\"" becomes "Home"; a bare pair of quotes has length 2 and is
            // left unchanged.
            wifiConfig.SSID = wifiConfig.SSID.substring(1, wifiConfig.SSID.length - 1)
        }

        val network = NetworkWrapper(wifiConfig.networkId, wifiConfig.SSID)

        // Retrieve previously saved setup
        var selectedNetwork: NetworkWrapper? = null
        // A saved entry equal to this network is returned as it is, so its stored option takes
        // precedence over the default chosen below.
        for (savedNetwork in DataUtil.getSelectedNetworks()) {
            if (savedNetwork == network) {
                selectedNetwork = savedNetwork
                break
            }
        }

        if (selectedNetwork != null) {
            return selectedNetwork
        }

        // Networks that are not saved get AppState's default option for secure or insecure Wi-Fi.
        val isEncrypted = isConfigEncrypted(wifiConfig)
        network.isEncrypted = isEncrypted
        network.option =
            if (isEncrypted) AppState.getAutoOption(AutoConnectMode.SECURE_WIFI)
            else AppState.getAutoOption(AutoConnectMode.INSECURE_WIFI)

        return network
    }

    /**
     * True for an active network of any type that is connected or connecting; false when there is
     * no ConnectivityManager or no active network.
     */
    fun connectionAvailable(): Boolean {
        val connManager = MyApplication.get()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val info = connManager.activeNetworkInfo
        return info != null && info.isConnectedOrConnecting
    }

    /**
     * Same check as connectionAvailable, but the active network must also be TYPE_WIFI;
     * checkAutoConnectConditions uses it as its second gate.
     */
    val isDeviceConnectedToWifi: Boolean
        get() {
            val connManager = MyApplication.get()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
            val info = connManager.activeNetworkInfo
            return info != null && info.isConnectedOrConnecting
                    && info.type == ConnectivityManager.TYPE_WIFI
        }
}
