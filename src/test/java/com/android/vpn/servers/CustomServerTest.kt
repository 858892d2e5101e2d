/*
 * Runs one custom location through its whole life in the app. The add form on the Locations tab
 * first rejects a hostname outside the provider's node domains, then accepts one inside them. The
 * new row then appears under the custom section, and its popup connects the tunnel. Deleting it
 * falls the quick server back to the default entry. The tunnel check counts addresses: the peer's
 * IPv4 allowed ranges must cover everything except the loopback address and the local networks.
 */
package com.android.vpn.servers

import android.view.View
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.adapters.items.ServerListItem
import com.android.vpn.utils.AppUtil
import com.android.vpn.views.AddCustomServerView
import com.android.vpn.views.ConnectionView
import com.wireguard.android.util.Manager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigInteger
import java.net.Inet4Address
import java.net.InetAddress

/** A custom location is added, listed, connected and removed. */
@RunWith(RobolectricTestRunner::class)
class CustomServerTest {
    private val session = ServersSession()

    @After
    fun tearDown() = session.finish()

    @Test
    fun aCustomLocationIsAddedConnectedAndRemoved() {
        session.login()
        // Page 0 of the Servers tab's adapter is the page listing all servers, the same index the
        // other tests use.
        val master = session.openTab(R.id.servers_tab)!!
        val all = master.adapter!!.getItem(0)
        val add = master.requireView().findViewById<View>(R.id.addCustomServerButton)
        assertEquals(View.VISIBLE, add.visibility)
        add.performClick()
        // single() fails the test if the click opened no form or more than one.
        val form = TestApp.views(session.activity!!.window.decorView, AddCustomServerView::class.java).single()

        // Only names under the provider's node domains are taken.
        form.binding.displayName.setText("My node")
        form.binding.hostname.setText("nl.example.org")
        form.binding.addLocation.performClick()
        // The field error, together with the still empty custom list, shows the rejected name was
        // not saved.
        assertNotNull(form.binding.hostname.error)
        assertTrue(AppState.getCustomServers().isEmpty())

        form.binding.hostname.setText("nl.vpnnodes.example")
        form.binding.addLocation.performClick()
        assertEquals(View.GONE, form.visibility)
        // The list is rebuilt asynchronously, so the looper is pumped for up to 5 s until the
        // section header and the new row lead the page.
        assertTrue(session.pump(5000) { session.rows(all).take(2) == listOf("# CUSTOM LOCATIONS", "My node") })

        (session.row(all, "My node") as ServerListItem).binding.root.performClick()
        // Several ConnectionViews can sit in the tree, so the one for this server is picked by its
        // display name.
        val popup = TestApp.views(session.activity!!.window.decorView, ConnectionView::class.java).first { it.server?.displayName == "My node" }
        assertEquals(View.VISIBLE, popup.binding.deleteButton.visibility)
        popup.binding.connectButton.performClick()
        assertTrue(session.pump(20_000) { MyApplication.isVpnConnected })
        // Connecting from the popup makes this server the quick server, which keeps the hostname
        // as it was entered.
        assertEquals("nl.vpnnodes.example", AppState.quickServer?.hostname)

        // The tunnel carries all IPv4 traffic except the way to the server itself and the local
        // networks, which login allows (CIDR ranges).
        val tunnel = Manager.getTunnelManager().tunnels.toCompletableFuture().get().values.single()
        val ranges = tunnel.config.peers.single().allowedIps.filter { it.address is Inet4Address }
        // The loopback address bytes stand for the way to the server. Each range is compared with
        // it bit by bit over the range's prefix.
        val gateway = InetAddress.getLoopbackAddress().address
        assertFalse(ranges.any { range -> (0 until range.mask).all { bit -> bitOf(range.address.address, bit) == bitOf(gateway, bit) } })
        val local = (AppUtil.getLocalIPs() ?: "").split(' ').filter { '.' in it }
            .fold(BigInteger.ZERO) { sum, r -> sum + BigInteger.TWO.pow(32 - r.substringAfter('/').toInt()) }
        // The ranges' sizes must add up to 2^32 minus one (the loopback address) minus the local
        // addresses. Any overlap between ranges would make the sum too large.
        assertEquals(BigInteger.TWO.pow(32) - BigInteger.ONE - local, ranges.fold(BigInteger.ZERO) { sum, r -> sum + BigInteger.TWO.pow(32 - r.mask) })

        // Delete on the same popup empties the custom list and resets the quick server to the
        // default entry.
        popup.binding.deleteButton.performClick()
        assertTrue(AppState.getCustomServers().isEmpty())
        assertTrue(AppState.quickServer!!.isDefaultServer)
        assertFalse(session.rows(all).contains("My node"))
    }

    /**
     * Bits count from the most significant bit of the first byte. For example, bit 9 reads
     * address[1] shifted right by 6, then masked with 1.
     */
    private fun bitOf(address: ByteArray, bit: Int) = (address[bit / 8].toInt() shr (7 - bit % 8)) and 1
}
