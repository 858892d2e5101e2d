/*
 * Connects and disconnects through the VPN tab once for each protocol, and checks which
 * VpnServiceWrapper VpnUtil hands back, what the engine was given, and what the button and
 * connection line showed on the way. connectAndDisconnect holds the shared sequence: the tab bar
 * is started and consent given only on its first call in a test, so a test calling it twice reuses
 * the tab bar with the VPN already allowed. The last two tests start the tab bar themselves, one
 * for a rejected account and one for leaving the tab while it disconnects.
 */
package com.android.vpn.vpn

import android.util.Base64
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.android.vpn.AppState
import com.android.vpn.Constants
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.activities.TabBarActivity
import com.android.vpn.fragments.VPNFragment
import com.android.vpn.models.ProtocolType
import com.android.vpn.services.wrapper.OpenVpnServiceWrapper
import com.android.vpn.services.wrapper.SSTPServiceWrapper
import com.android.vpn.services.wrapper.StrongswanServiceWrapper
import com.android.vpn.services.wrapper.VpnServiceWrapper
import com.android.vpn.services.wrapper.WireGuardServiceWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The VPN tab's button, through VpnViewModel, VpnManagerService and the chosen protocol's wrapper to
 * the engine stand-in, and back through its status callbacks to the tab.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectTest {

    @Before
    fun setUp() {
        VpnRun.reset()
        VpnRun.login()
    }

    /**
     * Shared between calls within one test; JUnit makes a new instance for each test, so every
     * test starts with it uninitialized.
     */
    private lateinit var tabBar: TabBarActivity

    /** Connects with [protocol] from the VPN tab, checks the engine that took it, disconnects. */
    private fun connectAndDisconnect(protocol: ProtocolType, wrapper: () -> Class<out VpnServiceWrapper>, engineCheck: () -> Unit = {}) {
        AppState.save(protocol)
        // Consent is asked only for the first connection; later toggles connect at once.
        if (!::tabBar.isInitialized) {
            tabBar = VpnRun.startTabBar()
            VpnRun.toggle(tabBar)
            VpnRun.giveConsent(tabBar)
        } else {
            VpnRun.toggle(tabBar)
        }
        val button = tabBar.findViewById<TextView>(R.id.toggle_protection_button)
        // record gathers the texts the view shows from here on; the checks below read them with
        // indexOf, last and in.
        val shown = VpnRun.record(button)
        val state = VpnRun.record(tabBar.findViewById(R.id.connected_duration_text))
        // The recorded button texts go into the message, so a failure shows how far the connection
        // got.
        assertTrue("$protocol did not connect: $shown", VpnRun.pump { MyApplication.isVpnConnected })
        // Lets half a second pass after the connection before checking the wrapper.
        VpnRun.pump(500) { false }
        assertEquals(wrapper(), VpnUtil.getVpnServiceWrapper().javaClass)
        assertTrue(VpnUtil.getVpnServiceWrapper().isConnected)
        engineCheck()

        VpnRun.toggle(tabBar)
        assertTrue("$protocol did not disconnect", VpnRun.pump { !MyApplication.isVpnConnected })
        // Covers the two seconds before the tab shows a stopped connection, so the final button
        // text is recorded.
        VpnRun.pump(2500) { false }
        // Cancel while connecting, Disable once connected, Enable again at the end
        val connecting = shown.indexOf(tabBar.getString(R.string.Common_Cancel))
        assertTrue(shown.toString(), connecting in 0 until shown.indexOf(tabBar.getString(R.string.MainPage_DisableVPN)))
        assertEquals(tabBar.getString(R.string.MainPage_EnableVPN), shown.last())
        // The connection line tells what is under way
        assertTrue(state.toString(), tabBar.getString(R.string.MainForm_ConnectionState_Connecting) in state)
        assertTrue(state.toString(), tabBar.getString(R.string.MainForm_ConnectionState_Disconnecting) in state)
    }

    @Test
    fun ikev2AndItsAlternate() {
        connectAndDisconnect(ProtocolType.IKEV2, { StrongswanServiceWrapper::class.java }) {
            // Plain IKEv2 leaves the port unset and uses the remote id from Constants; the
            // alternate configuration sets Constants.VPN_PORT.
            assertEquals(null, VpnRun.engine().profile.port)
            assertEquals(Constants.VPN_REMOTE_ID, VpnRun.engine().profile.remoteId)
        }
        connectAndDisconnect(ProtocolType.IKEV2_ALTERNATE_CONFIGURATION, { StrongswanServiceWrapper::class.java }) {
            assertEquals(Constants.VPN_PORT, VpnRun.engine().profile.port)
        }
    }

    @Test
    fun openVpnUdpAndTcp() {
        // The log is Base64, decoded with the default flags; its last "Connecting to" line names
        // the transport, udp or tcp.
        val log = { String(Base64.decode(OpenVpnServiceWrapper.getInstance().vpnLogContent, 0)) }
        connectAndDisconnect(ProtocolType.OPEN_VPN_UDP, { OpenVpnServiceWrapper::class.java }) {
            assertTrue(log(), log().lines().last { "Connecting to" in it }.contains("(udp)"))
        }
        connectAndDisconnect(ProtocolType.OPEN_VPN_TCP, { OpenVpnServiceWrapper::class.java }) {
            assertTrue(log(), log().lines().last { "Connecting to" in it }.contains("(tcp)"))
        }
    }

    @Test
    fun wireGuardGetsAnAccessTokenAndConnects() {
        // Clearing the token first makes a non-null token afterwards show that connecting fetched
        // one.
        AppState.saveAccessToken(null)
        connectAndDisconnect(ProtocolType.WIREGUARD, { WireGuardServiceWrapper::class.java }) {
            assertNotNull(AppState.getAccessToken())
        }
    }

    @Test
    fun sstp() = connectAndDisconnect(ProtocolType.SSTP, { SSTPServiceWrapper::class.java })

    @Test
    fun automaticTakesTheProtocolTheConfigurationNames() {
        // The stand-in names WireGuard as the default location's protocol for accounts that may use it
        connectAndDisconnect(ProtocolType.AUTOMATIC, { WireGuardServiceWrapper::class.java })
        // AUTOMATIC stores the protocol it resolved to in AppState.automaticProtocol.
        assertEquals(ProtocolType.WIREGUARD, AppState.automaticProtocol)
    }

    /** The engine turns the account down twice (one automatic retry): the tab shows the app's error. */
    @Test
    fun aFailedAuthenticationShowsTheAppsError() {
        // The user name is kept and the password emptied, so the engine rejects the account.
        AppState.saveUserData(AppState.getUserName(), "")
        AppState.save(ProtocolType.IKEV2)
        tabBar = VpnRun.startTabBar()
        VpnRun.toggle(tabBar)
        VpnRun.giveConsent(tabBar)
        // Waits for the app's reconnect-failure message instead of the engine's own error.
        assertTrue(VpnRun.pump { VpnRun.showsMessage(tabBar.getString(R.string.error_failed_reconnect)) })
        assertEquals(false, MyApplication.isVpnConnected)
        assertEquals(tabBar.getString(R.string.MainPage_EnableVPN),
            tabBar.findViewById<TextView>(R.id.toggle_protection_button).text.toString())
    }

    /** The tab is left in the two seconds before it shows a connection's end, then shown again. */
    @Test
    fun aTabLeftWhileDisconnectingIsReadyAgainOnReturn() {
        AppState.save(ProtocolType.IKEV2)
        tabBar = VpnRun.startTabBar()
        VpnRun.toggle(tabBar)
        VpnRun.giveConsent(tabBar)
        assertTrue(VpnRun.pump { MyApplication.isVpnConnected })
        VpnRun.toggle(tabBar)
        assertTrue(VpnRun.pump { !MyApplication.isVpnConnected })
        val fragments = tabBar.supportFragmentManager
        val tab = fragments.fragments.first { it is VPNFragment }
        // Capping the fragment at STARTED pauses it and raising the cap to RESUMED resumes it, as
        // leaving the tab and returning does; commitNow applies each change at once.
        fragments.beginTransaction().setMaxLifecycle(tab, Lifecycle.State.STARTED).commitNow()
        fragments.beginTransaction().setMaxLifecycle(tab, Lifecycle.State.RESUMED).commitNow()
        val button = tabBar.findViewById<TextView>(R.id.toggle_protection_button)
        // Back on the tab, the button offers Enable again and can be pressed.
        assertEquals(tabBar.getString(R.string.MainPage_EnableVPN), button.text.toString())
        assertTrue(button.isEnabled)
    }
}
