/*
 * Checks that a choice made on a screen opened from Settings is stored in AppState or DataUtil and
 * shown again on the Settings row. Each test builds a SettingsScreens session, calls open to click
 * a row and capture the intent, and calls start to run the screen. It picks an entry through
 * SettingsScreens.click and returns with returnFrom, so any result reaches the Settings fragment.
 * Stored values outlive a test, so resetChoices runs both before and after each one. A "connected"
 * state is only reported through VpnViewModel.status, and the teardown reports DISCONNECTED again
 * and waits for MyApplication to follow.
 */
package com.android.vpn.settings

import android.app.NotificationManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.activities.AppearanceActivity
import com.android.vpn.activities.ConnectionPerAppActivity
import com.android.vpn.activities.DnsActivity
import com.android.vpn.activities.NetworkProtectionActivity
import com.android.vpn.activities.PlanSelectionActivity
import com.android.vpn.activities.SmartGuardActivity
import com.android.vpn.fragments.SettingsFragment
import com.android.vpn.activities.select.ConnectionNotificationListActivity
import com.android.vpn.activities.select.LanguageListActivity
import com.android.vpn.activities.select.ParentalAgeListActivity
import com.android.vpn.activities.select.ProtocolListActivity
import com.android.vpn.activities.select.VPNTunnelInternetProtocolListActivity
import com.android.vpn.models.AppearanceState
import com.android.vpn.models.ConnectionNotification
import com.android.vpn.models.ConnectionState
import com.android.vpn.models.Language
import com.android.vpn.models.ParentalAge
import com.android.vpn.models.ProtocolType
import com.android.vpn.models.VPNTunnelInternetProtocol
import com.android.vpn.models.wrappers.DNSFilterWrapper
import com.android.vpn.utils.DataUtil
import com.android.vpn.viewmodels.VpnViewModel
import com.android.vpn.views.CheckboxField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A choice made on a screen opened from Settings is saved and shown again. */
@RunWith(RobolectricTestRunner::class)
class SettingsChoicesTest {
    /**
     * lateinit because only a test body builds it. The teardown checks isInitialized before
     * closing it.
     */
    private lateinit var s: SettingsScreens

    @After
    fun closeScreens() {
        // A connection reported by a test ends with it.
        VpnViewModel.status.value = ConnectionState.DISCONNECTED
        // The connection is dropped before the screens close, so nothing still sees a connected
        // state while it is destroyed.
        TestApp.waitFor { !MyApplication.isVpnConnected }
        if (::s.isInitialized) s.close()
        // Resetting after the test as well leaves defaults for the next test class, not only for
        // this one.
        resetChoices()
    }

    /** Every choice these tests make, back to its default (before each test and after it). */
    @Before
    fun resetChoices() {
        // Each line puts one choice the tests can change back to its default: automatic protocol,
        // IPv4 preferred, kill switch and local network off, no bypassed apps, no custom DNS, no
        // DNS filter, notifications never, English, system appearance, random port on, and
        // auto-connect off.
        AppState.save(ProtocolType.AUTOMATIC)
        AppState.save(VPNTunnelInternetProtocol.IPv4_PREFERRED)
        AppState.setKillSwitch(false)
        AppState.allowLocalNetwork(false)
        AppState.clearBlackList()
        AppState.useCustomDns(false)
        AppState.saveDnsList(ArrayList())
        AppState.saveDNSFilter(DNSFilterWrapper())
        DataUtil.saveConnectionNotification(ConnectionNotification.NEVER)
        AppState.save(Language.ENGLISH)
        AppState.save(AppearanceState.SYSTEM)
        AppState.useRandomPort(true)
        AppState.setAutoConnect(false)
        VpnViewModel.status.value = ConnectionState.DISCONNECTED
    }

    private fun connectVpn() {
        // Only the view model's status is set. The test then waits until MyApplication reports the
        // connection.
        VpnViewModel.status.value = ConnectionState.CONNECTED
        TestApp.waitFor { MyApplication.isVpnConnected }
    }

    /**
     * Every list screen used here holds its rows in R.id.list.
     */
    private fun list(activity: android.app.Activity): RecyclerView = activity.findViewById(R.id.list)

    /**
     * Returns the CheckboxField with that id on the given screen.
     */
    private fun checkbox(activity: android.app.Activity, id: Int) = activity.findViewById<CheckboxField>(id)

    @Test
    fun protocolChoiceIsSavedShownAndAsksForAReconnectWhileConnected() {
        s = SettingsScreens()
        var request = s.open(R.id.connection_protocol_field, ProtocolListActivity::class.java)
        var screen = s.start<ProtocolListActivity>(request).get()
        // Rows are clicked by enum ordinal, so this relies on the list showing the protocols in
        // declaration order.
        SettingsScreens.click(list(screen), ProtocolType.OPEN_VPN_UDP.ordinal)
        // Picking a protocol finishes the screen by itself, so returnFrom delivers its result.
        assertTrue(screen.isFinishing)
        s.returnFrom(screen, request)
        assertEquals(ProtocolType.OPEN_VPN_UDP, AppState.connectionProtocol)
        // The row's description is the protocol's name as the screen renders it.
        assertEquals(ProtocolType.OPEN_VPN_UDP.getName(screen), s.description(R.id.connection_protocol_field))
        // OpenVPN offers the random port; the manual port shows only while it is off.
        assertEquals(View.VISIBLE, s.row<View>(R.id.random_port).visibility)
        assertEquals(View.GONE, s.row<View>(R.id.port_field).visibility)

        // While connected the change is saved once the reconnect notice is confirmed.
        connectVpn()
        request = s.open(R.id.connection_protocol_field, ProtocolListActivity::class.java)
        screen = s.start<ProtocolListActivity>(request).get()
        SettingsScreens.click(list(screen), ProtocolType.IKEV2.ordinal)
        // The reconnect notice is a platform android.app.AlertDialog, not the AppCompat one used
        // elsewhere, hence this cast.
        val notice = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals(screen.getString(R.string.Settings_ChangeRequiresReconnect),
            notice.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The protocol stays unchanged until the notice is confirmed.
        assertEquals(ProtocolType.OPEN_VPN_UDP, AppState.connectionProtocol)
        // The neutral button confirms the notice.
        notice.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        // A wait that never succeeds lets 200 ms pass, so the confirmation's work can run.
        TestApp.waitFor(200) { false }
        assertTrue(screen.isFinishing)
        s.returnFrom(screen, request)
        assertEquals(ProtocolType.IKEV2, AppState.connectionProtocol)
        assertEquals(ProtocolType.IKEV2.getName(screen), s.description(R.id.connection_protocol_field))
        // After IKEv2 is picked the random-port row is hidden; the OpenVPN pick above showed it.
        assertEquals(View.GONE, s.row<View>(R.id.random_port).visibility)
    }

    @Test
    fun aWireGuardPickWithoutTheFeatureOpensTheUpgradeAndKeepsTheProtocol() {
        // This account's plan has ended, so it lacks WireGuard.
        s = SettingsScreens("expired.user", "Expired#Pass1")
        assertFalse(AppState.user.canUseWireGuard)
        val request = s.open(R.id.connection_protocol_field, ProtocolListActivity::class.java)
        val screen = s.start<ProtocolListActivity>(request).get()
        SettingsScreens.click(list(screen), ProtocolType.WIREGUARD.ordinal)
        // The screen need not be finishing here. returnFrom then only resumes the tab bar and
        // delivers no result.
        s.returnFrom(screen, request)
        // The protocol stays at the default AUTOMATIC set by resetChoices.
        assertEquals(ProtocolType.AUTOMATIC, AppState.connectionProtocol)
        // The plan has ended, so the upgrade goes through the plan choice.
        assertTrue(s.waitForStart(PlanSelectionActivity::class.java))
    }

    @Test
    fun ipVersionChoiceIsSavedAndShown() {
        s = SettingsScreens()
        val request = s.open(R.id.internet_protocol_field, VPNTunnelInternetProtocolListActivity::class.java)
        val screen = s.start<VPNTunnelInternetProtocolListActivity>(request).get()
        // Rows follow the enum order here as well.
        SettingsScreens.click(list(screen), VPNTunnelInternetProtocol.IPv6_ONLY.ordinal)
        s.returnFrom(screen, request)
        assertEquals(VPNTunnelInternetProtocol.IPv6_ONLY, AppState.internetProtocolType)
        // The description is the Common_IPv6_Only string, not the enum's name.
        assertEquals(screen.getString(R.string.Common_IPv6_Only), s.description(R.id.internet_protocol_field))
    }

    @Test
    fun killSwitchAndLocalNetworkAreSavedAndShownOnReturn() {
        s = SettingsScreens()
        val request = s.open(R.id.network_protection, NetworkProtectionActivity::class.java)
        val screen = s.start<NetworkProtectionActivity>(request).get()
        // The switches store their values at once; no return to Settings is needed for AppState to
        // change.
        checkbox(screen, R.id.killswitch).checkBox()!!.performClick()
        checkbox(screen, R.id.local_network).checkBox()!!.performClick()
        assertTrue(AppState.killSwitchEnabled())
        assertTrue(AppState.isLocalNetworkAllowed())

        // The same intent starts a second instance, which must read the stored values back.
        val again = s.start<NetworkProtectionActivity>(request).get()
        assertTrue(checkbox(again, R.id.killswitch).isChecked)
        assertTrue(checkbox(again, R.id.local_network).isChecked)
        // Always-on is set in the system's VPN settings, reached through the notice.
        again.findViewById<View>(R.id.always_on).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestApp.waitFor(100) { false }
        // The positive button of the notice starts the system VPN settings for a result.
        assertEquals("android.settings.VPN_SETTINGS", shadowOf(again).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun anAppSetToBypassIsSavedAndShownOnReturn() {
        val app = RuntimeEnvironment.getApplication()
        // Installs one launchable package in the shadow package manager, so the per-app list has a
        // row to pick.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "org.example.reader"
            applicationInfo = ApplicationInfo().apply {
                packageName = "org.example.reader"
                nonLocalizedLabel = "Reader"
                icon = android.R.drawable.sym_def_app_icon
                enabled = true
            }
        })
        s = SettingsScreens()
        val request = s.open(R.id.connection_per_app, ConnectionPerAppActivity::class.java)
        val screen = s.start<ConnectionPerAppActivity>(request).get()
        // The app list fills later than the screen starts, so the test waits for at least one row.
        assertTrue(TestApp.waitFor { (list(screen).adapter?.itemCount ?: 0) > 0 })
        SettingsScreens.click(list(screen), 0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Bypass is chosen in the dialog, then OK applies it.
        dialog.findViewById<View>(R.id.bypass_button)!!.performClick()
        dialog.findViewById<View>(R.id.ok_button)!!.performClick()
        TestApp.waitFor(100) { false }
        // The blacklist holds package names, and this package is the only one.
        assertEquals(setOf("org.example.reader"), AppState.blackList.toSet())

        // A new instance must show the stored choice again.
        val again = s.start<ConnectionPerAppActivity>(request).get()
        assertTrue(TestApp.waitFor { (list(again).adapter?.itemCount ?: 0) > 0 })
        // Rows must be laid out before their text can be read.
        SettingsScreens.layout(list(again))
        // The list's description is both the failure message and the text searched for the bypass
        // title.
        assertTrue(TestApp.describe(list(again)), TestApp.describe(list(again)).contains(again.getString(R.string.ConnectionPerApp_BypassVPN_Title)))
    }

    @Test
    fun customDnsServersAreSavedAndTheRowShowsManual() {
        s = SettingsScreens()
        val request = s.open(R.id.configure_dns, DnsActivity::class.java)
        val screen = s.start<DnsActivity>(request).get()
        // Position 1 is the manual mode row. Picking it turns custom DNS on at once.
        SettingsScreens.click(list(screen), 1)
        assertTrue(AppState.useCustomDns())
        // Manual mode adds a header and the add button after the two mode rows.
        SettingsScreens.click(list(screen), 3)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val input = dialog.findViewById<EditText>(R.id.edit_text)!!
        val ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // "9.9.9" has three parts and leaves OK disabled. The four-part address below enables it.
        input.setText("9.9.9")
        assertFalse(ok.isEnabled)
        input.setText("9.9.9.9")
        assertTrue(ok.isEnabled)
        ok.performClick()
        TestApp.waitFor(100) { false }
        // Only the accepted address is stored.
        assertEquals(listOf("9.9.9.9"), AppState.getDnsList())
        // The screen is finished by hand, so returnFrom treats it as finishing and delivers its
        // result.
        screen.finish()
        s.returnFrom(screen, request)
        // With custom DNS on, the Settings row reads Manual.
        assertEquals(screen.getString(R.string.Common_Manual), s.description(R.id.configure_dns))
    }

    @Test
    fun smartGuardFilterIsSavedShownAgainAndAsksForAReconnectWhileConnected() {
        s = SettingsScreens()
        // Connected before the screen opens, so the change is made while a connection is reported.
        connectVpn()
        val request = s.open(R.id.dns_filter, SmartGuardActivity::class.java)
        val screen = s.start<SmartGuardActivity>(request).get()
        checkbox(screen, R.id.malware_protection).checkBox()!!.performClick()
        assertTrue(AppState.getDNSFilter().malware)
        // While connected this screen shows the reconnect notice as a custom toast, not a dialog,
        // and the filter is stored at once.
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.custom_toast_text)
        assertEquals(screen.getString(R.string.Settings_ChangeRequiresReconnect), toast.text.toString())

        val again = s.start<SmartGuardActivity>(request).get()
        assertTrue(checkbox(again, R.id.malware_protection).isChecked)
        // Only the switched filter is on; ad blocking stays off.
        assertFalse(checkbox(again, R.id.block_ads).isChecked)
    }

    @Test
    fun aParentalAgePickedOnSmartGuardIsStored() {
        s = SettingsScreens()
        val screen = s.start<SmartGuardActivity>(s.open(R.id.dns_filter, SmartGuardActivity::class.java)).get()
        checkbox(screen, R.id.parental_filter).checkBox()!!.performClick()
        // Turning the parental filter on stores the default age.
        assertEquals(ParentalAge.DEFAULT_AGE, AppState.getDNSFilter().pg)
        screen.findViewById<View>(R.id.parental_filter_age).performClick()
        // The age list is started for a result by the SmartGuard screen, so its intent comes from
        // that screen's shadow.
        val request = shadowOf(screen).nextStartedActivityForResult.intent
        val ages = s.start<ParentalAgeListActivity>(request).get()
        // Rows follow the ParentalAge enum order.
        SettingsScreens.click(list(ages), ParentalAge.AGE_12.ordinal)
        assertTrue(ages.isFinishing)
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(ages).resultCode)
        // The stored value is the plain number, 12 for AGE_12.
        assertEquals(12, AppState.getDNSFilter().pg)
    }

    @Test
    fun notificationChoiceIsSavedShownAndApplied() {
        s = SettingsScreens()
        val request = s.open(R.id.protection_notification_field, ConnectionNotificationListActivity::class.java)
        val screen = s.start<ConnectionNotificationListActivity>(request).get()
        SettingsScreens.click(list(screen), ConnectionNotification.ALWAYS.ordinal)
        s.returnFrom(screen, request)
        // The choice is stored through DataUtil, not AppState.
        assertEquals(ConnectionNotification.ALWAYS, DataUtil.getConnectionNotification())
        assertEquals(screen.getString(R.string.ShowNotification_Always), s.description(R.id.protection_notification_field))
        val notifications = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // "Always" is applied at once: a notification is posted while disconnected.
        assertTrue(shadowOf(notifications).allNotifications.isNotEmpty())
    }

    @Test
    fun languageChoiceIsSavedAndShown() {
        s = SettingsScreens()
        val request = s.open(R.id.language_field, LanguageListActivity::class.java)
        val screen = s.start<LanguageListActivity>(request).get()
        SettingsScreens.click(list(screen), Language.GERMAN.ordinal)
        s.returnFrom(screen, request)
        // German is stored as the locale whose string form is "de".
        assertEquals("de", AppState.locale.toString())
        assertEquals(Language.GERMAN.getRepresentation(), s.description(R.id.language_field))
    }

    @Test
    fun appearanceChoiceIsSavedAppliedAndShown() {
        s = SettingsScreens()
        val request = s.open(R.id.appearance, AppearanceActivity::class.java)
        val screen = s.start<AppearanceActivity>(request).get()
        // Must come before the click that changes night mode. Otherwise the recreate would reach
        // activities left by earlier tests and fail.
        s.forgetOtherTestsActivities()
        // Position 0 is the dark option.
        SettingsScreens.click(list(screen), 0)
        assertEquals(AppearanceState.DARK, AppState.appearance)
        // The choice is applied globally through AppCompatDelegate.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        screen.finish()
        s.returnFrom(screen, request)
        assertEquals(AppearanceState.DARK.getOptionName(), s.description(R.id.appearance))
        // The night-mode change recreated the tab bar; it comes back on the Settings page.
        assertTrue(s.currentPage() is SettingsFragment)
        // The night mode is static, so it is put back to follow-system for later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun withRandomPortOffThePortIsSavedOnlyInsideTheServersRange() {
        s = SettingsScreens()
        // The range comes with the network settings the app loads from the stand-in.
        assertTrue(TestApp.waitFor { AppState.getPort("MAX_PORT") == 1199 })
        // Login resets the protocol to automatic; OpenVPN is picked as on the protocol screen.
        AppState.save(ProtocolType.OPEN_VPN_TCP)
        // Pausing and resuming the tab bar makes the Settings rows show the protocol saved
        // directly above.
        s.tabBar.pause().resume()
        assertEquals(View.VISIBLE, s.row<View>(R.id.random_port).visibility)
        assertEquals(View.GONE, s.row<View>(R.id.port_field).visibility)
        // Turning random port off reveals the manual port row.
        s.row<CheckboxField>(R.id.random_port).checkBox()!!.performClick()
        assertFalse(AppState.isRandomPort())
        assertEquals(View.VISIBLE, s.row<View>(R.id.port_field).visibility)

        s.row<View>(R.id.port_field).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val input = dialog.findViewById<EditText>(R.id.edit_text)!!
        val ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // 1200 is above the maximum 1199, so OK stays disabled. 1195 lies inside the range and
        // enables it.
        input.setText("1200")
        assertFalse(ok.isEnabled)
        input.setText("1195")
        assertTrue(ok.isEnabled)
        ok.performClick()
        TestApp.waitFor(100) { false }
        // The port is stored and shown as a string.
        assertEquals("1195", AppState.getPort())
        assertEquals("1195", s.description(R.id.port_field))
    }
}
