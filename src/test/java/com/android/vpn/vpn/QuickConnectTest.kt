/*
 * Robolectric tests that connect from the Locations tab through a server row and its popup, and
 * check the tunnel flag, the location label and the gateway that the strongSwan engine was given.
 * setUp runs before every test: it resets the device through VpnRun, logs in, picks IKEv2, starts
 * the tab bar and waits until the standard list has a Germany row. The helpers row and connectTo
 * find rows by display name in the first page of the ServersMasterFragment's adapter. Connecting
 * runs through started services and the main looper, so every outcome is polled with VpnRun.pump
 * rather than read at once.
 */
package com.android.vpn.vpn

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.activities.TabBarActivity
import com.android.vpn.adapters.items.ServerListItem
import com.android.vpn.fragments.ServersMasterFragment
import com.android.vpn.models.ProtocolType
import com.android.vpn.views.AddCustomServerView
import com.android.vpn.views.ConnectionView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Connecting from the Locations tab: a server's connect button, reconnecting to another, the default server. */
@RunWith(RobolectricTestRunner::class)
class QuickConnectTest {
    /**
     * Set in setUp; JUnit makes a new instance for each test, so every test gets its own tab bar.
     */
    private lateinit var tabBar: TabBarActivity

    @Before
    fun setUp() {
        // reset has to come first: it clears preferences and services that outlive a test in this
        // JVM, and done later it would undo the login.
        VpnRun.reset()
        VpnRun.login()
        // Saved before the tab bar starts, so the tests connect over IKEv2, whose engine profile
        // the gateway checks read; the WireGuard test changes it.
        AppState.save(ProtocolType.IKEV2)
        tabBar = VpnRun.startTabBar()
        tabBar.findViewById<View>(R.id.servers_tab).performClick()
        // The Germany row also shows that the server list has loaded; without this wait, row()
        // could return null in the tests.
        assertTrue(VpnRun.pump { row("Germany") != null })
    }

    /** The row of the standard list that shows [name]. */
    private fun row(name: String): ServerListItem? =
        VpnRun.row(tabBar.supportFragmentManager.fragments.filterIsInstance<ServersMasterFragment>().first().adapter!!.getItem(0), name)

    /** Taps the server's row, then Connect in the popup that opens. */
    private fun connectTo(name: String) {
        // Each call goes back to the Locations tab and lets 300 ms pass, so the list is laid out
        // before its row is tapped.
        tabBar.findViewById<View>(R.id.servers_tab).performClick()
        // The condition never holds, so pump just runs services and the looper for the whole 300
        // ms; its false result is ignored.
        VpnRun.pump(300) { false }
        row(name)!!.binding.root.performClick()
        VpnRun.pump(300) { false }
        // single() fails the test if the tap opened no popup or more than one.
        val popup = TestApp.views(tabBar.window.decorView, ConnectionView::class.java).single()
        // The same button connects or disconnects: a server that is already in use is
        // disconnected, as the end of the first test shows.
        popup.binding.connectButton.performClick()
    }

    private fun location() = tabBar.findViewById<TextView>(R.id.location).text.toString()

    @Test
    fun quickConnectThenReconnectToAnotherServerThenDisconnect() {
        // The first connect opens the consent screen, because reset set a prepare result;
        // giveConsent clears it, so the later connects in this test are not asked again.
        connectTo("Germany")
        VpnRun.giveConsent(tabBar)
        assertTrue(VpnRun.pump { MyApplication.isVpnConnected })
        assertEquals("Germany", location())
        // The gateway is the host the engine's profile was last set to, so it tells which server
        // the tunnel reached.
        assertEquals("de.provider.example", VpnRun.engine().profile.gateway)

        // Another server while connected: the tunnel goes down and comes up to the new one
        connectTo("France")
        // Both conditions are needed: while the tunnel switches, the connected flag alone could
        // still be true for the old Germany tunnel.
        assertTrue(VpnRun.pump { VpnRun.engine().profile.gateway == "fr.provider.example" && MyApplication.isVpnConnected })
        assertEquals("France", location())

        // The server in use again: its connect button now disconnects
        connectTo("France")
        assertTrue(VpnRun.pump { !MyApplication.isVpnConnected })
    }

    /** A server that takes no connections: the app offers the default server and connects there. */
    @Test
    fun aNoConnectServerOffersTheDefaultServer() {
        connectTo("Japan")
        val warning = tabBar.getString(R.string.Warning_ServerNoConnectFlag)
        // A lambda, so each call scans the shown dialogs again; lastOrNull picks the latest
        // showing dialog whose message is the warning.
        val shown = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(R.id.messageText)?.text?.toString() == warning } }
        assertTrue(VpnRun.pump { shown() != null })
        val dialog = shown()!!
        // The left button takes the offer of the default server.
        dialog.findViewById<Button>(R.id.left_button).performClick()
        VpnRun.giveConsent(tabBar)
        assertTrue(VpnRun.pump { MyApplication.isVpnConnected })
        // After the fallback no quick server is kept, and the server in use is the default one,
        // whose gateway is the best location.
        assertEquals(null, AppState.quickServer)
        assertTrue(AppState.server.isDefaultServer)
        assertEquals(AppState.bestLocation, VpnRun.engine().profile.gateway)
        assertEquals(tabBar.getString(R.string.BestLocation), location())
    }

    /**
     * A custom server nothing answers for: WireGuard cannot reach its API, the app says so. Its
     * tunnel is there from an earlier connection, so the answer comes back on a worker thread.
     */
    @Test
    fun anUnreachableServerShowsTheAppsError() {
        // Overrides the IKEv2 choice made in setUp before anything connects.
        AppState.save(ProtocolType.WIREGUARD)
        connectTo("Germany")
        VpnRun.giveConsent(tabBar)
        assertTrue(VpnRun.pump { MyApplication.isVpnConnected })
        // The second tap on the server in use disconnects; the 2.5 s wait lets the disconnect
        // settle before the custom server is added.
        connectTo("Germany")
        assertTrue(VpnRun.pump { !MyApplication.isVpnConnected })
        VpnRun.pump(2500) { false }

        tabBar.findViewById<View>(R.id.addCustomServerButton).performClick()
        VpnRun.pump(300) { false }
        // single() fails if the add-server view did not open exactly once.
        val add = TestApp.views(tabBar.window.decorView, AddCustomServerView::class.java).single()
        add.binding.displayName.setText("Old node")
        add.binding.hostname.setText("old.vpnnodes.example")
        add.binding.addLocation.performClick()
        // The new custom server must appear in the standard list before connectTo can find its
        // row.
        assertTrue(VpnRun.pump { row("Old node") != null })

        connectTo("Old node")
        assertTrue(VpnRun.pump { VpnRun.showsMessage(tabBar.getString(R.string.WireGuard_API_Error)) })
        // The label still moves to the chosen server, while the toggle button falls back to its
        // enable text.
        assertTrue(VpnRun.pump { location() == "Old node" &&
            tabBar.findViewById<TextView>(R.id.toggle_protection_button).text.toString() == tabBar.getString(R.string.MainPage_EnableVPN) })
        assertEquals(false, MyApplication.isVpnConnected)
    }
}
