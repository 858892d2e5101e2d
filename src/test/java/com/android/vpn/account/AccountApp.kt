/*
 * Gives the account tests one shared harness. reset puts the app into a fresh state before each
 * test, finish tears it down afterwards, and login, screen building and waits sit in between.
 * Every activity built through launch, open or follow is recorded in controllers so finish can
 * destroy it. Intents the app starts are pulled from TestApp.drainStarted into started, and
 * awaitStarted, wasStarted, openedLink and follow each remove the intent they return, so a later
 * lookup cannot match it again. Because this is an object, both lists outlive a single test, which
 * is why reset and loginAs clear started.
 */
package com.android.vpn.account

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.Purchase
import com.android.vpn.AppState
import com.android.vpn.TestApp
import com.android.vpn.fragments.SecondUpgradeFragment
import com.android.vpn.repositories.JobRepository
import com.android.vpn.repositories.LoginRepository
import com.android.vpn.utils.DataUtil
import com.android.vpn.viewmodels.UserViewModel
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** Test helper for the account jobs: sessions through the app's own login, screens as they are started. */
object AccountApp {
    /**
     * Every controller built by launch, open or follow, kept so that finish can pause, stop and
     * destroy them newest first.
     */
    private val controllers = ArrayList<ActivityController<*>>()
    /**
     * Intents drained from TestApp but not yet claimed. A matching intent is removed when it is
     * returned, so two awaits for the same class need two starts.
     */
    private val started = ArrayList<Intent>()

    /** A device of its own, no session, no pending purchase; the stand-in in use. */
    fun reset() {
        TestApp.useStandIn()
        dropStaleRequests()
        // Called with true to give the test a device of its own, as the doc above states; later
        // trial and purchase jobs go by this identifier.
        DataUtil.getDeviceIdentifier(true)
        AppState.clearAuth()
        AppState.clearUserData()
        AppState.clearSubmittingPurchase()
        // This flag lives on the fragment class, not in AppState, so it is cleared separately;
        // otherwise a purchase in progress would carry into the next test.
        SecondUpgradeFragment.submittingPurchase = false
        // Intents left from an earlier test would otherwise satisfy this test's awaits.
        started.clear()
    }

    /**
     * Destroys the screens the test built, so their observers of shared LiveData go, lets the job
     * poll, login and user refresh in flight end (their callbacks come on the main looper, which the
     * next test starts afresh), and leaves no session behind.
     */
    fun finish() {
        // runCatching on each controller lets one screen that fails a lifecycle step leave the
        // rest, and the clearing below, unaffected.
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
        // Clearing comes after this wait, so a login or user callback still in flight cannot land
        // after the clear and write a session back.
        TestApp.waitFor(30_000) { !JobRepository.instance().isLoading && !LoginRepository.instance().isLoading && !TestApp.userInfoLoading() }
        AppState.clearAuth()
        AppState.clearUserData()
        AppState.clearSubmittingPurchase()
    }

    /** A job poll an earlier test left in flight never answers either (see [TestApp.login]): started afresh. */
    private fun dropStaleRequests() {
        if (JobRepository.instance().isLoading) JobRepository.repo = null
    }


    /** Logs in through the app's own UserViewModel, as LoginFragment does. */
    fun loginAs(user: String, password: String) {
        // A user refresh still in flight (e.g. from a screen an earlier test left open) would drop the login's own.
        TestApp.waitFor { !TestApp.userInfoLoading() && !LoginRepository.instance().isLoading }
        TestApp.login(user, password)
        // Intents started during login count for nothing: both the unclaimed list and TestApp's
        // pending ones are emptied before the test's own awaits.
        started.clear()
        TestApp.drainStarted()
    }

    fun launch(): Activity = TestApp.launch().also { controllers.add(it) }.get()

    /**
     * Without an intent, an explicit one for cls is built. setup() takes the activity through
     * Robolectric's create-to-resume lifecycle before it is returned.
     */
    fun <A : Activity> open(cls: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(cls, intent ?: Intent(RuntimeEnvironment.getApplication(), cls)).setup()
            .also { controllers.add(it) }.get()

    /** Waits until the app starts an activity of [cls] and returns its intent. */
    fun awaitStarted(cls: Class<out Activity>, timeoutMs: Long = 30_000): Intent? {
        var found: Intent? = null
        TestApp.waitFor(timeoutMs) {
            // Each poll adds newly started intents and then looks for one whose component class
            // name equals cls.name. Intents for other classes stay in started for later lookups.
            started += TestApp.drainStarted()
            found = started.firstOrNull { it.component?.className == cls.name }
            found != null
        }
        // With timeoutMs 0, as wasStarted passes, a miss is expected, so state is printed only
        // when a real wait runs out.
        if (found == null && timeoutMs > 0) println(state())
        found?.let { started.remove(it) }
        return found
    }

    /**
     * A match here is consumed just as in any await.
     */
    fun wasStarted(cls: Class<out Activity>): Boolean = awaitStarted(cls, 0) != null

    /** The address of the last page or store link the app asked the system to open (ACTION_VIEW). */
    fun openedLink(): String? {
        started += TestApp.drainStarted()
        // lastOrNull picks the newest ACTION_VIEW intent. When there is none, remove(null) changes
        // nothing and null is returned.
        val view = started.lastOrNull { it.action == Intent.ACTION_VIEW }
        started.remove(view)
        return view?.data?.toString()
    }

    /** Builds the activity the app started, from the intent it started it with. */
    fun <A : Activity> follow(cls: Class<A>): A {
        val intent = awaitStarted(cls)
        assertTrue("${cls.simpleName} started", intent != null)
        return open(cls, intent)
    }

    /** What is in flight and on screen; printed when a wait runs out. */
    private fun state(): String =
        "in flight: job=${JobRepository.instance().isLoading} login=${LoginRepository.instance().isLoading} user=${TestApp.userInfoLoading()}" +
            " token=${AppState.token.isNotEmpty()} dialogs=${ShadowDialog.getShownDialogs().filter { it.isShowing }.map { message(it) }}" +
            " started=${started.map { it.component?.shortClassName ?: it.action }}"

    /** Waits for a showing dialog that [match]es. */
    fun awaitDialog(timeoutMs: Long = 30_000, match: (Dialog) -> Boolean = { true }): Dialog? {
        var dialog: Dialog? = null
        TestApp.waitFor(timeoutMs) {
            // Closed dialogs stay in Robolectric's shown list, hence the isShowing filter;
            // lastOrNull takes the newest one that qualifies.
            dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && match(it) }
            dialog != null
        }
        if (dialog == null) println(state())
        return dialog
    }

    /**
     * The cast cannot fail on a match, because the predicate already requires an AlertDialog.
     */
    fun awaitAlert(text: String, timeoutMs: Long = 30_000): AlertDialog? =
        awaitDialog(timeoutMs) { it is AlertDialog && message(it).contains(text) } as AlertDialog?

    fun message(dialog: Dialog): String = dialog.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""

    /**
     * The dialog must be an AlertDialog. The wait that follows has a condition that never holds,
     * so it runs its full 200 ms and gives the click's effects time to happen.
     */
    fun press(dialog: Dialog, button: Int = DialogInterface.BUTTON_POSITIVE) {
        (dialog as AlertDialog).getButton(button).performClick()
        TestApp.waitFor(200) { false }
    }

    /**
     * A store purchase as Play Billing hands it over. Built only by a test: this machine has no store,
     * and its signature is not the store's, so the app's own signature check refuses it.
     */
    fun purchase(token: String): Purchase = Purchase(
        JSONObject().put("orderId", "GPA.test-$token").put("packageName", "com.android.vpn")
            .put("productId", "premium").put("purchaseTime", System.currentTimeMillis())
            .put("purchaseState", 0).put("purchaseToken", token).put("autoRenewing", true).toString(),
        "not-a-store-signature"
    )

    /** Status of a call to the stand-in made outside the app, e.g. to end a session on the server side. */
    fun api(method: String, path: String, token: String): Int {
        // The call goes straight to TestApp.server and the session token goes in the X-Token
        // header. Reading responseCode sends the request, and the connection is closed once the
        // code is read.
        val c = URL(TestApp.server.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("X-Token", token)
        return c.responseCode.also { c.disconnect() }
    }
}
