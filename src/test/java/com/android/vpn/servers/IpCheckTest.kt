/*
 * Logs in, waits for the geo lookup, then reads the address on the VPN tab and in the IP check
 * activity before any tunnel exists. At that point the lookup gives the loopback address in
 * Frankfurt, with the location visible. After connecting to Switzerland, the check is run again
 * and must show Zurich, with the location hidden. Each place's flag is checked by the resource id
 * its drawable came from.
 */
package com.android.vpn.servers

import android.widget.ImageView
import android.widget.TextView
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.activities.WebViewActivity
import com.android.vpn.adapters.items.ServerListItem
import com.android.vpn.viewmodels.GeoIPViewModel
import com.android.vpn.views.ConnectionView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The address and place the stand-in reports for this machine, before and after connecting. */
@RunWith(RobolectricTestRunner::class)
class IpCheckTest {
    private val session = ServersSession()

    @After
    fun tearDown() = session.finish()

    @Test
    fun theVpnTabAndTheIpCheckShowThisMachineThenTheServersPlace() {
        session.login()
        session.openTab(R.id.home_tab)
        val tabBar = session.activity!!
        // The VPN tab has an address to show only once GeoIPViewModel holds data.
        assertTrue(session.pump(5000) { GeoIPViewModel.data.value != null })
        tabBar.findViewById<android.view.View>(R.id.topLayout).performClick()
        assertEquals("127.0.0.1", tabBar.findViewById<TextView>(R.id.ip_address_text).text.toString())

        // Built directly with Robolectric from the intent the app uses for the check; setup runs
        // it through create, start and resume.
        val check = Robolectric.buildActivity(WebViewActivity::class.java,
            WebViewActivity.ipCheckIntent(tabBar, tabBar.getString(R.string.IPCheckWindow_Title))).setup().get()
        // A short pump lets the page fill its fields from the lookup.
        session.pump(500)
        fun text(id: Int) = check.findViewById<TextView>(id).text.toString()
        assertEquals("127.0.0.1", text(R.id.ipv4))
        assertEquals("Frankfurt am Main, Germany", text(R.id.location))
        assertEquals(check.getString(R.string.IPCheck_LocationVisible), text(R.id.connectionText))
        // createdFromResId gives the drawable resource the flag image was loaded from.
        assertEquals(R.drawable.de, shadowOf(check.findViewById<ImageView>(R.id.flag).drawable).createdFromResId)

        val all = session.openTab(R.id.servers_tab)!!.adapter!!.getItem(0)
        (session.row(all, "Switzerland") as ServerListItem).binding.root.performClick()
        // The popup for Switzerland is chosen by name among all ConnectionViews.
        TestApp.views(tabBar.window.decorView, ConnectionView::class.java).first { it.server?.displayName == "Switzerland" }
            .binding.connectButton.performClick()
        assertTrue(session.pump(20_000) { MyApplication.isVpnConnected })

        // checkAgain starts a new lookup. The pump waits for data marked connected, then 200 ms
        // more so the page redraws.
        check.findViewById<android.view.View>(R.id.checkAgain).performClick()
        assertTrue(session.pump(5000) { GeoIPViewModel.data.value?.isConnected == true })
        session.pump(200)
        assertEquals("Zurich, Switzerland", text(R.id.location))
        assertEquals(check.getString(R.string.IPCheck_LocationInvisible), text(R.id.connectionText))
        assertEquals(R.drawable.ch, shadowOf(check.findViewById<ImageView>(R.id.flag).drawable).createdFromResId)
    }
}
