/*
 * Pure checks of ServersUtils' comparators and search on hand-built VpnServer objects, with no
 * session or UI. The best-location entry (id -1) and a custom server are placed in the sorted
 * lists to show they lead every order. The maintenance and upgrade tags push servers back only
 * under the availability order.
 */
package com.android.vpn.servers

import com.android.vpn.models.VpnServer
import com.android.vpn.utils.ServersUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The order and search rules the server pages rest on. */
@RunWith(RobolectricTestRunner::class)
class ServerRulesTest {

    /**
     * The host is built from the country code, and the given tags replace the server's tag list.
     */
    private fun server(id: Int, name: String, code: String, vararg tags: String) =
        VpnServer(id, "$code.provider.example", code, name).also { it.tags = tags.toList() }

    private val best = VpnServer(-1, "best", "default_flag", "Best location")
    private val custom = server(900, "My node", "default_flag").also { it.isCustomServer = true }

    @Test
    fun sortingPutsTheDefaultAndCustomLocationsFirst() {
        val sweden = server(6, "Sweden", "se")
        val canada = server(8, "Canada", "ca", "maintenance")
        val france = server(5, "France", "fr", "upgrade")
        val germany = server(2, "Germany", "de")
        val list = listOf(sweden, canada, custom, france, best, germany)

        // By name: the best location, then the custom one, then the rest alphabetically whatever
        // their tags.
        assertEquals(listOf("Best location", "My node", "Canada", "France", "Germany", "Sweden"),
            list.sortedWith(ServersUtils.nameComparator).map { it.displayName })
        // Usable servers before locked or resting ones, each part by name.
        assertEquals(listOf("Best location", "My node", "Germany", "Sweden", "Canada", "France"),
            list.sortedWith(ServersUtils.availabilityComparator).map { it.displayName })

        // Lower ping first; servers without an answer (0) last.
        sweden.ping = 80
        germany.ping = 30
        // France keeps ping 0, so pings 30, 80 and 0 sort as Germany, Sweden, France.
        assertEquals(listOf("Germany", "Sweden", "France"),
            listOf(france, sweden, germany).sortedWith(ServersUtils.pingComparator).map { it.displayName })
    }

    @Test
    fun searchMatchesNamesPlacesTagsCountriesAndMultihopExits() {
        val netherlands = server(1, "Netherlands", "nl").also { it.description = "Amsterdam" }
        val germany = server(2, "Germany", "de", "p2p")
        val sweden = server(6, "Sweden", "se")
        val pair = netherlands.clone().also { it.id = 100; it.entryId = 1; it.exitServer = sweden }
        val servers = listOf(netherlands, germany, pair)

        // A pair prints as entry > exit, anything else as its name.
        fun names(query: String) = ServersUtils.search(servers, query).map { it.exitServer?.let { e -> "${it.displayName} > ${e.displayName}" } ?: it.displayName }
        // Matches the description regardless of case, both on Netherlands and on the pair cloned
        // from it.
        assertEquals(listOf("Netherlands", "Netherlands > Sweden"), names("AMSTER"))
        // Matches the p2p tag regardless of case.
        assertEquals(listOf("Germany"), names("P2P"))
        // Matches Germany through its country name in another language.
        assertEquals(listOf("Germany"), names("Deutschland"))
        // Matches the pair's exit, while Sweden itself is not in the searched list.
        assertEquals(listOf("Netherlands > Sweden"), names("swed"))
        // None of these servers has a child, so no result.
        assertEquals(emptyList<String>(), names("york"))
    }
}
