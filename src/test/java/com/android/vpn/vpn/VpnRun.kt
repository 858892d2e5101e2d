/*
 * Shared helpers for the Robolectric VPN tests: reset returns the app and the emulated device to a
 * first start, login and startTabBar bring the app up to its tab bar, and pump is the one wait
 * loop the tests use. On each round pump calls runServices, which starts every service the app
 * asked for through a ServiceController, keeps one controller per class name in running, and
 * destroys a service once it has stopped itself. The VPN consent is modelled by ShadowVpnService's
 * prepare result: reset sets it to the consent intent, and giveConsent or consentInSettings clear
 * it. The object's state lasts for the whole JVM, so reset has to open every test.
 */
package com.android.vpn.vpn

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.net.VpnService
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.activities.TabBarActivity
import com.android.vpn.activities.WidgetVpnConnectActivity
import com.android.vpn.adapters.items.ServerListItem
import com.android.vpn.fragments.ServersBaseFragment
import com.android.vpn.models.ConnectionNotification
import com.android.vpn.models.VpnServer
import com.android.vpn.utils.DataUtil
import com.android.vpn.viewmodels.UserViewModel
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import org.strongswan.android.logic.VpnStateService
import java.time.Duration

/**
 * Test helper for the VPN jobs: plays the parts of Android that Robolectric leaves to the test.
 * Started services run as Android runs them (one instance a class, created on the first start,
 * destroyed after stopSelf), the strongSwan state service is there to bind, and the system VPN
 * consent is asked for until the user gives it.
 */
object VpnRun {
    /**
     * Keyed by service class name; start order is kept, so reset destroys services in the order
     * they were created.
     */
    private val running = LinkedHashMap<String, ServiceController<out Service>>()
    /**
     * Never reset, so every startCommand in the JVM gets a new id, as Android hands out for each
     * start.
     */
    private var startId = 0
    /** The strongSwan engine stays for the JVM, as in a process: the app's wrapper keeps it bound. */
    private var engine: VpnStateService? = null
    /** The consent screen VpnService.prepare hands out while the user has not agreed. */
    val consent = Intent("com.android.vpndialogs.ConfirmDialog")

    /** A fresh device: no consent yet, no services running, the app's own state cleared. */
    fun reset() {
        TestApp.useStandIn()
        // runCatching lets a failing onDestroy pass without stopping the teardown of the other
        // services or the rest of reset.
        running.values.forEach { runCatching { it.destroy() } }
        running.clear()
        // With a non-null prepare result VpnService.prepare returns this intent, so the app has to
        // ask for consent.
        ShadowVpnService.setPrepareResult(consent)
        val app = RuntimeEnvironment.getApplication()
        // Created only on the first reset; later tests reuse the same engine.
        if (engine == null) engine = Robolectric.buildService(VpnStateService::class.java).create().get()
        // Robolectric makes a new application object for each test, so the bind answer is
        // registered on every reset, always with the one engine's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, VpnStateService::class.java), engine!!.onBind(Intent())
        )
        // Preferences outlive a test in this JVM, as they outlive the app on a device
        UserViewModel().resetAppState()
        // Each of these clears a stored setting that a previous test may have changed.
        AppState.saveQuickServer(null)
        AppState.setKillSwitch(false)
        DataUtil.saveConnectionNotification(ConnectionNotification.NEVER)
        // A flag held apart from the preferences, so it is cleared here as well.
        MyApplication.isVpnConnected = false
    }

    /** Logs in through the app's own view model against the stand-in's accounts. */
    fun login(user: String = "paid.user", password: String = "Paid#Pass1") {
        // pump is passed as the wait, so the login's calls and the looper are driven while it
        // runs.
        TestApp.login(user, password, ::pump)
        // Fails with the user's name if no default location arrives within pump's 15 s; the tests
        // later expect that default server's host as gateway.
        check(pump { AppState.configuration.defaultLocation?.hostname != null }) { "configuration of $user" }
    }

    /** The app's start: the launcher activity, which goes on to the tab bar once logged in. */
    fun startTabBar(): TabBarActivity {
        TestApp.launch()
        // The launcher only records the tab bar's intent; the helper reads it and builds the
        // activity itself.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        check(next?.component?.className == TabBarActivity::class.java.name) { "the start went to $next" }
        val tabBar = Robolectric.buildActivity(TabBarActivity::class.java, next).setup().get()
        // One second of pumping lets the tab bar's first loads run before the caller uses it.
        pump(1000) { false }
        return tabBar
    }

    /** The row of [list] that shows the server [name], as the list draws it; null while it has none. */
    fun row(list: ServersBaseFragment, name: String): ServerListItem? {
        // No adapter yet means the list is not created; callers poll until a row appears.
        val adapter = list.adapter ?: return null
        // Only VpnServer groups are compared; a group of another type becomes null through as? and
        // is passed over.
        val index = (0 until adapter.groupCount).firstOrNull { (adapter.getGroup(it) as? VpnServer)?.displayName == name }
        // Asks the adapter to draw that group with no view to reuse, inside the fragment's list,
        // and returns the drawn row.
        return index?.let { adapter.getGroupView(it, false, null, list.binding!!.list) as ServerListItem }
    }

    /** Whether one of the app's alert dialogs shows [message] now. */
    fun showsMessage(message: String): Boolean = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .any { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == message }

    /** The strongSwan engine the app binds to. */
    fun engine(): VpnStateService = engine!!

    /** A tap on the VPN tab's connect / disconnect button. */
    fun toggle(activity: Activity) {
        activity.findViewById<View>(R.id.toggle_protection_button).performClick()
    }

    /** The user has allowed the app's VPN in the system settings (always-on), before any start. */
    fun consentInSettings() {
        // A null prepare result makes prepare return null, so the app may start the VPN without
        // the consent screen.
        ShadowVpnService.setPrepareResult(null)
    }

    /** Whether VpnService.prepare still hands out the consent screen. */
    fun asksConsent() = VpnService.prepare(RuntimeEnvironment.getApplication()) != null

    /** The user agrees on the system consent screen that [activity] opened for the VPN. */
    fun giveConsent(activity: Activity) {
        var asked = shadowOf(activity).nextStartedActivityForResult
        // Each call takes one started-for-result activity off the queue, so other requests are
        // skipped until the consent action comes.
        while (asked != null && asked.intent.action != consent.action) asked = shadowOf(activity).nextStartedActivityForResult
        checkNotNull(asked) { "no consent screen" }
        // Cleared before the result goes back, so a prepare call that the app makes on RESULT_OK
        // already finds consent given.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null)
    }

    /** Runs the headless toggle that [intent] starts, with the consent screen answered when it comes. */
    fun runToggle(intent: Intent): Activity {
        assertEquals(WidgetVpnConnectActivity::class.java.name, intent.component!!.className)
        val toggle = Robolectric.buildActivity(WidgetVpnConnectActivity::class.java, intent).setup().get()
        pump(300) { false }
        // Consent is answered only when the toggle is about to connect and prepare still asks; a
        // disconnect needs none.
        if (!MyApplication.isVpnConnected && asksConsent()) giveConsent(toggle)
        return toggle
    }

    /** Runs the services the app has started, then whatever they post, once. */
    fun runServices() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            // nextStartedService takes each intent off the queue, so the loop ends once every
            // start is handled.
            val intent = app.nextStartedService ?: break
            // An intent without a component is dropped; it has already been taken off the queue.
            val name = intent.component?.className ?: continue
            @Suppress("UNCHECKED_CAST")
            val controller = running.getOrPut(name) {
                Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create()
            }
            controller.withIntent(intent).startCommand(0, ++startId)
        }
        // After all starts, a service that called stopSelf is destroyed and removed, so its next
        // start builds a new instance.
        running.entries.removeIf { (_, c) ->
            val stopped = shadowOf(c.get()).isStoppedBySelf
            if (stopped) c.destroy()
            stopped
        }
    }

    /** The texts [view] shows from now on, each change once. */
    fun record(view: TextView): List<String> {
        // The list begins with the current text and keeps growing after return, as the watcher
        // appends to it.
        val shown = arrayListOf(view.text.toString())
        view.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Consecutive equal texts are kept once: setting "Connect" twice in a row adds a
                // single entry.
                if (shown.last() != s.toString()) shown.add(s.toString())
            }
        })
        return shown
    }

    /**
     * Null for a class that has not started, or that stopped itself and was removed by
     * runServices.
     */
    fun service(cls: Class<out Service>): Service? = running[cls.name]?.get()

    /**
     * Lets time pass on the main looper (50 ms a step), runs started services and lets calls to the
     * stand-in and background work finish, until [done] holds or [timeoutMs] of real time are over
     * (real time: Robolectric's System.currentTimeMillis is the looper's clock).
     */
    fun pump(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean = TestApp.waitFor(timeoutMs, pauseMs = 20) {
        // Services run first, then the looper moves 50 ms, then the condition is checked; pump
        // returns whether it held before the timeout.
        runServices()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }
}
