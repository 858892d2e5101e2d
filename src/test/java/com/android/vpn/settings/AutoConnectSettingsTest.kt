/*
 * Tests the auto-connect part of Settings. AppState and DataUtil keep their values between tests,
 * so auto-connect is turned off, the secure Wi-Fi option is set to ASK, and the remembered
 * networks are cleared both before and after each test. One test toggles the switch and follows
 * the service intents and screens it starts. The other uses Robolectric shadows to report a
 * connected Wi-Fi network with the SSID "Home", then checks that the network list remembers it
 * with the option chosen.
 */
package com.android.vpn.settings

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.activities.SelectedNetworksActivity
import com.android.vpn.activities.WifiPermissionsActivity
import com.android.vpn.adapters.items.SelectedNetworkItemList
import com.android.vpn.models.AutoConnectMode
import com.android.vpn.models.AutoConnectOption
import com.android.vpn.services.NetworkSchedulerService
import com.android.vpn.utils.DataUtil
import com.android.vpn.views.CheckboxField
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo

/** Auto-connect from Settings: the switch, the per-network-kind options and the Wi-Fi network list. */
@RunWith(RobolectricTestRunner::class)
class AutoConnectSettingsTest {
    /**
     * lateinit because only a test body builds it. The teardown checks isInitialized before
     * closing it.
     */
    private lateinit var s: SettingsScreens

    @Before
    fun autoConnectOff() {
        AppState.setAutoConnect(false)
        // The option is saved as its ordinal.
        AppState.save(AutoConnectMode.SECURE_WIFI, AutoConnectOption.ASK.ordinal)
        DataUtil.setSelectedNetworks(emptyList())
    }

    @After
    fun closeScreens() {
        // Screens are closed only when the test got far enough to build them.
        if (::s.isInitialized) s.close()
        // Resetting again after the test leaves the defaults for whatever runs next.
        autoConnectOff()
    }

    @Test
    fun autoConnectSwitchesOnAndEachNetworkKindKeepsItsOption() {
        s = SettingsScreens()
        assertEquals(View.GONE, s.row<View>(R.id.autoconnect_layout).visibility)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Empties the queue of services started by the login and the tab bar. Each call consumes
        // one entry, so the next read below is the start caused by the switch.
        while (app.nextStartedService != null) Unit
        s.row<CheckboxField>(R.id.auto_connect_field).checkBox()!!.performClick()
        assertTrue(AppState.isAutoConnectEnabled())
        assertEquals(View.VISIBLE, s.row<View>(R.id.autoconnect_layout).visibility)
        // The network service is asked to watch in the foreground; without the location
        // permissions nothing can arm, so their screen opens.
        val service = app.nextStartedService
        // The switch starts NetworkSchedulerService with the foreground action checked next.
        assertEquals(NetworkSchedulerService::class.java.name, service.component!!.className)
        assertEquals("intent.action.START_FOREGROUND", service.action)
        // waitForStart polls, since other work may come before the permissions screen starts.
        assertTrue(s.waitForStart(WifiPermissionsActivity::class.java))

        // The option chooser for secure Wi-Fi appears on the tab bar activity itself. Its enable
        // button stores PROTECT for that network kind.
        s.row<View>(R.id.secure_wifi).performClick()
        s.tabBar.get().findViewById<View>(R.id.enable_button).performClick()
        assertEquals(AutoConnectOption.PROTECT, AppState.getAutoOption(AutoConnectMode.SECURE_WIFI))
        // The row's description follows the stored option.
        assertEquals(AutoConnectOption.PROTECT.getOptionName(), s.description(R.id.secure_wifi))

        s.row<CheckboxField>(R.id.auto_connect_field).checkBox()!!.performClick()
        assertFalse(AppState.isAutoConnectEnabled())
        assertEquals(View.GONE, s.row<View>(R.id.autoconnect_layout).visibility)
        // Turning the switch off sends STOP_FOREGROUND, the counterpart of the start above.
        assertEquals("intent.action.STOP_FOREGROUND", app.nextStartedService.action)
    }

    @Test
    fun theConnectedWifiNetworkIsRememberedWithTheOptionChosenForIt() {
        val context = RuntimeEnvironment.getApplication()
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The shadow reports an active network of type TYPE_WIFI, subtype 0, available and
        // CONNECTED.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val wifi = ShadowWifiInfo.newInstance()
        shadowOf(wifi).setSSID("Home")
        // The Wi-Fi manager's connection info now carries the SSID "Home".
        shadowOf(context.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(wifi)

        // Auto-connect is enabled before the screens are built, so the wifi_networks row is
        // visible from the start.
        AppState.setAutoConnect(true)
        s = SettingsScreens()
        assertEquals(View.VISIBLE, s.row<View>(R.id.wifi_networks).visibility)
        val request = s.open(R.id.wifi_networks, SelectedNetworksActivity::class.java)
        // open returns the intent the row started, and start runs that screen as Android would.
        val screen = s.start<SelectedNetworksActivity>(request).get()
        val list = screen.findViewById<RecyclerView>(R.id.list)
        // The connected network is offered first; picking it remembers it (asking, off TV).
        SettingsScreens.click(list, 0)
        // Exactly one network is remembered, paired with the ASK option.
        assertEquals(listOf("Home" to AutoConnectOption.ASK), DataUtil.getSelectedNetworks().map { it.ssid to it.option })

        // A remembered network's row slides open to delete; a tap on its main view picks the option.
        SettingsScreens.layout(list)
        (list.findViewHolderForAdapterPosition(0)!!.itemView as SelectedNetworkItemList).mMainView.performClick()
        // The enable button on this screen stores PROTECT for the picked network.
        screen.findViewById<View>(R.id.enable_button).performClick()
        assertEquals(listOf("Home" to AutoConnectOption.PROTECT), DataUtil.getSelectedNetworks().map { it.ssid to it.option })
        // The list is laid out again so the rows rebind before their text is read.
        SettingsScreens.layout(list)
        assertTrue(TestApp.describe(list).contains(AutoConnectOption.PROTECT.getOptionName()))
    }
}
