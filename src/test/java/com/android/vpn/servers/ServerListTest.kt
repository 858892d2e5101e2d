package com.android.vpn.servers

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.adapters.items.ServerListItem
import com.android.vpn.models.VpnServer
import com.android.vpn.repositories.PingRepository
import com.android.vpn.viewmodels.ServersViewModel
import com.android.vpn.views.ConnectionView
import com.android.vpn.views.SortView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.UnknownHostException

/** The Locations tab's server list, and picking the default server from it. */
@RunWith(RobolectricTestRunner::class)
class ServerListTest {
    private val session = ServersSession()

    @After
    fun tearDown() = session.finish()

    @Test
    fun theLocationsTabListsSearchesSortsAndPingsTheStandInsServers() {
        session.login()
        val master = session.openTab(R.id.servers_tab)!!
        val all = master.adapter!!.getItem(0)
        val rows = session.rows(all)

        // Recommended first (the lookup's nearest servers to this machine's place, Frankfurt), then
        // every standard server: the default entry, then the rest by name. Stream servers stay off.
        assertEquals("# RECOMMENDED", rows[0])
        assertEquals("Germany", rows[1])
        // Everything after the all-countries header, which starts with the default entry.
        val countries = rows.subList(rows.indexOf("# ALL COUNTRIES") + 1, rows.size)
        assertEquals("Best location", countries[0])
        // Built from the loaded servers without stream servers or the default entry, so it must
        // equal the rows after the default entry.
        val standard = ServersViewModel.servers.value!!.filter { !it.isStream && !it.isDefaultServer }.map { it.displayName!! }
        // Compared with a Collator for the app's locale, so names follow that language's ordering
        // rules rather than raw character codes.
        assertEquals(standard.sortedWith(java.text.Collator.getInstance(AppState.locale)), countries.drop(1))
        assertFalse(rows.any { it.contains("streaming") })

        // The row shows the country's flag and the server's place.
        val germany = session.row(all, "Germany") as ServerListItem
        // createdFromResId names the drawable resource the flag came from.
        assertEquals(R.drawable.de, shadowOf(germany.binding.imageView.drawable).createdFromResId)
        assertEquals("Frankfurt", germany.binding.description.text.toString())

        // Search matches a child (New York) and a country name in another language.
        val search = master.requireView().findViewById<SearchView>(R.id.searchView)
        search.setQuery("york", false)
        // "york" matches the child New York, but the page lists its parent row.
        assertEquals(listOf("United States"), session.rows(all))
        search.setQuery("Niederlande", false)
        assertEquals(listOf("Netherlands"), session.rows(all))
        // The empty query restores the full list; the pump lets it redraw before sorting.
        search.setQuery("", false)
        session.pump(1000)

        // Sort by ping: every usable server is pinged on port 8443, then the page follows the pings.
        master.requireView().findViewById<View>(R.id.sortButton).performClick()
        // sortView exists only after the sort button has been clicked.
        val sort = all.sortView!!
        sort.binding.pingButton.performClick()
        sort.binding.applyButton.performClick()
        assertEquals(SortView.BY_PING, sort.selectedType)
        // pingLoaded turns true when the pings finish; the extra 2.5 s lets the page resort.
        assertTrue(session.pump(10_000) { PingRepository.instance.pingLoaded })
        session.pump(2500)
        // Answered servers by rising ping, then the unanswered ones (ping 0).
        val pings = session.rows(all).let { it.subList(it.indexOf("# ALL COUNTRIES") + 2, it.size) }
            .map { name -> ServersViewModel.servers.value!!.first { it.displayName == name }.ping }
        // takeWhile stops at the first 0. For example, pings [12, 30, 0, 0] give answered [12,
        // 30], which must already be sorted, and the remaining two must be 0.
        val answered = pings.takeWhile { it > 0 }
        assertEquals(answered.sorted(), answered)
        assertTrue(pings.drop(answered.size).all { it == 0L })
    }

    @Test
    fun aServerPickedAsDefaultBecomesTheVpnTabsLocation() {
        session.login()
        val all = session.openTab(R.id.servers_tab)!!.adapter!!.getItem(0)
        (session.row(all, "France") as ServerListItem).binding.root.performClick()
        val popup = TestApp.views(session.activity!!.window.decorView, ConnectionView::class.java).first { it.server?.displayName == "France" }
        assertEquals("France", popup.binding.countryName.text.toString())

        // Making France the default clears quickServer, so the VPN tab shows the default server.
        popup.binding.defaultButton.performClick()
        assertEquals("France", AppState.server.displayName)
        assertEquals(null, AppState.quickServer)
        assertEquals(popup.context.getString(R.string.Servers_CurrentDefault), popup.binding.defaultButton.text.toString())

        session.openTab(R.id.home_tab)
        assertEquals("France", session.activity!!.findViewById<TextView>(R.id.location).text.toString())

        // Pressed again, the choice goes back to the default entry.
        popup.binding.defaultButton.performClick()
        assertTrue(AppState.server.isDefaultServer)
    }

    @Test
    fun aPingCountsOnlyARefusedConnectionAsAnAnswer() {
        val server = VpnServer(1, "nl.provider.example", "nl", "Netherlands")
        // Nothing listens on port 8443 of the stand-in's address: refused, which is an answer.
        assertTrue(PingRepository.instance.pingServer(server) >= 0)
        // A port that accepts the connection is not how a VPN server answers.
        ServerSocket(8443, 1, InetAddress.getLoopbackAddress()).use {
            try {
                PingRepository.instance.pingServer(server)
                fail("an accepted connection counted as a ping")
            } catch (expected: IOException) {
            }
        }
        try {
            // Names under .invalid are reserved never to resolve, so the lookup itself fails.
            PingRepository.instance.pingServer(VpnServer(2, "unknown.invalid", "nl", "Unknown"))
            fail("a name that does not resolve counted as a ping")
        } catch (expected: UnknownHostException) {
        }
    }

    @Test
    fun aFetchBeforeAnyNetworkIsKnownLeavesTheNextFetchFree() {
        session.login()
        // The real network list is kept so it can be put back for the second fetch.
        val networks = AppState.configuration.networkList
        AppState.configuration.networkList = ArrayList()
        val servers = ServersViewModel()
        servers.getServers()
        // The first fetch must end with its loading flag cleared, even though it found no
        // networks.
        assertTrue(session.pump(5000) { !servers.isLoading })

        AppState.configuration.networkList = networks
        servers.getServers()
        // servers is shared through the companion, so the second fetch's result is read there.
        assertTrue(session.pump(10_000) { !ServersViewModel.servers.value.isNullOrEmpty() })
    }
}
