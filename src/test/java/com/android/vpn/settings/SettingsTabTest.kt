/*
 * Checks the Settings tab end to end under Robolectric: its page lists every entry, the protocol,
 * notification and version rows show the current values, each entry starts the activity mapped to
 * it or runs its action, and the upgrade row depends on the account. Each test builds a
 * SettingsScreens, stores it in s, and reads rows, descriptions and started intents through it.
 * closeScreens releases it after every test. Passing credentials to the SettingsScreens
 * constructor gives a test a free account instead of the default one.
 */
package com.android.vpn.settings

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.activities.AppearanceActivity
import com.android.vpn.activities.ConnectionPerAppActivity
import com.android.vpn.activities.ContactSupportActivity
import com.android.vpn.activities.DnsActivity
import com.android.vpn.activities.LockAppActivity
import com.android.vpn.activities.ManageAccountActivity
import com.android.vpn.activities.MessagesActivity
import com.android.vpn.activities.NetworkProtectionActivity
import com.android.vpn.activities.SecondUpgradeActivity
import com.android.vpn.activities.SmartGuardActivity
import com.android.vpn.activities.SocialCenterActivity
import com.android.vpn.activities.WebViewActivity
import com.android.vpn.activities.select.ConnectionNotificationListActivity
import com.android.vpn.activities.select.LanguageListActivity
import com.android.vpn.activities.select.ProtocolListActivity
import com.android.vpn.activities.select.SocialShareListActivity
import com.android.vpn.activities.select.VPNTunnelInternetProtocolListActivity
import com.android.vpn.fragments.SettingsFragment
import com.android.vpn.utils.AppUtil
import com.android.vpn.utils.DataUtil
import com.android.vpn.views.CheckboxField
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Settings tab lists every entry with its current value. */
@RunWith(RobolectricTestRunner::class)
class SettingsTabTest {
    /**
     * Holds the current test's screens; it stays uninitialized if a test fails before assigning
     * it, which closeScreens checks for.
     */
    private lateinit var s: SettingsScreens

    @After
    fun closeScreens() {
        // The isInitialized check keeps a test that failed before building its screens from
        // throwing a second error here that would hide the first.
        if (::s.isInitialized) s.close()
    }

    @Test
    fun theSettingsTabShowsItsPageWithEveryEntryAndValue() {
        s = SettingsScreens()
        // Read before any click, so the assertions at the end can expect its inverse whichever
        // value the stored state started with.
        val expanded = AppState.isConnectionDetailsExpanded
        assertTrue(s.currentPage() is SettingsFragment)
        // Each entry is searched for wrapped in double quotes, so a title must appear as a whole
        // quoted text in the description and not merely inside a longer label.
        val screen = TestApp.describe(s.fragment.requireView())
        for (row in listOf("Protocol", "Tunnel IP version", "Network protection", "Filters", "Configure DNS",
                "Connection per app", "Lock app", "Auto-connect", "Show notification", "Show connection details",
                "Language", "Appearance", "FAQ", "Contact support", "Community", "Share", "Rate the app", "About",
                "Manage account", "Messages", "Log out", "Quit")) {
            // The entry name is the assertion message, so a failure names the missing row.
            assertTrue(row, screen.contains("\"$row\""))
        }
        // The protocol and notification rows are compared with what the models give for the stored
        // values, not with fixed text, so the test holds whatever those values are.
        assertEquals(AppState.connectionProtocol.getName(s.tabBar.get()), s.description(R.id.connection_protocol_field))
        assertEquals(s.tabBar.get().getString(DataUtil.getConnectionNotification().descriptionStringResId),
            s.description(R.id.protection_notification_field))
        // The version row must show exactly what AppUtil.getVersion returns for the tab bar.
        assertEquals(AppUtil.getVersion(s.tabBar.get()), s.row<TextView>(R.id.app_version).text.toString())

        // The details switch is stored and opens the details on the VPN page at once.
        s.row<CheckboxField>(R.id.expand_connection_details_field).checkBox()!!.performClick()
        // Clicking the switch flips the stored flag; for example, false before the click becomes
        // true.
        assertEquals(!expanded, AppState.isConnectionDetailsExpanded)
        // The dropdown lives on the VPN page of the same tab bar activity: a flag that became true
        // must show it (VISIBLE), one that became false must hide it (GONE).
        assertEquals(if (expanded) View.GONE else View.VISIBLE, s.tabBar.get().findViewById<View>(R.id.dropdown_layout).visibility)
    }

    /** Each entry opens the screen of its name. */
    @Test
    fun everyEntryOpensItsScreenOrDoesItsAction() {
        s = SettingsScreens()
        // Row id to the activity its click must start; each pair goes through s.open, which also
        // returns the started intent as used for the FAQ below.
        val screens = mapOf(
            R.id.connection_protocol_field to ProtocolListActivity::class.java,
            R.id.internet_protocol_field to VPNTunnelInternetProtocolListActivity::class.java,
            R.id.network_protection to NetworkProtectionActivity::class.java,
            R.id.connection_per_app to ConnectionPerAppActivity::class.java,
            R.id.configure_dns to DnsActivity::class.java,
            R.id.dns_filter to SmartGuardActivity::class.java,
            R.id.protection_notification_field to ConnectionNotificationListActivity::class.java,
            R.id.language_field to LanguageListActivity::class.java,
            R.id.appearance to AppearanceActivity::class.java,
            R.id.lock_app_field to LockAppActivity::class.java,
            R.id.manage_account_field to ManageAccountActivity::class.java,
            R.id.messages_field to MessagesActivity::class.java,
            R.id.social_center_field to SocialCenterActivity::class.java,
            R.id.action_share to SocialShareListActivity::class.java,
            R.id.contact_support_field to ContactSupportActivity::class.java,
        )
        for ((id, screen) in screens) s.open(id, screen)
        val faq = s.open(R.id.faq_field, WebViewActivity::class.java)
        // The FAQ start is compared by its extras' keys only, against an intent from faqIntent
        // with an empty second argument, so the values may differ but the set of keys must match.
        assertEquals(WebViewActivity.faqIntent(s.tabBar.get(), "").extras!!.keySet(), faq.extras!!.keySet())

        // The restore entry shows only once the store returns a purchase; the billing stand-in has none.
        assertEquals(View.GONE, s.row<View>(R.id.restore_account_field).visibility)
        // Upgrading is not offered on a paid plan.
        assertEquals(View.GONE, s.row<View>(R.id.upgrade_account_field).visibility)

        // About lists the legal pages, each opened in the web view.
        s.row<View>(R.id.about_field).performClick()
        // The About click shows an AlertDialog with a list, fetched as the latest dialog.
        val about = ShadowDialog.getLatestDialog() as AlertDialog
        // Clicking item 0 is expected to start the web view with the legal_url string.
        shadowOf(about.listView).performItemClick(0)
        // A condition that never holds makes this call only let 100 ms of posted work run, so the
        // item's start has happened before it is looked up.
        TestApp.waitFor(100) { false }
        // lastStarted picks the most recent started intent that carries EXTRA_URL, so other starts
        // recorded earlier in the test don't interfere.
        assertEquals(s.tabBar.get().getString(R.string.legal_url), s.lastStarted { it.hasExtra(WebViewActivity.EXTRA_URL) }!!.getStringExtra(WebViewActivity.EXTRA_URL))

        // Quit, once confirmed, finishes the tab bar.
        s.row<View>(R.id.action_quit).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Lets the confirmed dialog's posted work run before the finishing check.
        TestApp.waitFor(100) { false }
        assertTrue(s.tabBar.get().isFinishing)
    }

    @Test
    fun aFreeUserIsOfferedTheUpgrade() {
        // A free account, for which the upgrade row must be visible, unlike on the paid plan of
        // the other tests.
        s = SettingsScreens("free.user", "Free#Pass1")
        assertEquals(View.VISIBLE, s.row<View>(R.id.upgrade_account_field).visibility)
        // A free user can connect, so the in-app upgrade screen opens (not the plan choice).
        s.open(R.id.upgrade_account_field, SecondUpgradeActivity::class.java)
    }
}
