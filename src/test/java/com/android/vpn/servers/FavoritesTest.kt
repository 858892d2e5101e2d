/*
 * Checks favorites at three levels. The first test goes through the Locations tab and a
 * FavoriteServersFragment added to the activity. The second uses a free account whose locked
 * servers cannot be starred. The third calls AppState and ServersUtils directly, without any UI.
 * Favorites are kept in AppState, so a star set on one page shows on another once that page
 * rebuilds its list. The first and third tests unstar what they starred, so no favorite remains
 * for later tests.
 */
package com.android.vpn.servers

import android.view.View
import android.widget.TextView
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.adapters.items.ServerListItem
import com.android.vpn.fragments.FavoriteServersFragment
import com.android.vpn.models.VpnServer
import com.android.vpn.utils.ServersUtils
import com.android.vpn.views.ConnectionView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Starring servers, the favorites section of the Locations tab and the favorites page. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    private val session = ServersSession()

    @After
    fun tearDown() = session.finish()

    @Test
    fun aStarredServerIsListedUnderFavoritesAndOnTheFavoritesPage() {
        session.login()
        val all = session.openTab(R.id.servers_tab)!!.adapter!!.getItem(0)
        // No favorites section before any star, which the order checked below depends on.
        assertFalse(session.rows(all).contains("# FAVORITES"))

        // The star of a row, and "add to favorites" in the server's popup.
        (session.row(all, "Sweden") as ServerListItem).binding.starIcon.performClick()
        (session.row(all, "United States") as ServerListItem).binding.root.performClick()
        // Several ConnectionViews can exist, so the popup is found by its server's name.
        val popup = TestApp.views(session.activity!!.window.decorView, ConnectionView::class.java).first { it.server?.displayName == "United States" }
        popup.binding.addFavoriteButton.performClick()
        // The button's label switches to the remove action as soon as it is pressed.
        assertEquals(popup.context.getString(R.string.Servers_RemoveFromFavorites), popup.binding.addFavoriteButton.text.toString())
        // The section is rebuilt asynchronously; the pump waits until its header and both starred
        // rows lead the page.
        assertTrue(session.pump(5000) { session.rows(all).take(3) == listOf("# FAVORITES", "Sweden", "United States") })
        // Read again after the pump to confirm the rows stay in place.
        assertEquals(listOf("# FAVORITES", "Sweden", "United States"), session.rows(all).take(3))

        // The favorites page draws every row as a favorite: no children to open.
        val page = FavoriteServersFragment()
        // commitNow attaches the fragment synchronously, so requireView and updateServerList work
        // right after.
        session.activity!!.supportFragmentManager.beginTransaction().add(R.id.activity_main, page).commitNow()
        // Fills the page from the favorites now held in AppState.
        page.updateServerList()
        assertEquals(listOf("Sweden", "United States"), session.rows(page))
        // Group 1 is United States, which has a New York child in the list, yet here it reports
        // none.
        assertEquals(0, page.adapter!!.getChildrenCount(1))
        assertEquals(View.GONE, (session.row(page, "United States") as ServerListItem).binding.arrow.visibility)

        // Unstarred on the page, both leave it, and its empty view asks for favorites.
        (session.row(page, "Sweden") as ServerListItem).binding.starIcon.performClick()
        (session.row(page, "United States") as ServerListItem).binding.starIcon.performClick()
        // Each unstar on this page removes its row at once, leaving the page empty.
        assertEquals(emptyList<String>(), session.rows(page))
        val empty = page.requireView().findViewById<View>(R.id.addFavoritesView)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(page.getString(R.string.Servers_AddFavoritesTitle), empty.findViewById<TextView>(R.id.title).text.toString())
        // The all-servers page is rebuilt by hand, then pumped until its favorites section is
        // gone.
        all.updateServerList()
        assertTrue(session.pump(5000) { !session.rows(all).contains("# FAVORITES") })
    }

    @Test
    fun aLockedServerCannotBeStarred() {
        // A free account, for which France is locked.
        session.login("free.user", "Free#Pass1")
        val all = session.openTab(R.id.servers_tab)!!.adapter!!.getItem(0)
        (session.row(all, "France") as ServerListItem).binding.starIcon.performClick()
        // Starring a locked server opens a dialog instead, and no favorite is saved.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
        assertTrue(AppState.getFavoriteIds().isEmpty())
    }

    @Test
    fun favoritesToggleAndIncludeStarredChildren() {
        // Starts from no favorites, since AppState persists across tests.
        AppState.clearFavorites()
        val us = VpnServer(3, "us.provider.example", "us", "United States")
        val nyc = VpnServer(31, "us-nyc.provider.example", "us", "New York")
        us.children = listOf(nyc)
        val de = VpnServer(2, "de.provider.example", "de", "Germany")
        // Only the child is starred, not its parent.
        AppState.addRemoveFavorite(nyc)
        AppState.addRemoveFavorite(de)
        // getFavoriteServers looks into children, so New York is found inside United States
        // although the parent itself is not starred.
        assertEquals(listOf("Germany", "New York"), ServersUtils.getFavoriteServers(listOf(us, de), false).map { it.displayName })
        // A second call toggles the favorite off and clears the server's own flag.
        AppState.addRemoveFavorite(de)
        assertFalse(de.isFavorite)
        assertEquals(listOf("New York"), ServersUtils.getFavoriteServers(listOf(us, de), false).map { it.displayName })
        // Unstars the child so no favorite is left for the next test.
        AppState.addRemoveFavorite(nyc)
    }
}
