/*
 * Runs a WireGuard VPN session behind the app's VPN wrapper interface. connect asks for network
 * settings and makes sure an access token is stored. It then authenticates with a freshly
 * generated key pair and turns the server's reply into a tunnel config that the tunnel manager
 * applies and brings up. These steps run through chained asynchronous callbacks in a fixed order:
 * connect, ensureAccessToken, authenticate, buildInterface. They share mutable state for the held
 * tunnel, gateway, server prefix, session token and retry count, which disconnect and the state
 * callbacks later read. Tunnel state changes come back through stateChanged into
 * setConnectionState, and a companion object hands out one shared instance.
 */
package com.android.vpn.services.wrapper

import android.util.Base64
import android.util.Base64OutputStream
import com.android.vpn.AppState
import com.android.vpn.Constants
import com.android.vpn.MyApplication
import com.android.vpn.models.HostnameIp
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.responses.WireGuardAuthResponse
import com.android.vpn.models.wrappers.WireGuardAuthWrapper
import com.android.vpn.onlineCheck.EndpointsManager
import com.android.vpn.repositories.BaseRepository
import com.android.vpn.repositories.WireGuardRepository
import com.android.vpn.services.VpnListener
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.AppScope
import com.android.vpn.utils.AppUtil
import com.android.vpn.utils.BuildUtil
import com.android.vpn.utils.DataUtil
import com.android.vpn.viewmodels.BaseViewModel
import com.android.vpn.vpn.VpnConnectionState
import com.wireguard.android.backend.ITunnel.State
import com.wireguard.android.model.Tunnel
import com.wireguard.android.util.Manager
import com.wireguard.config.Config
import com.wireguard.config.InetEndpoint
import com.wireguard.config.Interface
import com.wireguard.config.Peer
import com.wireguard.crypto.KeyPair
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.charset.Charset
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.strongswan.android.utils.IPRange
import org.strongswan.android.utils.IPRangeSet

class WireGuardServiceWrapper(
        var listener: VpnListener? = null
) : VpnServiceWrapper, Tunnel.VpnStateListener {

    /**
     * Prefix sent with every token, auth and logout request. ensureAccessToken and authenticate
     * dereference it with !!, so connect or reconnect must set it before they run.
     */
    private var serverPrefix: String? = null
    /**
     * Server address that token, auth and logout requests go to; buildInterface also cuts it out
     * of the tunnel routes.
     */
    private var gatewayIp: String? = null
    /**
     * Tunnel registered in the tunnel manager under WIREGUARD_VPN_ID. It stays null until it is
     * looked up or created, and setConnectionState does nothing but log while it is null.
     */
    private var tunnel: Tunnel? = null
    /**
     * Last state accepted by setConnectionState, kept so a CONNECTING to CONNECTED step can be
     * detected.
     */
    private var connectionState: VpnConnectionState? = null
    /**
     * Token from the latest successful authentication; the logout request sent on DISCONNECTED
     * carries it.
     */
    private var sessionToken: String? = null
    /**
     * Counts repeated connect attempts after 401 replies. It drops back to zero on a successful
     * auth or once the limit is reached.
     */
    private var retryCount = 0

    private var lastConnectTime: Long? = null

    // region abstract methods
    override fun connect(username: String, password: String, hostnameIp: HostnameIp?) {
        // The session timer is cleared before each attempt so time from an earlier session is not
        // carried over.
        DataUtil.resetVPNSessionTime()
        gatewayIp = hostnameIp?.gatewayIp
        serverPrefix = hostnameIp?.serverPrefix
        AppLogger.i(TAG, "Connecting with Wireguard to $gatewayIp")
        // continue with the authentication whatever the outcome of the network settings request
        EndpointsManager.instance.getNetworkSettings(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Both outcomes continue the same way, so the settings request only delays
                // authentication. gatewayIp must be non-null by now, which means connect expects a
                // hostnameIp that has a gateway.
                ensureAccessToken(username, password, gatewayIp!!)
            }

            override fun onResponse(call: Call, response: Response) {
                ensureAccessToken(username, password, gatewayIp!!)
            }
        })
    }

    /**
     * When a token is stored, goes straight to authenticate. Otherwise it first requests a token
     * with username and password and no public key, stores whatever data comes back (possibly
     * null), then authenticates. A null stored token makes authenticate fall back to sending
     * credentials.
     */
    private fun ensureAccessToken(username: String, password: String, serverIp: String) {
        if (AppState.getAccessToken() == null) {
            val wireGuardAuthWrapper = WireGuardAuthWrapper(serverPrefix!!, Constants.VPN_REMOTE_ID, username, password, null, null, null)
            WireGuardRepository.instance().getWireGuardAccessToken(serverIp, wireGuardAuthWrapper, object : BaseRepository.APIResponse<String> {
                override fun onResponse(responseWrapper: ResponseWrapper<String>) {
                    AppState.saveAccessToken(responseWrapper.data)
                    authenticate(serverIp, username, password)
                }
            })
        } else {
            authenticate(serverIp, username, password)
        }
    }

    private fun authenticate(serverIp: String, username: String, password: String) {
        // A new key pair is made per attempt. Only the public key goes to the server, and the
        // private key is handed to buildInterface for the local interface.
        val keyPair = KeyPair()
        //if the access token exists we just send this else also the username and password
        val wireGuardAuthWrapper = if (AppState.getAccessToken() == null) {
            WireGuardAuthWrapper(serverPrefix!!, Constants.VPN_REMOTE_ID, username, password, keyPair.publicKey.toBase64(), null, null)
        } else {
            WireGuardAuthWrapper(serverPrefix!!, Constants.VPN_REMOTE_ID, null, null, keyPair.publicKey.toBase64(), null, AppState.getAccessToken())
        }
        AppLogger.i(TAG, "Authenticating with $serverIp")
        WireGuardRepository.instance().authenticate(serverIp, wireGuardAuthWrapper, object : BaseRepository.APIResponse<WireGuardAuthResponse> {
            override fun onResponse(responseWrapper: ResponseWrapper<WireGuardAuthResponse>) {
                // A held tunnel is taken down first, and the config is built only when that
                // completes, whatever the outcome, so the new config is applied after the old
                // session is down.
                if (tunnel == null) {
                    buildInterface(serverIp, username, password, keyPair, responseWrapper)
                } else {
                    tunnel?.setState(State.DOWN)?.whenCompleteAsync { _: State?, _: Throwable? -> buildInterface(serverIp, username, password, keyPair, responseWrapper) }
                }
            }
        })
    }

    /**
     * Turns the auth reply into either an error path chosen by HTTP code or a full peer and
     * interface config, which is then applied to the stored tunnel or a newly created one.
     */
    @Suppress("LiftReturnOrAssignment")
    private fun buildInterface(serverIp: String, username: String, password: String, keyPair: KeyPair,
                               responseWrapper: ResponseWrapper<WireGuardAuthResponse>) {
        if (responseWrapper.error != null) {
            AppLogger.i(TAG, "Authentication error " + responseWrapper.error.code)
            // A 401 clears the stored token except on TV builds and repeats connect, which runs
            // the settings and token steps again. With retryCount at 0, 1 or 2 it retries; at 3 it
            // resets to 0 and reports disconnection.
            when (responseWrapper.error.code) {
                401 -> {
                    if (!BuildUtil.isTVBuild()) {
                        AppState.saveAccessToken(null)
                    }
                    if (retryCount < 3) {
                        retryCount++
                        connect(username, password, HostnameIp(null, serverIp, serverIp))
                    } else {
                        retryCount = 0
                        setConnectionState(VpnConnectionState.DISCONNECTED)
                        listener?.onDisconnected()
                    }
                }
                // A 410 shows the gone alert unless isNoPlayStore is set, then disconnects.
                410 -> {
                    if (!BuildUtil.isNoPlayStore) {
                        WireGuardRepository.instance().showWireGuardGoneAlert()
                    }
                    setConnectionState(VpnConnectionState.DISCONNECTED)
                    listener?.onDisconnected()
                }
                // A 403 disconnects and raises forbiddenError for whoever observes it on
                // BaseViewModel.
                403 -> {
                    setConnectionState(VpnConnectionState.DISCONNECTED)
                    listener?.onDisconnected()
                    BaseViewModel.forbiddenError.value = true
                }
                else -> {
                    // Any other code shows the server's message when there is one, then
                    // disconnects.
                    responseWrapper.error.error?.let { AppUtil.showError(it) }
                    setConnectionState(VpnConnectionState.DISCONNECTED)
                    listener?.onDisconnected()
                }
            }
        } else {
            try {
                val wgData = responseWrapper.data
                // Success resets the counter, so a later 401 gets three fresh attempts.
                retryCount = 0
                sessionToken = wgData?.sessionToken
                // On a first connect with no tunnel held yet, this CONNECTING is only logged by
                // setConnectionState.
                setConnectionState(VpnConnectionState.CONNECTING)
                val configBuilder = Config.Builder()

                //this is the peer
                val peerBuilder = Peer.Builder()
                if (AppState.isLocalNetworkAllowed() && !serverIp.contains(":"))  {
                    // exclude the local network ranges from the tunnel
                    val routes = IPRangeSet.fromString("0.0.0.0/0 ::/1 8000::/1")
                    val localIPs = AppUtil.getLocalIPs()
                    if (localIPs != null) {
                        // Local addresses come back as one string and are parsed into a range set,
                        // so they can be subtracted from the routes in one step.
                        val set: IPRangeSet = IPRangeSet.fromString(localIPs)
                        // keep this address routed through the tunnel
                        set.remove(IPRange("10.255.255.250/32"))
                        routes.remove(set)
                    }
                    if (serverIp.contains(":")) {
                        routes.remove(IPRange("$serverIp/128"))
                    } else {
                        routes.remove(IPRange("$serverIp/32"))
                    }
                    // Each subnet is appended with a leading comma and the first comma is
                    // stripped. For example, subnets a, b and c give ",a,b,c" and then "a,b,c" for
                    // parseAllowedIPs.
                    var ipRange = ""
                    for (item in routes.subnets()) {
                        ipRange += ",$item"
                    }
                    peerBuilder.parseAllowedIPs(ipRange.removePrefix(","))
                } else {
                    val routes = IPRangeSet.fromString("0.0.0.0/0 ::/1 8000::/1")
                    if (serverIp.contains(":")) {
                        routes.remove(IPRange("$serverIp/128"))
                    } else {
                        routes.remove(IPRange("$serverIp/32"))
                    }
                    var ipRange = ""
                    for (item in routes.subnets()) {
                        ipRange += ",$item"
                    }
                    peerBuilder.parseAllowedIPs(ipRange.removePrefix(","))
                }

                //this is the endpoint
                peerBuilder.setEndpoint(InetEndpoint(wgData!!.endpoint!!.ip!!, true, wgData.endpoint!!.port!!))

                //this is the public key -> normal Base64
                peerBuilder.parsePublicKey(wgData.publicKey!!)

                //this is the preshared key -> normal Base64
                peerBuilder.parsePreSharedKey(wgData.presharedKey!!)

                //this is the keep-alive interval in seconds
                peerBuilder.setPersistentKeepalive(20)

                val peer = peerBuilder.build()
                configBuilder.addPeer(peer)

                //this is the interface
                val interfaceBuilder = Interface.Builder()

                //this is where we add our addresses
                interfaceBuilder.parseAddresses(wgData.allowedIps!!.joinToString(","))

                //use the dns set by the users if available or fallback to the default one
                val dnsList: MutableList<String> = AppState.getDnsList()
                // With custom DNS on and a non-empty list, the user's servers come first and the
                // server-provided ones are appended after them. Otherwise only the server's DNS is
                // used.
                if (AppState.useCustomDns() && dnsList.isNotEmpty()) {
                    dnsList.addAll(wgData.dns!!)
                    interfaceBuilder.parseDnsServers(dnsList.joinToString(","))
                } else {
                    interfaceBuilder.parseDnsServers(wgData.dns!!.joinToString(","))
                }

                //this is the private key -> normal Base64
                interfaceBuilder.parsePrivateKey(keyPair.privateKey.toBase64())

                //This is how we parse MTU
                interfaceBuilder.setMtu(wgData.endpoint!!.mtu)

                // this is the exclude apps list
                val blackList: MutableSet<String> = AppState.blackList
                // Apps are excluded only when the list has entries; an empty set leaves the
                // interface routing all apps.
                if (!blackList.isEmpty()) {
                    interfaceBuilder.excludeApplications(blackList)
                }
                val intr = interfaceBuilder.build()
                configBuilder.setInterface(intr)
                // The listener is detached from the previously held tunnel before the lookup, so
                // its state changes during reconfiguration do not reach stateChanged.
                tunnel?.setVpnStateListener(null)
                // If the manager already holds a tunnel under WIREGUARD_VPN_ID, the wrapper
                // attaches to it, applies the config and then sets it UP. A config error, a state
                // error or a DOWN result each become DISCONNECTED.
                Manager.getTunnelManager().getTunnels().whenCompleteAsync { tunnels, e: Throwable? ->
                    if (tunnels != null && tunnels.containsKey(WIREGUARD_VPN_ID)) {
                        tunnel = tunnels.get(WIREGUARD_VPN_ID)
                        tunnel?.setVpnStateListener(this)
                        tunnel?.setConfig(configBuilder.build())?.whenCompleteAsync {_, error: Throwable? ->
                            if (error != null) {
                                AppLogger.e(TAG, error.message ?: "")
                                setConnectionState(VpnConnectionState.DISCONNECTED)
                            } else {
                                DataUtil.resetVPNSessionTime()
                                tunnel?.setState(State.UP)?.whenCompleteAsync {it: State?, stateError: Throwable? ->
                                    if (it == State.DOWN) {
                                        setConnectionState(VpnConnectionState.DISCONNECTED)
                                    }
                                    if (stateError != null) {
                                        AppLogger.e(TAG, stateError.message ?: "")
                                        setConnectionState(VpnConnectionState.DISCONNECTED)
                                    }
                                }
                            }
                        }
                    } else {
                        // With no stored tunnel, one is created with the config, attached and
                        // brought up. A creation error or an error from the earlier tunnel lookup
                        // marks the session disconnected.
                        Manager.getTunnelManager().create(WIREGUARD_VPN_ID, configBuilder.build()).whenCompleteAsync { tunnel, error: Throwable? ->
                            if (tunnel != null) {
                                this.tunnel = tunnel
                                this.tunnel?.setVpnStateListener(this)
                                DataUtil.resetVPNSessionTime()
                                tunnel.setState(State.UP).whenCompleteAsync { it: State?, stateError: Throwable? ->
                                    if (State.DOWN == it) {
                                        setConnectionState(VpnConnectionState.DISCONNECTED)
                                    }
                                    if (stateError != null) {
                                        AppLogger.e(TAG, stateError.message ?: "")
                                        setConnectionState(VpnConnectionState.DISCONNECTED)
                                    }
                                }
                            } else if (error != null) {
                                AppLogger.e(TAG, error.message ?: "")
                                setConnectionState(VpnConnectionState.DISCONNECTED)
                            }
                            if (e != null) {
                                AppLogger.e(TAG, e.message ?: "")
                                setConnectionState(VpnConnectionState.DISCONNECTED)
                            }
                        }
                    }
                }
                // When the server flags the token as stale, a refresh is sent five seconds later
                // using only the current token. The new value is stored, and failures are
                // swallowed without touching the tunnel.
                if (wgData.staleAccessToken == true) {
                    AppScope.get().launch {
                        delay(5000)
                        try {
                            val wireGuardAuthWrapper = WireGuardAuthWrapper(serverPrefix!!, Constants.VPN_REMOTE_ID, null, null, null, null, AppState.getAccessToken())
                            WireGuardRepository.instance().getWireGuardAccessToken(serverIp, wireGuardAuthWrapper, object : BaseRepository.APIResponse<String> {
                                override fun onResponse(responseWrapper: ResponseWrapper<String>) {
                                    AppState.saveAccessToken(responseWrapper.data)
                                }
                            })
                        } catch (e: Exception) {
                            // ignored
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception while building the config disconnects. The listener is told
                // directly only when no tunnel is held, because otherwise setConnectionState
                // already notified it.
                AppLogger.e(TAG, e.message ?: "")
                setConnectionState(VpnConnectionState.DISCONNECTED)
                if (tunnel == null) {
                    listener?.onDisconnected()
                }
            }
        }
    }

    /**
     * Resumes a session from the stored tunnel. The gateway comes from the first peer's endpoint
     * host, and the prefix is the part of AppState.vpnServer before the first dot, so "de.server"
     * gives "de". Stored credentials then go through ensureAccessToken.
     */
    fun reconnect() {
        if (tunnel == null) {
            // Manager is constructed with the application context before getTunnelManager is used,
            // as getInstance(listener) also does.
            Manager(MyApplication.get())
            Manager.getTunnelManager().getTunnels().whenCompleteAsync { tunnels, error: Throwable? ->
                try {
                    if (tunnels != null && tunnels.containsKey(WIREGUARD_VPN_ID)) {
                        tunnel = tunnels[WIREGUARD_VPN_ID]
                        tunnel?.setVpnStateListener(this)
                        // The config is loaded asynchronously, and nothing happens if the config,
                        // peers or endpoint are absent.
                        tunnel?.getConfigAsync()?.whenCompleteAsync { config, err ->
                            config?.peers?.first()?.endpoint?.get()?.host?.apply {
                                // restore the server details from the existing tunnel config
                                gatewayIp = this
                                serverPrefix = AppState.vpnServer.substringBefore(".")
                                ensureAccessToken(AppState.getUserName(), AppState.getUserPassword(), this)
                            }
                        }
                    }
                } catch (ex: Exception) {
                    // ignored
                }
            }
        } else {
            // With a tunnel already held, its current config is read directly instead of through
            // the manager.
            tunnel?.config?.peers?.first()?.endpoint?.get()?.host?.apply {
                // restore the server details from the existing tunnel config
                gatewayIp = this
                serverPrefix = AppState.vpnServer.substringBefore(".")
                ensureAccessToken(AppState.getUserName(), AppState.getUserPassword(), this)
            }
        }
    }

    /**
     * Reports DISCONNECTING, then sets the tunnel DOWN; if none is held, it is first looked up by
     * WIREGUARD_VPN_ID. DISCONNECTING is only logged when no tunnel is held, and a tunnel found in
     * the lookup gets no state listener here.
     */
    override fun disconnect() {
        AppLogger.e(TAG, "Disconnect()")
        setConnectionState(VpnConnectionState.DISCONNECTING)
        if (tunnel != null) {
            tunnel?.setState(State.DOWN)
        } else {
            Manager.getTunnelManager().getTunnels().whenCompleteAsync { tunnels, e: Throwable? ->
                if (tunnels != null && tunnels.containsKey(WIREGUARD_VPN_ID)) {
                    tunnel = tunnels[WIREGUARD_VPN_ID]
                    tunnel?.setState(State.DOWN)
                }
            }
        }
    }

    /**
     * Binding is not used by this backend, so both binding hooks do nothing.
     */
    override fun bindService() {
    }

    override fun unbindService() {
    }

    override fun isConnected(): Boolean {
        // False whenever no tunnel is held, even if the manager has one running.
        return tunnel?.getState() == State.UP
    }

    /**
     * Reads the WireGuard log from the app's files directory in 1 KB chunks and returns it as
     * Base64 without line breaks. A missing file makes FileInputStream throw FileNotFoundException
     * to the caller.
     */
    override fun getVpnLogContent(): String {
        val logFile = File(MyApplication.get().filesDir, "Wireguard.log")
        val inputStream = FileInputStream(logFile)
        val bos = ByteArrayOutputStream()
        val base64 = Base64OutputStream(bos, Base64.NO_WRAP)
        val buffer = ByteArray(1024)
        var len = 0
        while (inputStream.read(buffer).also { len = it } >= 0) {
            base64.write(buffer, 0, len)
        }
        base64.flush()
        // The Base64 stream is closed before bos is read, because closing writes out the final
        // padded block.
        base64.close()
        val result = String(bos.toByteArray(), Charset.forName("UTF-8"))
        inputStream.close()
        return result
    }

    override fun stateChanged(state: State) {
        // Only UP maps to CONNECTED; every other tunnel state is treated as DISCONNECTED.
        setConnectionState(state.toConnectionState())
    }
    // endregion

    // region private methods
    private fun setConnectionState(state: VpnConnectionState?) {
        // State changes act only while a tunnel is held; otherwise they are just logged.
        if (tunnel != null) {
            // The session timer starts on a CONNECTING to CONNECTED step and also each time
            // CONNECTING is entered.
            if (connectionState != null && connectionState == VpnConnectionState.CONNECTING && state == VpnConnectionState.CONNECTED) {
                DataUtil.startVPNSessionTime()
            }
            this.connectionState = state
            when (state) {
                VpnConnectionState.CONNECTED -> {
                    listener?.onConnected()
                }
                VpnConnectionState.CONNECTING -> {
                    DataUtil.startVPNSessionTime()
                    listener?.onConnecting()
                }
                VpnConnectionState.DISCONNECTING -> {
                    listener?.onDisconnecting()
                }
                // On disconnect, the timer is reset and the listener notified. The session is then
                // logged out with empty strings for any missing gateway, prefix or token, and the
                // tunnel is set DOWN.
                VpnConnectionState.DISCONNECTED -> {
                    DataUtil.resetVPNSessionTime()
                    listener?.onDisconnected()
                    lastConnectTime = 0L

                    //disconnect from the session
                    WireGuardRepository.instance().logout((gatewayIp ?: ""), WireGuardAuthWrapper((serverPrefix ?: ""), Constants.VPN_REMOTE_ID, null, null, null, (sessionToken
                            ?: ""), null))

                    //the tunnel needs to go down
                    tunnel?.setState(State.DOWN)
                }
                else -> {/* nothing to do here */
                }
            }
        } else {
            AppLogger.i(TAG, "State changed on empty tunnel ${state?.name}")
        }
    }
    // endregion

    // region companion object
    companion object {
        private const val TAG = "WireGuardServiceWrapper"
        /**
         * Key under which the tunnel is stored in the tunnel manager; buildInterface, reconnect,
         * disconnect and getInstance(listener) all look it up by this key.
         */
        private const val WIREGUARD_VPN_ID = "hide.me.VPN.W"

        /**
         * Shared instance, created lazily by whichever getInstance runs first.
         */
        private var instance: WireGuardServiceWrapper? = null

        fun State.toConnectionState(): VpnConnectionState {
            return when (this) {
                State.UP -> VpnConnectionState.CONNECTED
                else -> VpnConnectionState.DISCONNECTED
            }
        }

        /**
         * Creates the instance without a listener and without looking up a stored tunnel.
         */
        fun getInstance(): WireGuardServiceWrapper {
            if (instance == null) {
                instance = WireGuardServiceWrapper()
            }
            return instance!!
        }

        /**
         * The first call creates the instance with the listener and attaches it to any stored
         * tunnel asynchronously, so tunnel can still be null right after this returns. Later calls
         * only replace the listener.
         */
        fun getInstance(listener: VpnListener): WireGuardServiceWrapper? {
            if (instance == null) {
                instance = WireGuardServiceWrapper(listener)
                Manager(MyApplication.get())
                Manager.getTunnelManager().getTunnels().whenCompleteAsync { tunnels, e: Throwable? ->
                    try {
                        if (tunnels != null && tunnels.containsKey(WIREGUARD_VPN_ID)) {
                            instance?.tunnel = tunnels[WIREGUARD_VPN_ID]
                            instance?.tunnel?.setVpnStateListener(instance)
                        }
                    } catch (ex: Exception) {
                        // ignored
                    }
                }
            } else {
                instance?.listener = listener
            }
            return instance
        }
    }
    // endregion
}
