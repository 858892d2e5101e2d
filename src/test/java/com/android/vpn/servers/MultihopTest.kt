/*
 * Covers multihop pairs in three tests. The first builds a pair in the AddMultihopPopup on the
 * Multihop page, connects it and waits until the address check reports the exit's city. The second
 * shows that a free account only gets locked sample pairs. pairingRules calls ServersUtils
 * directly to check duplicate handling and the no-hop tags. A pair is a VpnServer clone of the
 * entry with entryId set to the entry's id and exitServer set. AppState.multihop holds the saved
 * pairs, so pairingRules starts and ends by saving an empty list.
 */
package com.android.vpn.servers

import android.view.View
import android.widget.AutoCompleteTextView
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.adapters.items.MultihopServerItem
import com.android.vpn.fragments.MultihopServersFragment
import com.android.vpn.models.VpnServer
import com.android.vpn.utils.ServersUtils
import com.android.vpn.viewmodels.GeoIPViewModel
import com.android.vpn.views.AddMultihopPopup
import com.android.vpn.views.MultihopConnectionView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Multihop pairs, made on the Multihop page and connected through the stand-in's redirect. */
@RunWith(RobolectricTestRunner::class)
class MultihopTest {
    private val session = ServersSession()

    @After
    fun tearDown() = session.finish()

    /**
     * Selects a server by firing the autocomplete's item-click listener with the named server's
     * position, as a tap on the dropdown would. first throws if no item has that name.
     */
    private fun pick(field: View, name: String) {
        val autocomplete = field as AutoCompleteTextView
        val adapter = autocomplete.adapter
        val position = (0 until adapter.count).first { (adapter.getItem(it) as VpnServer).displayName == name }
        autocomplete.onItemClickListener.onItemClick(null, null, position, 0)
    }

    @Test
    fun aPairMadeOnTheMultihopPageConnectsAndLeavesThroughItsExit() {
        session.login()
        val master = session.openTab(R.id.servers_tab)!!
        master.requireView().findViewById<View>(R.id.multihop_button).performClick()
        // Item 2 of the adapter is the multihop page, reached through the multihop button.
        val page = master.adapter!!.getItem(2) as MultihopServersFragment
        // Only the header while no pair exists.
        assertEquals(listOf("# MULTIHOP"), session.rows(page))

        page.footerView!!.findViewById<View>(R.id.addMultihop).performClick()
        val popup = TestApp.views(session.activity!!.window.decorView, AddMultihopPopup::class.java).single()
        // Both sides start on the same server, which makes no pair.
        assertEquals(popup.selectedEntryServer?.id, popup.selectedExitServer?.id)
        // The add button stays disabled while entry and exit are the same server.
        assertFalse(popup.binding.addMultihop.isEnabled)
        // Each side's button is pressed before its autocomplete is used.
        popup.binding.entryButton.performClick()
        pick(popup.binding.entryAutocomplete, "Netherlands")
        popup.binding.exitButton.performClick()
        pick(popup.binding.exitAutocomplete, "Sweden")
        assertTrue(popup.binding.addMultihop.isEnabled)
        popup.binding.addMultihop.performClick()
        // A pair's row reads entry > exit.
        assertEquals(listOf("# MULTIHOP", "Netherlands > Sweden"), session.rows(page))

        (session.row(page, "Netherlands > Sweden") as MultihopServerItem).binding.root.performClick()
        // Only the connection view that holds a server is used.
        val connection = TestApp.views(session.activity!!.window.decorView, MultihopConnectionView::class.java).first { it.server != null }
        connection.binding.connectButton.performClick()
        // Waits for both the tunnel and a lookup that reports connected.
        assertTrue(session.pump(20_000) { MyApplication.isVpnConnected && GeoIPViewModel.data.value?.isConnected == true })
        assertEquals("Sweden", AppState.quickServer?.exitServer?.displayName)
        // The stand-in routes the tunnel out through the exit server, and the address check says so.
        assertTrue(session.pump(5000) { GeoIPViewModel.data.value?.cityName == "Stockholm" })
        assertEquals("Sweden", GeoIPViewModel.data.value?.countryName)
    }

    @Test
    fun withoutMultihopInThePlanThePageShowsLockedSamplePairs() {
        session.login("free.user", "Free#Pass1")
        val master = session.openTab(R.id.servers_tab)!!
        master.requireView().findViewById<View>(R.id.multihop_button).performClick()
        val page = master.adapter!!.getItem(2) as MultihopServersFragment
        // With no footer, this plan offers no way to add a pair.
        assertNull(page.footerView)
        // drop(1) skips the section header and leaves the sample pairs.
        val pairs = session.rows(page).drop(1)
        assertTrue(pairs.isNotEmpty())
        (session.row(page, pairs[0]) as MultihopServerItem).binding.root.performClick()
        // Tapping a locked pair opens a dialog, and no pair is saved.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
        assertTrue(AppState.multihop.isEmpty())
    }

    @Test
    fun pairingRules() {
        AppState.saveMultihop(ArrayList())
        val nl = VpnServer(1, "nl.provider.example", "nl", "Netherlands")
        val se = VpnServer(6, "se.provider.example", "se", "Sweden")
        val de = VpnServer(2, "de.provider.example", "de", "Germany")
        // Builds a pair: a clone of the entry with its own id, entryId pointing back at the entry,
        // and the exit attached.
        fun pair(entry: VpnServer, exit: VpnServer, id: Int) = entry.clone().also { it.entryId = entry.id; it.id = id; it.exitServer = exit }
        ServersUtils.addMultihopServer(pair(nl, se, 100))
        ServersUtils.addMultihopServer(pair(nl, se, 101)) // the same entry and exit again
        ServersUtils.addMultihopServer(pair(nl, de, 102)) // the same entry, another exit
        // The second Netherlands > Sweden (id 101) is dropped as a duplicate, while a new exit for
        // the same entry is kept.
        assertEquals(listOf("Sweden", "Germany"), AppState.multihop.map { it.exitServer?.displayName })

        // A server tagged no-hop-in can only be an exit, one tagged no-hop-out only an entry.
        de.tags = listOf("no-hop-in")
        se.tags = listOf("no-hop-out")
        // getMultihopCandidates reads ServersViewModel.servers, so the list is set here and reset
        // to null at the end.
        com.android.vpn.viewmodels.ServersViewModel.servers.value = listOf(nl, se, de)
        // true asks for entries, which leaves out Germany (no-hop-in). false asks for exits, which
        // leaves out Sweden (no-hop-out).
        assertEquals(listOf("Netherlands", "Sweden"), ServersUtils.getMultihopCandidates(true).map { it.displayName })
        assertEquals(listOf("Germany", "Netherlands"), ServersUtils.getMultihopCandidates(false).map { it.displayName })
        com.android.vpn.viewmodels.ServersViewModel.servers.value = null
        AppState.saveMultihop(ArrayList())
    }
}
