/*
 * Runs a background Android service that turns command intents into VPN actions and reports
 * connection progress to the view models and widgets. The companion builds the intents from
 * AppState, and onStartCommand picks a protocol-specific VpnServiceWrapper before dispatching on
 * the action. A start rewrites the gateway name, resolves it through ResolverRepository or the
 * per-host cache, checks the IP version settings, may fetch a WireGuard access token, and then
 * calls the wrapper. The wrapper's VpnListener callbacks update the connected flag,
 * ReconnectInteractor and VpnViewModel. Credentials and gateway from the last start-type intent
 * are kept in fields so retryConnection can reuse them.
 */
package com.android.vpn.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.widget.Toast

import com.android.vpn.AppState
import com.android.vpn.Constants
import com.android.vpn.R
import com.android.vpn.errors.RequestError
import com.android.vpn.models.ConnectionState
import com.android.vpn.models.HostnameIp
import com.android.vpn.models.ProtocolType
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.VPNTunnelInternetProtocol
import com.android.vpn.models.VPNTunnelInternetProtocol.IPv6_ONLY
import com.android.vpn.models.VPNTunnelInternetProtocol.IPv6_PREFERRED
import com.android.vpn.models.wrappers.WireGuardAuthWrapper
import com.android.vpn.repositories.BaseRepository
import com.android.vpn.repositories.ResolverRepository
import com.android.vpn.repositories.VpnServersRepository
import com.android.vpn.repositories.WireGuardRepository
import com.android.vpn.services.wrapper.OpenVpnServiceWrapper
import com.android.vpn.services.wrapper.StrongswanServiceWrapper
import com.android.vpn.services.wrapper.VpnServiceWrapper
import com.android.vpn.services.wrapper.WireGuardServiceWrapper
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.AppUtil
import com.android.vpn.utils.DataUtil
import com.android.vpn.viewmodels.GeoIPViewModel
import com.android.vpn.viewmodels.VpnViewModel
import com.android.vpn.views.showCustomToast
import com.android.vpn.vpn.ReconnectInteractor
import com.android.vpn.vpn.VpnUtil

class VpnManagerService : Service(), VpnListener, ReconnectInteractor.ReconnectListener {

    private var username: String? = null
    private var password: String? = null
    private var gatewayIp: String? = null
    private var protocolType: ProtocolType? = null
    /**
     * Maps the rewritten "-ds" host name built in startVpn to its resolved addresses. It is filled
     * only after a resolve that passes the IP version checks, and emptied in onCreate.
     */
    private val hostnameIps = HashMap<String, HostnameIp>()
    private var serviceWrapper: VpnServiceWrapper? = null
    /**
     * Set in handleConnected and cleared in onDisconnected; autoConnect receives its current
     * value.
     */
    private var connected: Boolean = false

    companion object {
        const val EXTRA_USERNAME = "EXTRA_USERNAME"
        const val EXTRA_PASSWORD = "EXTRA_PASSWORD"
        const val EXTRA_GATEWAY_IP = "EXTRA_GATEWAY_IP"
        const val RECONNECT_WIREGUARD = "RECONNECT_WIREGUARD"
        const val START_VPN_SERVICE = "START_VPN_SERVICE"
        const val AUTOCONNECT_VPN_SERVICE = "AUTOCONNECT_VPN_SERVICE"
        const val STOP_VPN_SERVICE = "STOP_VPN_SERVICE"
        const val REGISTER_RECEIVER = "REGISTER_RECEIVER"
        const val EXTRA_PROTOCOL_TYPE = "EXTRA_PROTOCOL_TYPE"
        const val EXTRA_SHOULD_AUTOCONNECT = "EXTRA_SHOULD_AUTOCONNECT"
        const val EXTRA_CONNECTION_DROPPED = "EXTRA_CONNECTION_DROPPED"

        /**
         * Process-wide flag set to true on every established connection. Only a stop intent whose
         * EXTRA_CONNECTION_DROPPED is false resets it, so a stop reported as a drop leaves it
         * true.
         */
        var didConnectionDropped = false

        fun checkAutoConnection(context: Context, shouldAutoconnect: Boolean) {
            val intentValue = getVpnManagerServiceIntent(context, AUTOCONNECT_VPN_SERVICE)
            intentValue.putExtra(EXTRA_SHOULD_AUTOCONNECT, shouldAutoconnect)
            VpnUtil.startServiceSafely(context, intentValue)
        }

        /**
         * The extras are read from AppState when this runs, so callers that reset the server must
         * do so first. The protocol travels as its enum name because onStartCommand rebuilds it
         * with ProtocolType.valueOf.
         */
        fun getVpnManagerServiceIntent(context: Context, action: String): Intent {
            val intent = Intent(context, VpnManagerService::class.java)
            intent.action = action

            AppState.run {
                intent.putExtra(EXTRA_GATEWAY_IP, vpnServer)
                    .putExtra(EXTRA_USERNAME, getUserName())
                    .putExtra(EXTRA_PASSWORD, getUserPassword())
                    .putExtra(EXTRA_PROTOCOL_TYPE, connectionProtocol.name)
            }


            return intent
        }

        fun startVpnService(context: Context) {
            // fall back to the default server when the selected one can't be connected to
            val server = AppState.quickServer ?: AppState.server
            // The reset covers both the chosen server and its exit server, and it runs before the
            // intent is built so the extras reflect the default server.
            if (server.noConnect || server.exitServer?.noConnect == true) {
                AppState.saveQuickServer(null)
                AppState.save(DataUtil.getDefaultVpnServer())
            }

            VpnUtil.startServiceSafely(
                context,
                getVpnManagerServiceIntent(context, START_VPN_SERVICE)
            )
        }

        fun startWireGuardReconnectServiceSafely(context: Context) {
            // fall back to the default server when the selected one can't be connected to
            val server = AppState.quickServer ?: AppState.server
            if (server.noConnect || server.exitServer?.noConnect == true) {
                AppState.saveQuickServer(null)
                AppState.save(DataUtil.getDefaultVpnServer())
            }

            val intent = getVpnManagerServiceIntent(context, RECONNECT_WIREGUARD)
            // startForegroundService requires the service to call startForeground soon after
            // starting; the fromBackground extra is what makes onStartCommand do so.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra("fromBackground", true)
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        /**
         * The intent carries no credentials, gateway or protocol, so onStartCommand falls back to
         * the protocol already held in its field.
         */
        fun stopVpnService(context: Context, connectionDropped: Boolean = false) {
            val intent = Intent(context, VpnManagerService::class.java)
            intent.action = STOP_VPN_SERVICE

            intent.putExtra(EXTRA_CONNECTION_DROPPED, connectionDropped)

            VpnUtil.startServiceSafely(
                context,
                intent
            )
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Android passes a null intent when it restarts a sticky service with no pending command;
        // such a restart does nothing.
        if (intent == null) {
            return Service.START_NOT_STICKY
        }

        // Registered again on every command and cleared in onDestroy, so reconnect callbacks reach
        // only a live service.
        ReconnectInteractor.instance().reconnectListener = this

        val action = intent.action
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (intent.getBooleanExtra("fromBackground", false)) {
                startForeground(1, VpnUtil.getNotification(this))
            }
        }

        // Read before saveLastConnectionType can overwrite it. If the last type was WireGuard and
        // the intent says OpenVPN, the saved type becomes OpenVPN while this local stays
        // WireGuard, so the WireGuard wrapper is unbound.
        val lastConnectionType = AppState.lastConnectionType
        if (intent.hasExtra(EXTRA_PROTOCOL_TYPE)) {
            // ProtocolType.valueOf throws IllegalArgumentException for a name that matches no
            // constant.
            protocolType = ProtocolType.valueOf(intent.getStringExtra(EXTRA_PROTOCOL_TYPE)!!)
            protocolType?.let { AppState.saveLastConnectionType(it) }
        }

        // The field persists across commands, so AppState is consulted only while no intent has
        // yet carried a protocol.
        if (protocolType == null) {
            protocolType = AppState.lastConnectionType
        }

        // if the connection type has changed,
        // unbind the service of the previous protocol
        if (protocolType != lastConnectionType) {
            VpnUtil.getVpnServiceWrapper(lastConnectionType, this)?.unbindService()
        }

        // Fetched again on every command so it always matches the current protocol; a null result
        // makes later wrapper calls do nothing.
        serviceWrapper = VpnUtil.getVpnServiceWrapper(protocolType, this)

        if (action != null) {
            if (action == RECONNECT_WIREGUARD) {
                if (serviceWrapper is WireGuardServiceWrapper) {
                    (serviceWrapper as WireGuardServiceWrapper).reconnect()
                }
                // Reconnection uses the wrapper's own state; the intent's credential extras are
                // ignored here.
                return Service.START_STICKY
            } else if (action == REGISTER_RECEIVER) {
                // Stores credentials and gateway without connecting, so a later retryConnection
                // has values to use.
                gatewayIp = intent.getStringExtra(EXTRA_GATEWAY_IP)
                username = intent.getStringExtra(EXTRA_USERNAME)
                password = intent.getStringExtra(EXTRA_PASSWORD)

                if (serviceWrapper is OpenVpnServiceWrapper) {
                    (serviceWrapper as OpenVpnServiceWrapper).registerReceiver()
                }
                return Service.START_NOT_STICKY
            } else if (action == START_VPN_SERVICE) {
                gatewayIp = intent.getStringExtra(EXTRA_GATEWAY_IP)
                username = intent.getStringExtra(EXTRA_USERNAME)
                password = intent.getStringExtra(EXTRA_PASSWORD)
                startVpn(username, password, gatewayIp)
                return Service.START_STICKY
            } else if (action == AUTOCONNECT_VPN_SERVICE) {
                gatewayIp = intent.getStringExtra(EXTRA_GATEWAY_IP)
                username = intent.getStringExtra(EXTRA_USERNAME)
                password = intent.getStringExtra(EXTRA_PASSWORD)
                val shouldAutoconnect = intent.getBooleanExtra(EXTRA_SHOULD_AUTOCONNECT, false)
                // The interactor decides whether to start a connection; this service only passes
                // the preference and its connected flag.
                ReconnectInteractor.instance().autoConnect(shouldAutoconnect, connected)
                return Service.START_STICKY
            } else if (action == STOP_VPN_SERVICE) {
                val connectionDropped = intent.getBooleanExtra(EXTRA_CONNECTION_DROPPED, false)
                if (!connectionDropped) {
                    didConnectionDropped = false
                }

                stopVpn()
                return Service.START_NOT_STICKY
            } else {
                AppLogger.i("VPNManagerService", "VPNManagerService - unknown action received: $action")
            }
        }
        // An unknown action, or a null action, still keeps the service sticky.
        return Service.START_STICKY
    }

    /**
     * Requires a non-null gatewayIp, because the rewritten name is dereferenced with ip!!.
     */
    private fun startVpn(username: String?, password: String?, gatewayIp: String?) {
        onConnecting()

        var ip = gatewayIp

        // Every "-v4" or "-v6" is removed, and the first label then gets "-ds" appended. For
        // example, "srv-v6.a.b" becomes "srv.a.b" and then "srv-ds.a.b". A name with no dot gets
        // "-ds" appended to the whole string.
        ip = when {
            gatewayIp?.contains("-v4") == true -> gatewayIp.replace("-v4", "")
            gatewayIp?.contains("-v6") == true -> gatewayIp.replace("-v6", "")
            else -> gatewayIp
        }

        ip = ip?.substringBefore(".")?.let {
            ip?.replaceFirst(it, "$it-ds")
        }

        val hostnameIp = hostnameIps[ip!!]
        if (hostnameIp != null) {
            // A cache hit skips the IPv4-only, IPv6-only and IKEv2 checks done after a fresh
            // resolve. Only the check for a missing IPv6 address of our own is applied again.
            if (GeoIPViewModel.data.value?.ipv6Address.isNullOrEmpty() &&
                AppState.internetProtocolType == IPv6_PREFERRED
            ) {
                connect(username, password, hostnameIp.clearIPv6())
            } else {
                connect(username, password, hostnameIp)
            }
        } else {
            // The result arrives asynchronously, so connect runs inside the callback rather than
            // after this call returns.
            ResolverRepository.instance().resolveUrl(ip, object : BaseRepository.APIResponse<HostnameIp> {
                override fun onResponse(response: ResponseWrapper<HostnameIp>) {
                    val internetProtocolType = AppState.internetProtocolType
                    val data = response.data
                    // A failed resolve connects with the original, unrewritten gatewayIp and two
                    // null fields. Nothing is cached, so the next start resolves again.
                    if (data == null) {
                        val hostnameIp = HostnameIp(gatewayIp, null, null)
                        connect(username, password, hostnameIp)
                    } else {
                        // The checks run in order, and the first match aborts the attempt with a
                        // toast and a disconnect. IPv6_ONLY with a Strongswan wrapper is refused
                        // even when the server has an IPv6 address.
                        if (internetProtocolType == IPv6_ONLY && data.ipv6 == null) {
                            val notAvailableError = getString(R.string.UI_settingsForm_General_ServerIPVersion_Error, "IPv6")
                            showErrorAndDisconnect(notAvailableError)
                        } else if (internetProtocolType == VPNTunnelInternetProtocol.IPv4_ONLY && data.ip == null) {
                            val notAvailableError = getString(R.string.UI_settingsForm_General_ServerIPVersion_Error, "IPv4")
                            showErrorAndDisconnect(notAvailableError)
                        } else if (internetProtocolType == IPv6_ONLY && serviceWrapper is StrongswanServiceWrapper) {
                            val notAvailableError = getString(R.string.UI_settingsForm_General_ServerIPVersion_IKEv2)
                            showErrorAndDisconnect(notAvailableError)
                        } else {

                            // fall back to the requested gateway as hostname
                            if (data.hostname == null) {
                                data.hostname = gatewayIp
                            }

                            // without an IPv6 address of our own, drop the server's IPv6 address when IPv6 is only preferred
                            if (GeoIPViewModel.data.value?.ipv6Address.isNullOrEmpty() &&
                                AppState.internetProtocolType == IPv6_PREFERRED
                            ) {
                                connect(username, password, data.clearIPv6())
                            } else {
                                connect(username, password, data)
                            }
                            // The unmodified data is cached, so each later hit decides again
                            // whether to clear IPv6 based on the GeoIP data at that time.
                            hostnameIps[ip!!] = data
                        }
                    }
                }
            })
        }
    }

    fun connect(username: String?, password: String?, hostnameIp: HostnameIp) {
        // Missing credentials end the attempt through the wrapper's disconnect instead of
        // connecting.
        if (username == null || password == null) {
            serviceWrapper?.disconnect()
            return
        }

        var server = AppState.quickServer
        if (server == null) {
            server = AppState.server
        }

        // A token is fetched first only when the server has an exit server or the DNS filter is
        // on, and no access token is stored. A server with no exit server and the filter off
        // connects directly.
        if ((server!!.exitServer == null && !AppState.getDNSFilter().isEnabled) || AppState.getAccessToken() != null) {
            serviceWrapper?.connect(username, password, hostnameIp)
        } else {
            val authWrapper = WireGuardAuthWrapper(
                AppState.vpnServer.substringBefore("."),
                Constants.VPN_REMOTE_ID,
                AppState.getUserName(),
                AppState.getUserPassword(),
                null, null, null
            )
            // The token request uses the gatewayIp field, not the resolved host, and the
            // connection proceeds even when no token comes back.
            WireGuardRepository.instance().getWireGuardAccessToken(
                gatewayIp ?: "",
                authWrapper,
                object : BaseRepository.APIResponse<String> {
                    override fun onResponse(response: ResponseWrapper<String>) {
                        response.data?.let { AppState.saveAccessToken(it) }
                        serviceWrapper?.connect(username, password, hostnameIp)
                    }
                })
        }
    }

    private fun handleConnected(response: ResponseWrapper<Boolean>) {
        // Marking the connection as dropped here means a later stop counts as a drop unless its
        // intent says otherwise.
        didConnectionDropped = true
        connected = true
        ReconnectInteractor.instance().onConnectionEstablished()
        AppUtil.updateWidgets(true)

        VpnViewModel.status.value = ConnectionState.CONNECTED
        AppLogger.i("VPNManagerService", "VPN connected")

        // A non-null error code from the multihop call is published as multihopInvalidated, but
        // the connection is still reported as established.
        if (response.error != null) {
            response.error.code?.toInt()?.let {
                VpnViewModel.multihopInvalidated.value = it
            }
        }

        // Runs after every established connection; only an error code is published, as
        // dnsFilterInvalidated.
        VpnServersRepository.instance().enableDNSFilter(object : BaseRepository.APIResponse<Boolean> {
            override fun onResponse(response: ResponseWrapper<Boolean>) {
                response.error?.code?.toInt()?.let { VpnViewModel.dnsFilterInvalidated.value = it }
            }
        })
    }

    private fun showError(message: String) {
        VpnViewModel.vpnError.value = message
    }

    private fun showErrorAndDisconnect(message: String) {
        // onDisconnected is called directly after stopVpn, so the state reaches DISCONNECTED even
        // for an attempt that never connected.
        showCustomToast(this, message, Toast.LENGTH_LONG)
        disconnectVpn()
        onDisconnected()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onConnected(skipMultihop: Boolean) {
        if (skipMultihop) {
            // Skipping multihop calls handleConnected with an empty wrapper, so no multihop error
            // is published.
            handleConnected(ResponseWrapper(null, null))
            return
        }

        VpnServersRepository.instance().callMultihopAPI(object : BaseRepository.APIResponse<Boolean> {
            override fun onResponse(response: ResponseWrapper<Boolean>) {
                handleConnected(response)
            }
        })
    }

    override fun onConnecting() {
        VpnViewModel.status.value = ConnectionState.CONNECTING
        AppLogger.i("VPNManagerService", "Connecting to VPN")
    }

    override fun onCreate() {
        super.onCreate()
        hostnameIps.clear()
    }

    override fun onDestroy() {
        AppLogger.i("VPNManagerService", "onDestroy")
        ReconnectInteractor.instance().reconnectListener = null
        super.onDestroy()
    }

    override fun onDisconnected() {
        connected = false
        AppUtil.updateWidgets(false)

        VpnViewModel.status.value = ConnectionState.DISCONNECTED
        AppLogger.i("VPNManagerService", "VPN disconnected")
    }

    override fun disconnectVpn() {
        stopVpn()
    }

    override fun onDisconnecting() {
        VpnViewModel.status.value = ConnectionState.DISCONNECTING
        AppLogger.i("VPNManagerService", "Disconnecting from VPN")
    }

    override fun onVpnError(message: RequestError?) {
        // A null error is shown as an empty message.
        val errorMessage = message?.error ?: ""
        showError(errorMessage)
    }

    override fun onAuthError(message: String) {
        // The message is ignored; only the failure count in ReconnectInteractor is affected.
        ReconnectInteractor.instance().onConnectionFailed()
    }

    /**
     * Only DISCONNECTING is set here; DISCONNECTED comes from onDisconnected. A
     * NullPointerException is logged silently, while any other exception is also shown to the user
     * through vpnError.
     */
    private fun stopVpn() {
        onDisconnecting()
        try {
            serviceWrapper?.disconnect()
            stopForeground(true)
        } catch (e: NullPointerException) {
            AppLogger.i("VPNManagerService", "Exception occured while disconnecting Strongswan VPN sevice. ${e.localizedMessage}")
        } catch (e: Exception) {
            AppLogger.i("VPNManagerService", "Exception occured while disconnecting Strongswan VPN sevice. ${e.localizedMessage}")
            showError(e.message ?: "")
        }
    }

    override fun retryConnection() {
        val server = AppState.quickServer ?: AppState.server
        // When the current server can still be used, the stored credentials and gateway from the
        // last intent are reused unchanged.
        if (!server.noConnect && server.exitServer?.noConnect != true) {
            startVpn(username, password, gatewayIp)
            return
        }

        // the selected server can't be connected to, so retry with the default one
        AppState.saveQuickServer(null)
        AppState.save(DataUtil.getDefaultVpnServer())
        // After switching to the default server, the fields are reloaded from AppState so this
        // retry and later ones target the new server.
        gatewayIp = AppState.vpnServer
        username = AppState.getUserName()
        password = AppState.getUserPassword()
        startVpn(username, password, gatewayIp)
    }
}
