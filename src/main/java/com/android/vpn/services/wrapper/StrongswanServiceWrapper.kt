/*
 * Connects the app's VPN layer to the strongSwan VpnStateService. It builds an IKEv2 EAP profile
 * from the app settings, binds to the service, starts the connection and turns the service's state
 * callbacks into listener calls. The bound flag, the service reference, the pending profile and
 * the single instance all live in the companion object, so every path reads the same values.
 * connect stores the profile before binding. If the service is not bound yet, onServiceConnected
 * later registers the singleton as the service listener and connects with that stored profile.
 * Each state callback goes through checkError before the listener is told.
 */
package com.android.vpn.services.wrapper

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.text.TextUtils
import android.util.Base64OutputStream
import com.android.vpn.AppState
import com.android.vpn.Constants
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.models.HostnameIp
import com.android.vpn.models.ProtocolType
import com.android.vpn.services.VpnListener
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.AppUtil
import com.android.vpn.utils.DataUtil
import com.android.vpn.viewmodels.VpnViewModel
import com.android.vpn.vpn.VpnConnectionState
import com.android.vpn.vpn.VpnUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import org.strongswan.android.data.VpnProfile
import org.strongswan.android.data.VpnType
import org.strongswan.android.logic.VpnStateService
import org.strongswan.android.logic.imc.ImcState
import org.strongswan.android.utils.IPRange
import org.strongswan.android.utils.IPRangeSet

/**
 * The constructor is private, so an instance is only made through getInstance; the one object
 * serves as both the wrapper and the strongSwan state listener.
 */
class StrongswanServiceWrapper private constructor(listener: VpnListener? = null) : VpnStateService.VpnStateListener,
    VpnServiceWrapper {
    /**
     * Calls on it are skipped while it is null; getInstance(listener) swaps it on the existing
     * instance.
     */
    var listener: VpnListener? = listener
    /**
     * Holds the last state passed on, so stateChanged can spot the step from CONNECTING to
     * CONNECTED.
     */
    private var connectionState: VpnConnectionState? = null

    companion object {
        private const val TAG = "StrongswanServiceWrapper"

        /**
         * Kept in the companion rather than per instance, so the service connection callbacks and
         * the static helpers share them.
         */
        private var bound: Boolean = false
        private var vpnService: VpnStateService? = null
        private var profile: VpnProfile? = null
        private var instance: StrongswanServiceWrapper? = null

        /**
         * Made lazily on the first call; later calls return the same object and keep its listener.
         */
        fun getInstance(): StrongswanServiceWrapper {
            if (instance == null) {
                instance = StrongswanServiceWrapper()
            }
            return instance!!
        }

        /**
         * On an existing instance only the listener is replaced, so service callbacks keep
         * reaching the one registered object.
         */
        fun getInstance(listener: VpnListener): StrongswanServiceWrapper {
            if (instance == null) {
                instance = StrongswanServiceWrapper(listener)
            } else {
                instance?.listener = listener
            }
            return instance!!
        }

        fun createProfile(username: String, password: String, gateway: String): VpnProfile {
            val vpnProfile = VpnProfile()
            vpnProfile.name = Constants.VPN_PROFILE_NAME
            vpnProfile.username = username
            vpnProfile.password = password
            vpnProfile.vpnType = VpnType.IKEV2_EAP
            vpnProfile.remoteId = Constants.VPN_REMOTE_ID
            //Only for the alternate configuration the port has to be set.
            if (AppState.connectionProtocol == ProtocolType.IKEV2_ALTERNATE_CONFIGURATION) {
                vpnProfile.port = Constants.VPN_PORT
            }
            // An empty gateway, for example from a null hostnameIp, leaves the profile gateway
            // untouched.
            if (!TextUtils.isEmpty(gateway)) {
                vpnProfile.gateway = gateway
            }
            vpnProfile.flags = 1
            vpnProfile.vpnCertificate = null

            val ipv6TargetedSubnets = ArrayList<String>()
            //capture all IPV6
            ipv6TargetedSubnets.add("::/1")
            ipv6TargetedSubnets.add("8000::/1")
            vpnProfile.ipv6Routes = ipv6TargetedSubnets

            //Set the dns address
            if (AppState.useCustomDns()) {
                val dnsList = AppState.getDnsList()
                if (dnsList.isNotEmpty()) {
                    vpnProfile.dnsAddresses = dnsList
                }
            }
            //set the blacklisted apps
            if (AppState.blackList.isNotEmpty()) {
                // The blacklisted app ids are joined with spaces, and the EXCLUDE handling keeps
                // those apps outside the tunnel.
                vpnProfile.selectedApps = VpnUtil.getBlackListString(" ")
                vpnProfile.selectedAppsHandling = VpnProfile.SelectedAppsHandling.SELECTED_APPS_EXCLUDE
            }

            //If the Local Network is allowed, then exclude the local subnet
            if (AppState.isLocalNetworkAllowed()) {
                val localIPs = AppUtil.getLocalIPs()
                // With no local addresses, no subnets are excluded and local traffic stays in the
                // tunnel.
                if (localIPs != null) {
                    val ipRangeSet = IPRangeSet.fromString(localIPs)
                    val range = IPRange("10.255.255.250/32")
                    // This one /32 address is taken out of the excluded set, so its traffic still
                    // goes through the tunnel.
                    ipRangeSet.remove(range)
                    //Format the subnet as requires by Strongswan Logic
                    var str = ""
                    // Each pass adds a space before the subnet, so the list starts with an extra
                    // space: subnets A and B give " A", then " A B", and removePrefix turns that
                    // into "A B".
                    for (ipRange in ipRangeSet.subnets()) {
                        str = "$str $ipRange"
                    }
                    str = str.removePrefix(" ")
                    //exclude the subnet
                    vpnProfile.excludedSubnets = str
                }
            }
            return vpnProfile
        }

        fun mapToVpnState(state: VpnStateService.State): VpnConnectionState {
            // An exhaustive when with no else branch, so a new service state makes this fail to
            // compile instead of passing through unmapped.
            return when (state) {
                VpnStateService.State.DISABLED -> VpnConnectionState.DISCONNECTED
                VpnStateService.State.CONNECTING -> VpnConnectionState.CONNECTING
                VpnStateService.State.CONNECTED -> VpnConnectionState.CONNECTED
                VpnStateService.State.DISCONNECTING -> VpnConnectionState.DISCONNECTING
            }
        }

        fun setVpnService(vpnService: VpnStateService) {
            Companion.vpnService = vpnService
            // The singleton, not the caller, is registered, so it receives stateChanged.
            Companion.vpnService?.registerListener(instance)
            // A connection ID of 0 resets the stored error IDs, so checkError compares against
            // fresh values.
            if (vpnService.connectionID == 0L) {
                DataUtil.resetErrorIds()
            }
            AppLogger.i(TAG, "New service set " + vpnService.connectionID)
        }

        fun connectVpn() {
            // Does nothing until the service is bound; it uses the profile stored by the last
            // connect.
            vpnService?.let {
                it.connect(profile)
                AppLogger.i(TAG, "Connect CharonVpnService")
            }
        }
    }

    override fun connect(username: String, password: String, hostnameIp: HostnameIp?) {
        val gateway = hostnameIp?.hostname ?: ""
        profile = createProfile(username, password, gateway)
        AppLogger.i(TAG, "Connect with profile: $profile")
        // When already bound this is a no-op and the connect happens at once; otherwise
        // onServiceConnected makes the connect call after binding.
        bindService()
        if (bound) {
            connectVpn()
        }
    }

    @Throws(Exception::class)
    override fun disconnect() {
        // Does nothing when the service is not bound.
        vpnService?.disconnect()
        AppLogger.i(TAG, "Disconnect CharonVpnService")
    }

    override fun bindService() {
        // The guard stops a second bind while one is active.
        if (!bound && vpnService == null) {
            MyApplication.get().bindService(
                Intent(MyApplication.get(), VpnStateService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    override fun unbindService() {
        // The listener is removed before unbinding, so no callbacks reach this object after the
        // reference is cleared.
        if (bound && vpnService != null) {
            vpnService?.unregisterListener(this)
            MyApplication.get().unbindService(serviceConnection)
            bound = false
            vpnService = null
        }
    }

    override fun isConnected(): Boolean {
        // Returns false while unbound, because the null state never equals CONNECTED.
        return vpnService?.state == VpnStateService.State.CONNECTED
    }

    @Throws(IOException::class)
    override fun getVpnLogContent(): String {
        // A missing log file makes FileInputStream throw FileNotFoundException, which is an
        // IOException.
        val fileLog = File(MyApplication.get().filesDir, "HideMe.log")
        val fileInputStream = FileInputStream(fileLog)
        val byteArrayOutputStream = ByteArrayOutputStream()
        // NO_WRAP gives a single Base64 line with no line breaks.
        val b64os = Base64OutputStream(byteArrayOutputStream, android.util.Base64.NO_WRAP)
        val buffer = ByteArray(1024)
        var len: Int
        while (true) {
            len = fileInputStream.read(buffer)
            if (len < 0) break
            b64os.write(buffer, 0, len)
        }
        b64os.flush()
        // Closing writes the last Base64 block and its padding, so it must happen before
        // toByteArray.
        b64os.close()
        val contents = String(byteArrayOutputStream.toByteArray(), Charsets.UTF_8)
        fileInputStream.close()
        return contents
    }

    override fun stateChanged() {
        vpnService?.let {
            val connectionId = it.connectionID
            val state = it.state
            val errorState = it.errorState
            val imcState = it.imcState

            AppLogger.i(TAG, "Update connection state $connectionId state $state error $errorState")
            var update = mapToVpnState(state)
            // The session timer also starts in the CONNECTING branch below; this call covers the
            // direct step to CONNECTED.
            if (connectionState == VpnConnectionState.CONNECTING && state == VpnStateService.State.CONNECTED) {
                DataUtil.startVPNSessionTime()
            }
            // Any error, new or already reported, forces DISCONNECTED so the listener sees a
            // dropped connection.
            if (checkError(connectionId, errorState, imcState)) {
                update = VpnConnectionState.DISCONNECTED
            }
            connectionState = update
            AppLogger.i(TAG, "Service ${connectionState?.name}")
            when (connectionState) {
                VpnConnectionState.DISCONNECTED -> {
                    DataUtil.resetVPNSessionTime()
                    listener?.onDisconnected()
                }

                VpnConnectionState.CONNECTING -> {
                    DataUtil.startVPNSessionTime()
                    listener?.onConnecting()
                }

                VpnConnectionState.CONNECTED -> {
                    listener?.onConnected()
                }

                VpnConnectionState.DISCONNECTING -> {
                    listener?.onDisconnecting()
                }

                else -> {
                    //Don't handle the other states
                }
            }
        }
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            if (service is VpnStateService.LocalBinder) {
                AppLogger.i(TAG, "Strongswan VpnStateService onConnected")
                // bound is set before connectVpn, so a later connect takes the direct path.
                bound = true;
                setVpnService(service.service)
                connectVpn()
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            AppLogger.i(TAG, "Strongswan VpnStateService onDisconnected")
            bound = false
            // Clearing the reference lets the next bindService bind again.
            vpnService = null
        }
    }

    /**
     * Checks if there was a error and signals it to the UI.
     * @return true if there was an error
     */
    fun checkError(connectionId: Long, error: VpnStateService.ErrorState, imcState: ImcState): Boolean {
        // errorConnectionId remembers the newest connection whose error was already reported.
        val dataUtil = DataUtil
        val lastErrorId = dataUtil.errorConnectionId
        val lastDismissedId = dataUtil.dismissedErrorConnectionId

        AppLogger.i(
            TAG,
            "Check error: $error " + "dismissed connection " + lastDismissedId + " error connection " + lastErrorId
        )
        if (error == VpnStateService.ErrorState.NO_ERROR) {
            return false
        }
        // don't show errors for old connections
        if (connectionId <= lastErrorId) {
            return true
        }
        // The ID is stored before the message is shown, so later callbacks for this connection
        // take the early return.
        dataUtil.errorConnectionId = connectionId

        // get the correct error message
        val message: String = when (error) {
            VpnStateService.ErrorState.AUTH_FAILED ->
                if (imcState == ImcState.BLOCK)
                    MyApplication.get().getString(R.string.Message_VPNAssessmentFailedError)
                else
                    MyApplication.get().getString(R.string.Message_VPNAuthFailedError)

            VpnStateService.ErrorState.PEER_AUTH_FAILED ->
                MyApplication.get().getString(R.string.Message_VPNPeerAuthFailedError)

            VpnStateService.ErrorState.LOOKUP_FAILED ->
                MyApplication.get().getString(R.string.Message_VPNLookupFailedError)

            VpnStateService.ErrorState.UNREACHABLE ->
                MyApplication.get().getString(R.string.Message_VPNUnreachableError)

            VpnStateService.ErrorState.FAILED_SETUP_TUN ->
                MyApplication.get().getString(R.string.Message_CouldntConnectRestartDevice)

            else -> MyApplication.get().getString(R.string.Message_CouldntConnect)
        }


        // AUTH_FAILED, PEER_AUTH_FAILED and FAILED_SETUP_TUN errors are passed to the listener,
        // other errors are posted to the VPN error live data
        if (error == VpnStateService.ErrorState.AUTH_FAILED
            || error == VpnStateService.ErrorState.PEER_AUTH_FAILED
            || error == VpnStateService.ErrorState.FAILED_SETUP_TUN
        ) {
            // These errors go to the listener, so they depend on a listener being set; the rest go
            // to the view model field.
            listener?.onAuthError(message)
        } else {
            VpnViewModel.vpnError.value = message
        }
        return true
    }
}
