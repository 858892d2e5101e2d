/*
 * Drives OpenVPN connections through the de.blinkt OpenVPN library and reports their progress to a
 * VpnListener. connect first asks the endpoints manager for network settings, and either outcome
 * leads to building a profile from a text template and starting the VPN service with it. Status
 * updates come in through a shared status receiver and are mapped to VpnConnectionState before
 * being forwarded; byte counts are only logged. The wrapper instance, receiver, connected flag and
 * last state all live in the companion object, so they are shared across the process. bindService
 * must attach this object to the receiver before updates can arrive, and disconnect detaches it
 * and defers its onDisconnected callback by one second.
 */
package com.android.vpn.services.wrapper

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.util.Base64
import android.util.Base64OutputStream
import android.widget.Toast
import com.android.vpn.AppState
import com.android.vpn.Constants
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.models.HostnameIp
import com.android.vpn.onlineCheck.EndpointsManager
import com.android.vpn.receivers.OpenVPNStatusReceiver
import com.android.vpn.services.ExtendedOpenVPNService
import com.android.vpn.services.VpnListener
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.AppScope
import com.android.vpn.utils.CustomSentryManager
import com.android.vpn.utils.DataUtil
import com.android.vpn.utils.LogUtil
import com.android.vpn.utils.SentryType
import com.android.vpn.vpn.VpnConnectionState
import com.android.vpn.vpn.VpnUtil
import com.android.vpn.views.showCustomToast
import de.blinkt.openvpn.VpnProfile
import de.blinkt.openvpn.core.ConfigParser
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.ProfileManager
import de.blinkt.openvpn.core.VpnStatus
import io.sentry.SentryLevel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.io.StringReader
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class OpenVpnServiceWrapper : VpnServiceWrapper, VpnStatus.StateListener, VpnStatus.ByteCountListener {
    // True until the first state update has been handled
    private var awaitingFirstState = true
    /**
     * Holds the delayed onDisconnected notification started by disconnect. connect cancels it, so
     * a quick reconnect is not followed by a stale disconnect callback.
     */
    private var pendingDisconnect: Job? = null
    var listener: VpnListener? = null

    companion object {
        private const val TAG = "OpenVpnServiceWrapper"
        private var instance: OpenVpnServiceWrapper? = null
        private var statusReceiver: OpenVPNStatusReceiver? = null
        private var connected = false
        /**
         * A null value means a disconnect has already been handled, and updateState then ignores a
         * DISCONNECTED update. It starts as DISCONNECTED, so a first DISCONNECTED report counts as
         * a duplicate.
         */
        private var connectionState: VpnConnectionState? = VpnConnectionState.DISCONNECTED

        /**
         * Creates the single wrapper on first use. This overload sets no listener and creates no
         * status receiver.
         */
        fun getInstance(): OpenVpnServiceWrapper {
            if (instance == null) instance = OpenVpnServiceWrapper()
            return instance!!
        }

        /**
         * The listener is applied only when this call creates the instance; later calls keep the
         * existing listener. The receiver is created once and handed to the service by broadcast.
         */
        fun getInstance(listener: VpnListener?): OpenVpnServiceWrapper {
            if (instance == null) {
                instance = OpenVpnServiceWrapper()
                instance?.listener = listener
            }
            if (statusReceiver == null) {
                // Handler() with no arguments uses the calling thread's looper, so this must run
                // on a thread that has one.
                statusReceiver = OpenVPNStatusReceiver(Handler())
                val context: Context = MyApplication.get()
                val receiverIntent = ExtendedOpenVPNService.getSendReceiverIntent(statusReceiver!!)
                context.sendBroadcast(receiverIntent)
            }
            return instance!!
        }
    }

    /**
     * Each replace substitutes every occurrence of its placeholder in the template.
     */
    private fun buildOvpnConfig(gatewayIp: String, port: String): String {
        var config = Constants.OPENVPN_DEFAULT_TEMPLATE
        config = config.replace("%server%", gatewayIp)
        config = config.replace("%port%", port)
        config = config.replace("%protocol%", AppState.connectionProtocol.getOpenVpnProtocol())
        return config
    }

    private fun createProfile(
        username: String,
        password: String,
        gatewayIp: String
    ): VpnProfile? {
        val cp = ConfigParser()
        var result: VpnProfile? = null
        val port = choosePort()
        try {
            val `in` = buildOvpnConfig(gatewayIp, port)
            cp.parseConfig(StringReader(`in`))
            val profile = cp.convertProfile()
            val ret = profile.checkProfile(MyApplication.get())
            // A failed profile check is only logged. The profile is still configured and returned.
            if (ret != R.string.no_error_found) {
                val msg = MyApplication.get().getString(profile.checkProfile(MyApplication.get()))
                AppLogger.i(TAG, msg)
            }
            profile.mName = Constants.VPN_PROFILE_NAME
            profile.mUsername = username
            profile.mPassword = password
            profile.mServerName = gatewayIp
            profile.mServerPort = port
            // DNS is overridden only when custom DNS is enabled and the list is not empty.
            if (AppState.useCustomDns()) {
                val dnsList = AppState.getDnsList()
                if (dnsList.isNotEmpty()) {
                    profile.customDNS = dnsList
                    profile.mOverrideDNS = true
                }
            }
            if (AppState.blackList.isNotEmpty()) {
                // The blacklist is stored as the app list, and the flag that follows turns that
                // list into the set of apps excluded from the tunnel.
                profile.mAllowedAppsVpn = AppState.blackList
                profile.mAllowedAppsVpnAreDisallowed = true
            }

            // Local LAN access is granted only on API 29 and above, even when the setting is on.
            profile.mAllowLocalLAN = AppState.isLocalNetworkAllowed() &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            result = profile
        } catch (e: IOException) {
            e.printStackTrace()

            CustomSentryManager.reportEvent(
                null,
                "Vpn profile parse error",
                null,
                SentryLevel.ERROR,
                SentryType.GLOBAL,
                e
            )
        } catch (e: ConfigParser.ConfigParseError) {
            e.printStackTrace()

            CustomSentryManager.reportEvent(
                null,
                "Vpn profile parse error",
                null,
                SentryLevel.ERROR,
                SentryType.GLOBAL,
                e
            )
        }
        return result
    }

    override fun bindService() {
        statusReceiver?.setStateListener(this)
        statusReceiver?.setByteCountListener(this)
    }

    /**
     * Returns the stored port when it lies within MIN_PORT..MAX_PORT and random ports are off.
     * Otherwise it picks uniformly in that inclusive range: with MIN 1000 and MAX 1010,
     * nextInt(11) gives 0..10, and adding 1000 yields 1000..1010.
     */
    private fun choosePort(): String {
        var currentPort = AppState.getPort()
        var port = Integer.valueOf(currentPort)
        // Outside the allowed range or random port requested: pick one within the range
        if (port < AppState.getPort("MIN_PORT")
            || port > AppState.getPort("MAX_PORT")
            || AppState.isRandomPort()
        ) {
            val rnd = Random()
            port = AppState.getPort("MAX_PORT") - AppState.getPort("MIN_PORT") + 1
            port = rnd.nextInt(port)
            port += AppState.getPort("MIN_PORT")
            currentPort = port.toString()
        } else {
            currentPort = port.toString()
        }

        return currentPort
    }

    /**
     * Order matters here: the stop broadcast goes out, the listeners are detached so no further
     * state update arrives, and the shared state is set to null so a later DISCONNECTED report is
     * ignored.
     */
    override fun disconnect() {
		AppLogger.i(TAG, "Disconnect OpenVpnService")
        val disconnectVPN = ExtendedOpenVPNService.getDisconnectIntent()
        MyApplication.get().sendBroadcast(disconnectVPN)
        unbindService()
        connectionState = null
        connected = false
        DataUtil.resetVPNSessionTime()
        val scope = AppScope.get()

        // The listener is told one second later, on the main thread, unless a new connect starts
        // first. Listeners are already unbound, so no state update can race it.
        pendingDisconnect = scope.async(Dispatchers.Main) {
            delay(1000L)
            listener?.onDisconnected()
        }
    }

    /**
     * Maps the three connecting levels to CONNECTING, LEVEL_CONNECTED to CONNECTED and
     * LEVEL_AUTH_FAILED to AUTH_FAILED. Every other level falls through to DISCONNECTED, so the
     * result is never null.
     */
    private fun toVpnState(level: ConnectionStatus): VpnConnectionState? {
        var result: VpnConnectionState = VpnConnectionState.DISCONNECTED
        if (level == ConnectionStatus.LEVEL_START
            || level == ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET
            || level == ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED
        ) {
            result = VpnConnectionState.CONNECTING
        } else if (level == ConnectionStatus.LEVEL_CONNECTED) {
            result = VpnConnectionState.CONNECTED
        } else if (level == ConnectionStatus.LEVEL_AUTH_FAILED) {
            result = VpnConnectionState.AUTH_FAILED
        }
        return result
    }

    private fun startVpnService(
        username: String,
        password: String,
        gatewayIp: String
    ) {
        AppLogger.i(TAG, "Connect OpenVpnService with $gatewayIp")
        // Listeners are bound before the service starts, so its first updates are received.
        bindService()
        val profile = createProfile(username, password, gatewayIp)
        when {
            profile == null -> {
                // If the template could not be parsed, disconnect schedules onDisconnected, and a
                // toast is shown on the main thread.
                disconnect()
                val scope = AppScope.get()

                scope.launch(Dispatchers.Main) {
                    showCustomToast(
                        MyApplication.get(),
                        MyApplication.get().getString(R.string.Message_CouldntConnect),
                        Toast.LENGTH_LONG
                    )
                }
            }
            else -> {
                // The service receives the profile's uuid and version and looks up the temporary
                // profile by them. statusReceiver must already exist here, or the !! throws.
                ProfileManager.setTemporaryProfile(MyApplication.get(), profile)
                val startVPN = ExtendedOpenVPNService.getStartServiceIntent(
                    MyApplication.get(), profile.uuidString, profile.mVersion, statusReceiver!!)
                VpnUtil.startServiceSafely(MyApplication.get(), startVPN)
            }
        }
    }

    /**
     * Reads the OpenVpn.log file in 1 KB chunks and streams them through a Base64 encoder with
     * NO_WRAP, so the result is one unbroken line; for example, 3 bytes become 4 characters. A
     * missing file throws FileNotFoundException.
     */
    override fun getVpnLogContent(): String {
        val vpnLog = File(MyApplication.get().filesDir, "OpenVpn.log")
        val fis = FileInputStream(vpnLog)
        val b64os = ByteArrayOutputStream()
        val out: OutputStream = Base64OutputStream(b64os, Base64.NO_WRAP)

        val buffer = ByteArray(1024)
        var length: Int
        while (fis.read(buffer).also { length = it } >= 0) {
            out.write(buffer, 0, length)
        }
        out.flush()
        // The encoder writes its final partial group and padding only on close, so the bytes are
        // read after this call.
        out.close()
        val bytes = b64os.toByteArray()
        val result = String(bytes)
        fis.close()
        return result
    }

    /**
     * Unlike getInstance(listener), this hands the receiver to the service through a
     * started-service intent, with the SEND_RECEIVER action and a STATUS_RECEIVER extra.
     */
    fun registerReceiver() {
        if (statusReceiver == null) statusReceiver = OpenVPNStatusReceiver(Handler())
        bindService()
        val sendReceiver = Intent(MyApplication.get(), ExtendedOpenVPNService::class.java)
        sendReceiver.action = "SEND_RECEIVER"
        sendReceiver.putExtra("STATUS_RECEIVER", statusReceiver)
        VpnUtil.startServiceSafely(MyApplication.get(), sendReceiver)
    }

    override fun unbindService() {
        statusReceiver?.removeStateListener()
        statusReceiver?.removeByteCountListener()
    }

    override fun setConnectedVPN(uuid: String) {
    }

    /**
     * Formats total bytes in and out, plus the per-interval differences halved (a diffin of 2048
     * is passed as 1024), then only writes the result to the debug log.
     */
    override fun updateByteCount(lin: Long, lout: Long, diffin: Long, diffout: Long) {
        val context: Context = MyApplication.get()

        val format = context.getString(R.string.statusline_bytecount)
        val byteStatus = String.format(
            format,
            OpenVPNService.humanReadableByteCount(lin, false, context.resources),
            OpenVPNService.humanReadableByteCount(diffin / 2, true, context.resources),
            OpenVPNService.humanReadableByteCount(lout, false, context.resources),
            OpenVPNService.humanReadableByteCount(diffout / 2, true, context.resources)
        )

        LogUtil.d("OpenVpn ByteCount: $byteStatus")
    }

    override fun updateState(
        state: String,
        logmessage: String,
        localizedResId: Int,
        level: ConnectionStatus
    ) {
        AppLogger.i(
            TAG, "Level: " + level.name +
                " State: " + state +
                " Status: " + MyApplication.get().getString(localizedResId) +
                " Message: " + logmessage)
        val newState = toVpnState(level)

        // Skips duplicate states, and a DISCONNECTED report after the state was cleared to null.
        // For example, CONNECTED followed by CONNECTED notifies the listener once. An early return
        // still clears awaitingFirstState.
        if ((connectionState == null && newState == VpnConnectionState.DISCONNECTED)
            || newState === connectionState
        ) {
            awaitingFirstState = false
            return
        }

        connectionState = newState

        when (newState) {
            VpnConnectionState.DISCONNECTED -> {
                // Clearing the state to null makes the next DISCONNECTED report count as already
                // handled.
                connectionState = null
                connected = false
                DataUtil.resetVPNSessionTime()
                listener?.onDisconnected()
            }
            VpnConnectionState.CONNECTING -> {
                // connected becomes true from CONNECTING onward, so isConnected reports true while
                // the tunnel is still being set up.
                connected = true
                DataUtil.startVPNSessionTime()
                listener?.onConnecting()
            }
            VpnConnectionState.CONNECTED -> {
                connected = true
                // Passes true only when the very first update handled is CONNECTED, which means
                // the wrapper attached to a tunnel that was already up.
                listener?.onConnected(awaitingFirstState)
            }
            VpnConnectionState.AUTH_FAILED -> {
                connected = false
                // The auth error message is fetched only when there is a listener to receive it.
                if (listener != null) {
                    val msg = MyApplication.get().getString(R.string.Message_VPNAuthFailedError)
                    listener?.onAuthError(msg)
                }
            }
            // DISCONNECTING and an unmapped level change nothing beyond the stored state.
            else -> {}
        }

        awaitingFirstState = false
    }

    /**
     * Both callbacks ignore the network-settings result and start the service with the given
     * gateway. A null hostnameIp leads to an empty gateway string being put into the template.
     */
    override fun connect(username: String, password: String, hostnameIp: HostnameIp?) {
        pendingDisconnect?.cancel()
        requestNetworkSettings(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val gatewayIp: String = hostnameIp?.gatewayIp ?: ""
                startVpnService(username, password, gatewayIp)
            }

            override fun onResponse(call: Call, response: Response) {
                val gatewayIp: String = hostnameIp?.gatewayIp ?: ""
                startVpnService(username, password, gatewayIp)
            }
        })
    }

    private fun requestNetworkSettings(callback: Callback) {
        val endpointsManager = EndpointsManager.instance
        endpointsManager.getNetworkSettings(callback)
    }

    /**
     * Reads the shared flag that updateState and disconnect maintain, rather than querying the
     * service.
     */
    override fun isConnected(): Boolean {
        return connected
    }
}
