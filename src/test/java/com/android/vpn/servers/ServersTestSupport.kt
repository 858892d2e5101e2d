/*
 * Drives the servers screens in Robolectric tests by playing the platform around them. A test
 * calls login, then openTab, reads the list through rows and row, and ends with finish. Every wait
 * goes through pump. Each pass of pump advances the main looper by 50 ms, answers any activity
 * started for a result with RESULT_OK, and starts the services the app asked for. The services map
 * and the activity field persist across calls on one session object. So a service is created once
 * and reused by later starts, and the tab bar is built only on the first openTab.
 */
package com.android.vpn.servers

import android.app.Activity
import android.app.Service
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.activities.TabBarActivity
import com.android.vpn.fragments.ServersBaseFragment
import com.android.vpn.fragments.ServersMasterFragment
import com.android.vpn.models.VpnServer
import com.android.vpn.services.VpnManagerService
import com.android.vpn.viewmodels.ServersViewModel
import com.android.vpn.viewmodels.UserViewModel
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.time.Duration

/**
 * What Android does around the servers screens in these tests: it runs the services the app
 * starts, answers the VPN consent screen with "OK", and lets time pass on the main looper.
 */
class ServersSession {
    /**
     * One controller per service class. It is created on the first start and reused for later
     * intents, so a service keeps its state across start commands like a running one.
     */
    private val services = HashMap<Class<*>, ServiceController<*>>()
    /**
     * Set by the first openTab and reused afterwards. pump answers consent requests only while
     * this is non-null.
     */
    var activity: TabBarActivity? = null

    /** Logs in through the app's own view model against the stand-in and waits until the user and configuration are in. */
    fun login(user: String = "paid.user", password: String = "Paid#Pass1") {
        // Disconnecting before the reset keeps a tunnel from an earlier login from carrying into
        // the fresh state.
        disconnect()
        UserViewModel().resetAppState()
        // Pairs and custom locations are kept on the device across logins.
        AppState.saveMultihop(ArrayList())
        AppState.saveCustomServers(ArrayList())
        // pump is passed as a function reference, so any waiting inside the login can run through
        // this session's looper, consent and service handling.
        TestApp.login(user, password, ::pump)
    }

    /** Starts the tab bar as the login does and opens one of its tabs (R.id.servers_tab, streaming_tab, home_tab). */
    fun openTab(tab: Int): ServersMasterFragment? {
        // The tab bar is built and set up only when none is held. `also` stores it before the
        // click, so the pumps below can answer its consent requests.
        val tabBar = activity ?: Robolectric.buildActivity(TabBarActivity::class.java).setup().get().also { activity = it }
        tabBar.findViewById<Button>(tab).performClick()
        // Three waits, in order: up to 10 s for a non-empty server list, up to 3 s for the lookup,
        // then a fixed 300 ms. Their Boolean results are ignored, so a timeout does not fail here;
        // the caller sees the state as it stands.
        pump(10_000) { !ServersViewModel.servers.value.isNullOrEmpty() }
        pump(3000) { ServersViewModel.lookup.value != null }
        pump(300)
        // Null when no ServersMasterFragment is attached, hence the nullable return type.
        return tabBar.supportFragmentManager.fragments.firstOrNull { it is ServersMasterFragment } as ServersMasterFragment?
    }

    /** Runs the main looper with its clock following real time, plus services and consent, until [done] holds. */
    fun pump(timeoutMs: Long, done: () -> Boolean = { false }): Boolean = TestApp.waitFor(timeoutMs) {
        // With the default done of false, pump never finishes early and simply runs for timeoutMs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Reading nextStartedActivityForResult consumes it, so each request is answered once.
        // RESULT_OK is how the VPN consent comes back granted.
        activity?.let { a ->
            shadowOf(a).nextStartedActivityForResult?.let { shadowOf(a).receiveResult(it.intent, Activity.RESULT_OK, null) }
        }
        // Services started by the steps above are run in the same pass.
        runServices()
        // The condition is evaluated after this pass's looper, consent and service work, so it
        // sees their effects.
        done()
    }

    /**
     * Drains every queued service start. A service started from another service's onStartCommand
     * is picked up by the same loop. Every start uses flags 0 and start id 1.
     */
    private fun runServices() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            // The loop ends at the first null, when no start is left in the queue.
            val intent = app.nextStartedService ?: break
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Service>
            // withIntent then startCommand hands each intent's action and extras to the one
            // instance kept for that class.
            services.getOrPut(cls) { Robolectric.buildService(cls, intent).create() }.withIntent(intent).startCommand(0, 1)
        }
    }

    /**
     * Ends a test quietly: no tunnel up, and the answers of calls still on their way taken in, so
     * no repository keeps a loading flag for the next test (app statics outlive a test).
     */
    fun finish() {
        disconnect()
        // 1.5 s of pumping with no condition lets pending callbacks land.
        pump(1500)
    }

    private fun disconnect() {
        // Returns at once when no tunnel is up, so login and finish cost nothing then.
        if (!MyApplication.isVpnConnected) return
        VpnManagerService.stopVpnService(RuntimeEnvironment.getApplication())
        // Waits up to 10 s for the flag to drop. A timeout is not checked.
        pump(10_000) { !MyApplication.isVpnConnected }
    }

    /** The list as the adapter holds it: headers as text, servers as their display names. */
    fun rows(page: ServersBaseFragment): List<String> = (0 until page.adapter!!.groupCount).map {
        // A VpnServer group with an exit server becomes "entry > exit", for example "A > B". One
        // without becomes its display name. Any other group is written as "# " followed by its
        // string form.
        when (val g = page.adapter!!.getGroup(it)) {
            is VpnServer -> g.exitServer?.let { exit -> "${g.displayName} > ${exit.displayName}" } ?: g.displayName!!
            else -> "# $g"
        }
    }

    /** The row view of a server as the list draws it; a tap on it is a tap on the list row. */
    fun row(page: ServersBaseFragment, name: String): View {
        val list = page.requireView().findViewById<ExpandableListView>(R.id.list)
        // indexOf gives -1 when the name is absent. The assertion message then lists the rows that
        // were there.
        val position = rows(page).indexOf(name)
        assertTrue("$name in ${rows(page)}", position >= 0)
        return page.adapter!!.getGroupView(position, false, null, list)
    }
}
