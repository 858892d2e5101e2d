/*
 * Drives an SSTP VPN service by writing connection settings into the default shared preferences
 * and then starting ExtendedSSTPService with a connect or disconnect action intent. Status comes
 * back the other way. The service's status preference changes, statusListener fires, and
 * handleStatusChange turns the change into connectionState updates and VpnListener callbacks. One
 * shared instance is built through getInstance, which assigns prefs and attaches the preference
 * listener before any other method uses it. The service log file can also be read back as Base64
 * text.
 */
package com.android.vpn.services.wrapper

import android.content.Intent
import android.content.SharedPreferences
import android.util.Base64
import android.util.Base64OutputStream
import androidx.preference.PreferenceManager
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.models.HostnameIp
import com.android.vpn.services.ExtendedSSTPService
import com.android.vpn.services.VpnListener
import com.android.vpn.utils.DataUtil
import com.android.vpn.viewmodels.ConnectionViewModel
import com.android.vpn.vpn.VpnConnectionState
import com.android.vpn.vpn.VpnUtil
import com.hideme.sstplibrary.preference.OscPreference
import com.hideme.sstplibrary.preference.accessor.getStringPrefValue
import com.hideme.sstplibrary.preference.accessor.setBooleanPrefValue
import com.hideme.sstplibrary.preference.accessor.setIntPrefValue
import com.hideme.sstplibrary.preference.accessor.setSetPrefValue
import com.hideme.sstplibrary.preference.accessor.setStringPrefValue
import com.hideme.sstplibrary.service.SstpVpnService
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.charset.Charset

class SSTPServiceWrapper(var listener: VpnListener? = null) : VpnServiceWrapper {
    lateinit var prefs: SharedPreferences
    /**
     * Tracks the last known phase so repeated status writes do not repeat onConnected or send
     * another disconnect.
     */
    private var connectionState: VpnConnectionState? = null

    /**
     * Kept in a field so the same object can be unregistered and re-registered, and because
     * SharedPreferences holds change listeners only weakly.
     */
    val statusListener = SharedPreferences.OnSharedPreferenceChangeListener { p, k ->
        handleStatusChange(this, p, k)
    }

    override fun bindService() {
    }

    override fun unbindService() {
    }

    override fun isConnected(): Boolean {
        // The status is stored as a string, so only the exact value "true" counts as connected.
        return getStringPrefValue(OscPreference.SSTP_HOME_STATUS, prefs) == "true"
    }

    override fun connect(username: String?, password: String?, hostnameIp: HostnameIp?) {
        DataUtil.resetVPNSessionTime()
        connectionState = VpnConnectionState.CONNECTING
        listener?.onConnecting()
        DataUtil.startVPNSessionTime()
        val useCustomDns = AppState.useCustomDns()
        if (useCustomDns) {
            val dnsList = AppState.getDnsList()
            if (dnsList.isNotEmpty()) {
                setBooleanPrefValue(
                    true, OscPreference.SSTP_DNS_DO_USE_CUSTOM_SERVER, prefs
                )
                setStringPrefValue(
                    dnsList.joinToString(","), OscPreference.SSTP_DNS_CUSTOM_ADDRESS, prefs
                )
            } else {
                setStringPrefValue("", OscPreference.SSTP_DNS_CUSTOM_ADDRESS, prefs)
                setBooleanPrefValue(
                    false, OscPreference.SSTP_DNS_DO_USE_CUSTOM_SERVER, prefs
                )
            }
        } else {
            setStringPrefValue("", OscPreference.SSTP_DNS_CUSTOM_ADDRESS, prefs)
            setBooleanPrefValue(
                false, OscPreference.SSTP_DNS_DO_USE_CUSTOM_SERVER, prefs
            )
        }
        val blackList = AppState.blackList
        // App-based routing is enabled only when blackList has entries, yet the set is written to
        // the allowed-apps key in every case.
        setBooleanPrefValue(
            !blackList.isNullOrEmpty(), OscPreference.SSTP_ROUTE_DO_ENABLE_APP_BASED_RULE, prefs
        )
        setSetPrefValue(blackList, OscPreference.SSTP_ROUTE_ALLOWED_APPS, prefs)
        // IPv6 gateways get a smaller MTU/MRU
        if (hostnameIp?.gatewayIp?.contains(":") == true) {
            setIntPrefValue(1280, OscPreference.SSTP_PPP_MTU, prefs)
            setIntPrefValue(1280, OscPreference.SSTP_PPP_MRU, prefs)
        } else {
            // A gateway without ':' is treated as IPv4 and gets 1392 for both directions.
            setIntPrefValue(1392, OscPreference.SSTP_PPP_MRU, prefs)
            setIntPrefValue(1392, OscPreference.SSTP_PPP_MTU, prefs)
        }
        setBooleanPrefValue(true, OscPreference.SSTP_PPP_IPv6_ENABLED, prefs)
        setBooleanPrefValue(true, OscPreference.SSTP_SSL_DO_VERIFY, prefs)
        // Private addresses are routed through the tunnel only when local network access is not
        // allowed.
        setBooleanPrefValue(
            !AppState.isLocalNetworkAllowed(), OscPreference.SSTP_ROUTE_DO_ROUTE_PRIVATE_ADDRESSES, prefs
        )
        // Null credentials or gateway are stored as empty strings, and the gateway IP doubles as
        // the hostname.
        setStringPrefValue(username ?: "", OscPreference.SSTP_HOME_USERNAME, prefs)
        setStringPrefValue(password ?: "", OscPreference.SSTP_HOME_PASSWORD, prefs)
        setStringPrefValue(hostnameIp?.gatewayIp ?: "", OscPreference.SSTP_HOME_HOSTNAME, prefs)
        // All settings above are written before the service is started with the connect action.
        val intent =
            Intent(MyApplication.get(), ExtendedSSTPService::class.java).setAction("hideme.sstp.connect")
        VpnUtil.startServiceSafely(MyApplication.get(), intent)
    }

    /**
     * Only sends the intent; DISCONNECTED is set later, when the status preference turns "false".
     */
    override fun disconnect() {
        connectionState = VpnConnectionState.DISCONNECTING
        listener?.onDisconnecting()
        val intent =
            Intent(MyApplication.get(), ExtendedSSTPService::class.java).setAction("hideme.sstp.disconnect")
        VpnUtil.startServiceSafely(MyApplication.get(), intent)
    }

    @Throws(IOException::class)
    override fun getVpnLogContent(): String {
        // Reads the log in 1 KB chunks until read returns -1. An IOException from opening or
        // reading reaches the caller.
        val fis = FileInputStream(File(MyApplication.get().filesDir, SstpVpnService.LOG_FILE))
        val bais = ByteArrayOutputStream()
        val base64Os = Base64OutputStream(bais, Base64.NO_WRAP)
        val buf = ByteArray(1024)
        var len: Int
        while (fis.read(buf).also { len = it } >= 0) {
            base64Os.write(buf, 0, len)
        }
        // close emits the final Base64 group, so it must come before toByteArray. NO_WRAP keeps
        // the output on one line.
        base64Os.flush()
        base64Os.close()
        val text = String(bais.toByteArray(), Charset.forName("UTF-8"))
        fis.close()
        return text
    }

    companion object {
        private var instance: SSTPServiceWrapper? = null

        private fun handleStatusChange(
            wrapper: SSTPServiceWrapper,
            p: SharedPreferences,
            k: String?
        ) {
            // Changes to other keys, and status values other than "true" or "false", are ignored.
            if (k == OscPreference.SSTP_HOME_STATUS.name) {
                val status = getStringPrefValue(OscPreference.SSTP_HOME_STATUS, wrapper.prefs)
                if (status == "true") {
                    ConnectionViewModel.connected.value = true
                    if (wrapper.connectionState != VpnConnectionState.CONNECTED) {
                        wrapper.listener?.onConnected()
                    }
                    wrapper.connectionState = VpnConnectionState.CONNECTED
                } else if (status == "false") {
                    // On the first "false" after another phase, the session time is reset and
                    // disconnect() sends the disconnect action and calls onDisconnecting. The
                    // state then becomes DISCONNECTED, and onDisconnected fires even on repeated
                    // "false" writes.
                    if (wrapper.connectionState != VpnConnectionState.DISCONNECTED) {
                        DataUtil.resetVPNSessionTime()
                        wrapper.disconnect()
                    }
                    wrapper.connectionState = VpnConnectionState.DISCONNECTED
                    wrapper.listener?.onDisconnected()
                }
            }
        }

        /**
         * Creates the instance lazily. Unregistering before registering keeps at most one
         * registration of statusListener.
         */
        fun getInstance(): SSTPServiceWrapper {
            if (instance == null) {
                instance = SSTPServiceWrapper()
                instance!!.prefs =
                    PreferenceManager.getDefaultSharedPreferences(MyApplication.get())
                instance!!.prefs.unregisterOnSharedPreferenceChangeListener(instance!!.statusListener)
                instance!!.prefs.registerOnSharedPreferenceChangeListener(instance!!.statusListener)
            }
            return instance!!

        }


        /**
         * The first call stores the listener and calls onConnected at once if the status is
         * already "true", since no change event would report it. Later calls only replace the
         * listener, without that check.
         */
        fun getInstance(listener: VpnListener): SSTPServiceWrapper? {
            if (instance == null) {
                instance = SSTPServiceWrapper(listener)
                instance!!.prefs =
                    PreferenceManager.getDefaultSharedPreferences(MyApplication.get())
                instance!!.prefs.unregisterOnSharedPreferenceChangeListener(instance!!.statusListener)
                instance!!.prefs.registerOnSharedPreferenceChangeListener(instance!!.statusListener)
                if (instance!!.isConnected()) listener.onConnected()
            } else instance!!.listener = listener
            return instance
        }
    }
}
