/*
 * Shared helper for the Robolectric tests. It starts one ApiServer lazily, points DataUtil's URLs
 * and the Retrofit client at it, and launches activities through ActivityController. waitFor is
 * the loop that lets the main looper and background HTTP calls progress, and login, LoginTest and
 * StartTest build on it. describe, views and screenshot turn a window into text or a PNG for
 * checks and debugging.
 */
package com.android.vpn

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.vpn.apiserver.ApiServer
import com.android.vpn.repositories.LoginRepository
import com.android.vpn.repositories.UserRepository
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.utils.DataUtil
import com.android.vpn.viewmodels.UserViewModel
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream
import java.time.Instant

/** Test helper: the API stand-in, the app pointed at it, and the screen as a person would see it. */
object TestApp {
    /**
     * Started on first use and then shared by every test in the JVM.
     */
    val server: ApiServer by lazy { ApiServer.start(0) }

    /** Points the app's own base_url / base_url_ip settings at the stand-in. */
    fun useStandIn() = useApiBase(server.url())

    fun useApiBase(url: String) {
        DataUtil.baseUrl = url
        DataUtil.baseIp = url
        // The HTTP client is rebuilt so later calls go to the new address.
        RetrofitServiceFactory.instance().resetHttpClient()
    }

    /**
     * Logs in through the app's own UserViewModel, as LoginFragment does, and waits with [wait]
     * until the user is loaded. A login or user call an earlier test left in flight never answers
     * (its callback went with that test's main looper, which Robolectric clears), and the shared
     * repositories would drop this login as a duplicate, so such a one is started afresh, as in a
     * new process.
     */
    fun login(user: String, password: String, wait: (Long, () -> Boolean) -> Boolean = { timeoutMs, done -> waitFor(timeoutMs, done = done) }) {
        useStandIn()
        if (LoginRepository.instance().isLoading) LoginRepository.repo = null
        // Reflection clears the private static field, so the next instance() call starts without
        // the call in flight.
        if (userInfoLoading()) UserRepository::class.java.getDeclaredField("sharedInstance")
            .apply { isAccessible = true }.set(null, null)
        val login = UserViewModel()
        login.login(false, user, password)
        // Success needs both the flag and the loaded user's name, so a user left from an earlier
        // login does not pass.
        assertTrue("login of $user", wait(30_000) { login.loginSuccess.value == true && AppState.user.username == user })
    }

    /**
     * Reads the private in-flight flag of the shared instance by reflection.
     */
    fun userInfoLoading(): Boolean = UserRepository::class.java.getDeclaredField("requestInFlight")
        .apply { isAccessible = true }.getBoolean(UserRepository.instance())

    /** Starts the launcher activity that the manifest names, as the launcher would. */
    fun launch(): ActivityController<Activity> {
        val app = RuntimeEnvironment.getApplication()
        // Throws a NullPointerException if the manifest names no launcher activity.
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** Creates, starts and resumes the activity [intent] names, as Android would. */
    fun <T : Activity> start(intent: Intent): ActivityController<T> {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        // setup() takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /**
     * Runs the main looper and lets background calls to the stand-in finish, until [done] holds or
     * [timeoutMs] of real time are over (Robolectric's System.currentTimeMillis is the looper's clock),
     * pausing [pauseMs] between checks.
     */
    fun waitFor(timeoutMs: Long = 10_000, pauseMs: Long = 50, done: () -> Boolean): Boolean {
        val end = Instant.now().toEpochMilli() + timeoutMs
        while (Instant.now().toEpochMilli() < end) {
            // idle runs every task queued on the main looper, including callbacks posted by
            // background threads.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            // Sleeping in real time lets background threads finish and post their results.
            Thread.sleep(pauseMs)
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // counts.
        return done()
    }

    /**
     * Only peeks, so the intent stays for a later drainStarted.
     */
    fun startedActivity(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()

    /** The activities started since the last call, oldest first; they are taken off the list. */
    fun drainStarted(): List<Intent> =
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()

    /** The views of [cls] under [root], in drawing order. */
    fun <T : View> views(root: View, cls: Class<T>): List<T> {
        val found = ArrayList<T>()
        fun walk(v: View) {
            // Depth-first, each parent before its children.
            if (cls.isInstance(v)) found.add(cls.cast(v)!!)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return found
    }

    /** The visible texts and view ids of a window, one view a line. */
    fun describe(root: View): String {
        val lines = ArrayList<String>()
        fun walk(v: View, depth: Int) {
            // An invisible or gone view hides its whole subtree.
            if (v.visibility != View.VISIBLE) return
            // Generated ids have no entry name, so those views print without an id.
            val id = if (v.id != View.NO_ID) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { null } else null
            val text = (v as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
            if (id != null || text != null) {
                // Each level indents two spaces, giving lines such as TextView #title "Hello".
                lines.add("  ".repeat(depth) + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1)
        }
        walk(root, 0)
        return lines.joinToString("\n")
    }

    /** Lays the activity's window out at phone size and writes it as a PNG. */
    fun screenshot(activity: Activity, out: File): Bitmap {
        val root = activity.window.decorView
        val w = 480
        val h = 854
        // Measuring and laying out by hand fixes the size, whatever the Robolectric display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, w, h)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Creates missing directories; the bitmap is also returned to the caller.
        out.parentFile?.mkdirs()
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }
}
