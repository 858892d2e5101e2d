/*
 * Robolectric tests for the two home-screen widgets, driven through the shadow AppWidgetManager.
 * place creates a widget and sends the update broadcast so the provider draws it, and tap clicks
 * one of the drawn widget's views and returns the activity intent the click started. Toggle
 * intents go to VpnRun.runToggle, which builds the headless activity and answers the consent
 * screen. The settings widget's server comes from WidgetConfigurationActivity, which stores the
 * pick as AppState.quickServer. setUp resets the device, logs in and picks IKEv2, but starts no
 * tab bar, so everything here goes through widgets.
 */
package com.android.vpn.vpn

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.activities.LoginActivity
import com.android.vpn.activities.WidgetConfigurationActivity
import com.android.vpn.fragments.WidgetConfigurationFragment
import com.android.vpn.models.ProtocolType
import com.android.vpn.viewmodels.UserViewModel
import com.android.vpn.widgets.ConnectionToggleWidgetProvider
import com.android.vpn.widgets.ConnectionToggleWithSettingsWidgetProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The two home-screen widgets, the headless toggle they open and the widget's server choice. */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read anew on each use, so it always wraps the widget manager of the current test's
     * application.
     */
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    @Before
    fun setUp() {
        VpnRun.reset()
        VpnRun.login()
        AppState.save(ProtocolType.IKEV2)
    }

    /** Places a widget on the home screen; the launcher then asks the provider to draw it. */
    private fun place(provider: Class<out AppWidgetProvider>, layout: Int): Int {
        // The id is a fresh one that the shadow manager gives the new widget.
        val id = widgets.createWidget(provider, layout)
        // The component limits the broadcast to this provider, and only the new id is listed, so
        // just that widget is drawn.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .setComponent(ComponentName(app, provider))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        // The update is handled through the looper, so it is pumped before the widget is read.
        VpnRun.pump(200) { false }
        return id
    }

    private fun widget(id: Int, viewId: Int): View = widgets.getViewFor(id).findViewById(viewId)

    /** A tap on the widget sends its PendingIntent; the activity it names starts. */
    private fun tap(id: Int, viewId: Int): Intent {
        // The click fires the widget's PendingIntent; nextStartedActivity returns the latest
        // started activity and takes it off the queue.
        widget(id, viewId).performClick()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun toggleWidgetConnectsAndDisconnects() {
        val id = place(ConnectionToggleWidgetProvider::class.java, R.layout.widget_simple)
        // The headless activity finishes itself once its toggle is done, so isFinishing marks the
        // end of each toggle.
        val on = VpnRun.runToggle(tap(id, R.id.widget_root))
        assertTrue(VpnRun.pump { MyApplication.isVpnConnected && on.isFinishing })

        // runToggle sees the tunnel up and answers no consent, so this second tap only
        // disconnects.
        val off = VpnRun.runToggle(tap(id, R.id.widget_root))
        assertTrue(VpnRun.pump { !MyApplication.isVpnConnected && off.isFinishing })
    }

    @Test
    fun settingsWidgetShowsTheStateAndPicksTheServer() {
        val id = place(ConnectionToggleWithSettingsWidgetProvider::class.java, R.layout.widget_settings)
        // A lambda, so each call reads the label the provider last drew.
        val action = { (widget(id, R.id.action_text) as TextView).text.toString() }
        // Not connected, the freshly drawn widget offers Connect.
        assertEquals(app.getString(R.string.UI_Tray_Connect), action())

        // Location: the configuration screen lists the servers; a tap makes one the widget's server
        val settings = tap(id, R.id.settings_layout)
        assertEquals(WidgetConfigurationActivity::class.java.name, settings.component!!.className)
        val configure = Robolectric.buildActivity(WidgetConfigurationActivity::class.java, settings).setup().get()
        val list = configure.supportFragmentManager.fragments.filterIsInstance<WidgetConfigurationFragment>().single()
        assertTrue(VpnRun.pump { VpnRun.row(list, "Sweden") != null })
        // Tapping the row is the whole choice: the configuration screen closes at once.
        VpnRun.row(list, "Sweden")!!.binding.root.performClick()
        assertTrue(configure.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(configure).resultCode)
        // -1 stands for no id in the result, which would fail against the placed widget's id.
        assertEquals(id, shadowOf(configure).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        // The pick is stored as the quick server, which the toggle below uses, as the Swedish
        // gateway shows.
        assertEquals("Sweden", AppState.quickServer?.displayName)

        VpnRun.runToggle(tap(id, R.id.connection_layout))
        assertTrue(VpnRun.pump { MyApplication.isVpnConnected })
        assertEquals("se.provider.example", VpnRun.engine().profile.gateway)
        // The label is redrawn after the connection comes up, so it is pumped rather than read at
        // once.
        assertTrue(VpnRun.pump { action() == app.getString(R.string.UI_Tray_Disconnect) })

        VpnRun.runToggle(tap(id, R.id.connection_layout))
        assertTrue(VpnRun.pump { !MyApplication.isVpnConnected && action() == app.getString(R.string.UI_Tray_Connect) })
    }

    /** Logged out, both widgets say so and open the login screen. */
    @Test
    fun loggedOutWidgetsOpenTheLogin() {
        // Logs out the user setUp logged in, before placing, so both providers draw the logged-out
        // state.
        UserViewModel().resetAppState()
        val simple = place(ConnectionToggleWidgetProvider::class.java, R.layout.widget_simple)
        val settings = place(ConnectionToggleWithSettingsWidgetProvider::class.java, R.layout.widget_settings)
        assertEquals(app.getString(R.string.Message_WidgetLoginError), (widget(settings, R.id.action_text) as TextView).text.toString())
        // On the settings widget the action text, which now shows the login message, is what opens
        // the login screen.
        assertEquals(LoginActivity::class.java.name, tap(settings, R.id.action_text).component!!.className)
        assertEquals(LoginActivity::class.java.name, tap(simple, R.id.widget_root).component!!.className)

        // The configuration screen, too, sends a logged-out user to the login
        val configure = Robolectric.buildActivity(WidgetConfigurationActivity::class.java,
            Intent(app, WidgetConfigurationActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, settings)).setup().get()
        // Built with the settings widget's id, the configuration screen finishes during setup,
        // having started the login screen.
        assertTrue(configure.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
