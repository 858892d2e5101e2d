package com.android.vpn.vpn

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.VpnService
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.activities.LoginActivity
import com.android.vpn.activities.VPNAppAction
import com.android.vpn.models.ConnectionNotification
import com.android.vpn.models.ProtocolType
import com.android.vpn.services.ProxyService
import com.android.vpn.services.VpnConnectService
import com.android.vpn.services.VpnManagerService
import com.android.vpn.utils.DataUtil
import com.android.vpn.viewmodels.UserViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Other ways in: the deep link, the system's always-on start, another app's start, the notification. */
@RunWith(RobolectricTestRunner::class)
class EntryTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        VpnRun.reset()
        VpnRun.login()
        AppState.save(ProtocolType.IKEV2)
    }

    /** Opens a vpnapp:// link as the system would: the activity the manifest's filter names takes it. */
    private fun openLink(link: String): android.app.Activity {
        // CATEGORY_BROWSABLE is added as a browser adds it, so only a filter that allows browsable
        // links can match.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // single requires exactly one activity to take the link.
        val handler = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
        assertEquals(VPNAppAction::class.java.name, handler.name)
        // setClassName makes the intent explicit, so it builds the resolved activity.
        val activity = Robolectric.buildActivity(VPNAppAction::class.java, intent.setClassName(app, handler.name)).setup().get()
        // Lets 300 ms of posted work run before the caller checks.
        VpnRun.pump(300) { false }
        return activity
    }

    @Test
    fun deepLinkConnectsAndDisconnects() {
        val connect = openLink("vpnapp://action?action=connect")
        VpnRun.giveConsent(connect)
        assertTrue(VpnRun.pump { MyApplication.isVpnConnected && connect.isFinishing })

        // Asking for the state the VPN is already in changes nothing
        assertTrue(openLink("vpnapp://action?action=connect").isFinishing)
        VpnRun.pump(1000) { false }
        assertTrue(MyApplication.isVpnConnected)

        // The action value here is quoted and starts with a capital letter, and it still
        // disconnects.
        val disconnect = openLink("vpnapp://action?action=%22Disconnect%22")
        assertTrue(VpnRun.pump { !MyApplication.isVpnConnected && disconnect.isFinishing })
    }

    @Test
    fun deepLinkWhileLoggedOutOpensTheLogin() {
        // Logging out first makes the link open the login screen instead of connecting.
        UserViewModel().resetAppState()
        assertTrue(openLink("vpnapp://action?action=connect").isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertFalse(MyApplication.isVpnConnected)
    }

    /**
     * Always-on: with consent given in the system settings, the system starts the app's VpnService;
     * another app may start VpnConnectService. Either connects.
     */
    @Test
    fun theSystemOrAnotherAppStartsTheVpn() {
        VpnRun.consentInSettings()
        // The action the system uses when it starts a VpnService for always-on.
        app.startService(Intent(VpnService.SERVICE_INTERFACE).setClass(app, ProxyService::class.java))
        assertTrue(VpnRun.pump { MyApplication.isVpnConnected })
        // Stopping first makes the second start connect anew.
        VpnManagerService.stopVpnService(app)
        assertTrue(VpnRun.pump { !MyApplication.isVpnConnected })

        app.startService(Intent().setClassName(app.packageName, VpnConnectService::class.java.name))
        assertTrue(VpnRun.pump { MyApplication.isVpnConnected })
    }

    /** The ongoing notification follows the state, and its action switches the VPN. */
    @Test
    fun notificationShowsTheStateAndItsActionSwitches() {
        // ALWAYS keeps the notification shown in both states.
        DataUtil.saveConnectionNotification(ConnectionNotification.ALWAYS)
        val tabBar = VpnRun.startTabBar()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        VpnRun.toggle(tabBar)
        VpnRun.giveConsent(tabBar)
        assertTrue(VpnRun.pump { MyApplication.isVpnConnected })
        VpnRun.pump(300) { false }
        // Fetched by its id 300 ms after connecting, so its update for the connected state has
        // been posted.
        val shown = notifications.getNotification(2)
        assertEquals(app.getString(R.string.Notify_ProtectionEnabledTitle), shadowOf(shown).contentTitle.toString())
        val action = shown.actions.single()
        assertEquals(app.getString(R.string.MainPage_DisableVPN), action.title.toString())

        // The action's intent starts an activity; runToggle carries out what it asks.
        action.actionIntent.send()
        VpnRun.runToggle(shadowOf(app).nextStartedActivity)
        assertTrue(VpnRun.pump { !MyApplication.isVpnConnected })
        VpnRun.pump(300) { false }
        val after = notifications.getNotification(2)
        // After the disconnect, both the title and the action's text have switched.
        assertEquals(app.getString(R.string.Notify_ProtectionDisabledTitle), shadowOf(after).contentTitle.toString())
        assertEquals(app.getString(R.string.MainPage_EnableVPN), after.actions.single().title.toString())
    }
}
