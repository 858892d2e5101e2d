/*
 * Robolectric tests that drive the app's auto-connect and kill-switch behaviour end to end. The
 * VpnRun helpers start the app and wait on it. AppState preferences set up each scenario, and
 * MyApplication.isVpnConnected is the result the tests check. The private helpers act as the
 * system: they set shadow connectivity and Wi-Fi state, then call the registered network callbacks
 * directly and pump so the posted work runs. The order matters: start() must see the monitor's
 * callbacks registered before any network is reported, or the reports reach no one.
 */
package com.android.vpn.vpn

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.view.View
import android.widget.CheckBox
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.activities.AutoConnectAlertActivity
import com.android.vpn.activities.TabBarActivity
import com.android.vpn.activities.WidgetVpnConnectActivity
import com.android.vpn.activities.WifiPermissionsActivity
import com.android.vpn.models.AutoConnectMode
import com.android.vpn.models.AutoConnectOption
import com.android.vpn.models.ProtocolType
import com.android.vpn.receivers.BootBroadcastReceiver
import com.android.vpn.services.ExtendedOpenVPNService
import com.android.vpn.services.NetworkSchedulerService
import com.android.vpn.utils.DataUtil
import com.android.vpn.viewmodels.WiFiViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowWifiInfo

/**
 * NetworkSchedulerService with NetworkMonitor and ReconnectInteractor: the kill switch after a dropped
 * connection, and auto-connect per Wi-Fi or mobile network (protect, disable or ask), also after boot.
 */
@RunWith(RobolectricTestRunner::class)
class AutoConnectTest {
    /**
     * Read again on each use rather than stored, so each test gets the application Robolectric
     * made for that test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val connectivity get() = app.getSystemService(ConnectivityManager::class.java)
    /**
     * The network the device is on at start; later joins use ids 101 to 105, and the lost tunnel
     * networks use 200 and 201, so no report reuses a network.
     */
    private val home = ShadowNetwork.newInstance(100)

    @Before
    fun setUp() {
        // Reset comes before login so that login and the saved protocol build on a clean state
        // rather than on what an earlier test left.
        VpnRun.reset()
        VpnRun.login()
        AppState.save(ProtocolType.OPEN_VPN_UDP)
    }

    /** The system reports a network to the app's callbacks (as it does at once on registration). */
    private fun networkAvailable(network: Network, vararg transports: Int) {
        // Capabilities are registered before any callback fires, so a callback that looks up this
        // network's transports finds them.
        val caps = ShadowNetworkCapabilities.newInstance()
        transports.forEach { shadowOf(caps).addTransportType(it) }
        shadowOf(connectivity).setNetworkCapabilities(network, caps)
        // The callbacks are copied first, so one that registers or unregisters during the loop
        // cannot change the list being iterated.
        shadowOf(connectivity).networkCallbacks.toList().forEach { it.onAvailable(network) }
        // The condition never holds, so nothing ends this pump early and the posted work gets the
        // whole budget.
        VpnRun.pump(1000) { false }
    }

    private fun networkLost(network: Network) {
        shadowOf(connectivity).networkCallbacks.toList().forEach { it.onLost(network) }
        VpnRun.pump(1000) { false }
    }

    /** The device joins Wi-Fi [ssid]; its scan lists the access point. */
    private fun joinWifi(ssid: String, secure: Boolean) {
        // The legacy active network info says Wi-Fi, for code that classifies the connection
        // through it rather than through capabilities.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val wifi = app.getSystemService(WifiManager::class.java)
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid)
        shadowOf(info).setBSSID("02:00:00:00:00:01")
        shadowOf(wifi).setConnectionInfo(info)
        // A capability string with WPA2-PSK marks the access point as secured; "[ESS]" alone marks
        // it open. 2412 MHz and -50 dBm just give a plausible channel-1 result.
        shadowOf(wifi).setScanResults(listOf(ShadowScanResult.newInstance(ssid, "02:00:00:00:00:01",
            if (secure) "[WPA2-PSK-CCMP][ESS]" else "[ESS]", 2412, -50)))
        // The broadcast makes scan-result receivers read the list just set.
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
    }

    /** The app's start with the VPN tab; the monitor hears the network the device is on. */
    private fun start(): TabBarActivity {
        val tabBar = VpnRun.startTabBar()
        // Blocks until the monitor has registered, because a report sent earlier would be lost.
        assertTrue(VpnRun.pump { shadowOf(connectivity).networkCallbacks.isNotEmpty() })
        networkAvailable(home, NetworkCapabilities.TRANSPORT_WIFI)
        return tabBar
    }

    @Test
    fun theKillSwitchBringsADroppedConnectionBackButNotAStoppedOne() {
        AppState.setKillSwitch(true)
        val tabBar = start()
        VpnRun.toggle(tabBar)
        VpnRun.giveConsent(tabBar)
        assertTrue(VpnRun.pump { MyApplication.isVpnConnected })

        // The user stops the VPN: the tunnel's network goes, nothing comes back
        VpnRun.toggle(tabBar)
        assertTrue(VpnRun.pump { !MyApplication.isVpnConnected })
        networkLost(ShadowNetwork.newInstance(200))
        // Leaves three seconds for a reconnect to happen wrongly before asserting that none did.
        VpnRun.pump(3000) { false }
        assertFalse(MyApplication.isVpnConnected)

        VpnRun.pump(2500) { false } // the tab shows "disconnected" 2 s after a stop
        // Toggling again only works once the tab has settled back to disconnected, hence the wait
        // above.
        VpnRun.toggle(tabBar)
        assertTrue(VpnRun.pump { MyApplication.isVpnConnected })

        // The system takes the VPN away (another VPN app, say): the connection drops and comes back
        (VpnRun.service(ExtendedOpenVPNService::class.java) as android.net.VpnService).onRevoke()
        assertTrue(VpnRun.pump { !MyApplication.isVpnConnected })
        networkLost(ShadowNetwork.newInstance(201))
        assertTrue(VpnRun.pump { MyApplication.isVpnConnected })
    }

    @Test
    fun aWifiNetworkToProtectConnectsAndOneToDisableDisconnects() {
        AppState.setAutoConnect(true)
        // Options are stored by ordinal, so reordering AutoConnectOption would change what saved
        // settings mean.
        AppState.save(AutoConnectMode.INSECURE_WIFI, AutoConnectOption.PROTECT.ordinal)
        AppState.save(AutoConnectMode.SECURE_WIFI, AutoConnectOption.DISABLE.ordinal)
        // Consent is granted up front so the protect path connects with no dialog, unlike the
        // mobile-data test.
        VpnRun.consentInSettings()
        start()

        joinWifi("Cafe", secure = false)
        // A fresh network id makes each join a new network to the callbacks, not a repeat of the
        // last one.
        networkAvailable(ShadowNetwork.newInstance(101), NetworkCapabilities.TRANSPORT_WIFI)
        assertTrue(VpnRun.pump { MyApplication.isVpnConnected })

        joinWifi("Home", secure = true)
        networkAvailable(ShadowNetwork.newInstance(102), NetworkCapabilities.TRANSPORT_WIFI)
        assertTrue(VpnRun.pump { !MyApplication.isVpnConnected })
    }

    /** Ask: a notification opens the question; "protect" with remember connects and keeps the choice. */
    @Test
    fun aWifiNetworkToAskAboutAsksAndRemembers() {
        AppState.setAutoConnect(true)
        // No option is saved for open Wi-Fi, so this test relies on the default for that mode
        // leading to the question.
        start()
        joinWifi("Airport", secure = false)
        networkAvailable(ShadowNetwork.newInstance(103), NetworkCapabilities.TRANSPORT_WIFI)

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertTrue(VpnRun.pump { notifications.getNotification(AutoConnectAlertActivity.AUTO_CONNECT_NOTIFICATION) != null })
        notifications.getNotification(AutoConnectAlertActivity.AUTO_CONNECT_NOTIFICATION).contentIntent.send()
        // Sending the content intent starts an activity, which the shadow application records
        // rather than launching.
        val ask = shadowOf(app).nextStartedActivity
        assertEquals(AutoConnectAlertActivity::class.java.name, ask.component!!.className)
        // setup() takes the activity through create, start and resume, which shows the dialog read
        // next.
        val alert = Robolectric.buildActivity(AutoConnectAlertActivity::class.java, ask).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<CheckBox>(R.id.remember_checkbox).isChecked = true
        dialog.findViewById<View>(R.id.protect_button).performClick()
        assertTrue(VpnRun.pump { alert.isFinishing })
        // single fails unless exactly one saved entry is named "Airport", so a duplicate saved
        // entry would also fail here.
        assertEquals(AutoConnectOption.PROTECT, DataUtil.getSelectedNetworks().single { it.ssid == "Airport" }.option)

        // After "protect", the next started activity is the toggle, which runToggle carries out.
        VpnRun.runToggle(shadowOf(app).nextStartedActivity)
        assertTrue(VpnRun.pump { MyApplication.isVpnConnected })
    }

    /** Ask while connected: the notification's Yes turns the VPN off. */
    @Test
    fun aWifiNetworkToAskAboutWhileConnectedIsLeftByTheNotificationsYes() {
        AppState.setAutoConnect(true)
        VpnRun.consentInSettings()
        val tabBar = start()
        VpnRun.toggle(tabBar)
        assertTrue(VpnRun.pump { MyApplication.isVpnConnected })
        joinWifi("Airport", secure = false)
        networkAvailable(ShadowNetwork.newInstance(105), NetworkCapabilities.TRANSPORT_WIFI)

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertTrue(VpnRun.pump { notifications.getNotification(AutoConnectAlertActivity.AUTO_CONNECT_NOTIFICATION) != null })
        // The first action is the notification's Yes.
        notifications.getNotification(AutoConnectAlertActivity.AUTO_CONNECT_NOTIFICATION).actions[0].actionIntent.send()
        // Started activities are drained until the toggle appears. When none are left,
        // nextStartedActivity gives null, which ends the sequence, and first then throws.
        VpnRun.runToggle(generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == WidgetVpnConnectActivity::class.java.name })
        assertTrue(VpnRun.pump { !MyApplication.isVpnConnected })
    }

    /** Mobile data to protect, before the user has ever allowed the VPN: the headless toggle asks first. */
    @Test
    fun mobileDataToProtectAsksForConsentThenConnects() {
        AppState.setAutoConnect(true)
        AppState.save(AutoConnectMode.MOBILE, AutoConnectOption.PROTECT.ordinal)
        start()
        // Mobile as the active type, so the new network is classed as mobile data.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        networkAvailable(ShadowNetwork.newInstance(104), NetworkCapabilities.TRANSPORT_CELLULAR)

        // peek leaves the activity queued, so nextStartedActivity below still gets it.
        assertTrue(VpnRun.pump { shadowOf(app).peekNextStartedActivity()?.component?.className == WidgetVpnConnectActivity::class.java.name })
        VpnRun.runToggle(shadowOf(app).nextStartedActivity)
        assertTrue(VpnRun.pump { MyApplication.isVpnConnected })
    }

    /** After boot, with auto-connect on, the first scan decides: here a Wi-Fi network to protect. */
    @Test
    fun afterBootTheFirstScanConnects() {
        AppState.setAutoConnect(true)
        AppState.save(AutoConnectMode.SECURE_WIFI, AutoConnectOption.PROTECT.ordinal)
        VpnRun.consentInSettings()
        // setClass makes the broadcast explicit, so it reaches BootBroadcastReceiver directly.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, BootBroadcastReceiver::class.java))
        VpnRun.pump(500) { false }
        assertNotNull(VpnRun.service(NetworkSchedulerService::class.java))
        joinWifi("Home", secure = true)
        // No network callback is fired here: the scan broadcast from joinWifi alone has to lead to
        // the connection.
        assertTrue(VpnRun.pump { MyApplication.isVpnConnected })
    }

    /** Auto-connect without location and notification permissions: the tab bar asks for them. */
    @Test
    fun missingPermissionsOpenTheirScreenWhichClosesOnceGranted() {
        AppState.setAutoConnect(true)
        val tabBar = start()
        // Taken from the tab bar's shadow because the tab bar itself starts the permissions
        // screen.
        val asked = shadowOf(tabBar).nextStartedActivity
        assertEquals(WifiPermissionsActivity::class.java.name, asked.component!!.className)
        val screen = Robolectric.buildActivity(WifiPermissionsActivity::class.java, asked).setup()
        assertFalse(screen.get().isFinishing)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        // Pausing and resuming makes the screen check its permissions again, now that they have
        // been granted.
        screen.pause().resume()
        assertTrue(screen.get().isFinishing)
        // The shared permissions value must also turn true, not just the screen close.
        assertTrue(VpnRun.pump { WiFiViewModel.permissions.value == true })
    }
}
