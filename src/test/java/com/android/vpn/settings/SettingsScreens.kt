/*
 * Builds the Settings tab as a user reaches it. The constructor clears the stored auth, logs in
 * through TestApp, sets up the tab bar, taps the Settings tab and lets 500 ms pass. A test then
 * calls open to click a row and get the intent it started, start to run that screen, and
 * returnFrom to hand its result back and resume the tab bar. close waits for in-flight loading and
 * destroys everything started. Only after open or waitForStart has drained it do later reads of
 * started activities see new intents.
 */
package com.android.vpn.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.activities.TabBarActivity
import com.android.vpn.fragments.SettingsFragment
import com.android.vpn.repositories.LoginRepository
import com.android.vpn.views.SettingsField
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The Settings tab as the user reaches it: a login against the stand-in, the tab bar, the tab. */
class SettingsScreens(user: String = "paid.user", password: String = "Paid#Pass1") {
    /**
     * Created once in init. The Settings fragment behind it may change when the activity is
     * recreated.
     */
    val tabBar: ActivityController<TabBarActivity>
    /**
     * Every screen run through start, kept so close can destroy them newest first.
     */
    private val screens = ArrayList<ActivityController<*>>()

    /** Looked up each time: a recreated tab bar holds a new fragment. */
    val fragment: SettingsFragment
        get() = tabBar.get().supportFragmentManager.fragments.first { it is SettingsFragment } as SettingsFragment

    init {
        // Auth is cleared before logging in, so the login does not start from a session an earlier
        // test left.
        AppState.clearAuth()
        TestApp.login(user, password)
        tabBar = Robolectric.buildActivity(TabBarActivity::class.java).setup()
        tabBar.get().findViewById<View>(R.id.settings_tab).performClick()
        // A wait that never succeeds lets 500 ms pass for the tab switch to settle.
        TestApp.waitFor(500) { false }
    }

    /** The fragment on the tab bar's current pager page. */
    fun currentPage(): androidx.fragment.app.Fragment {
        val pager = tabBar.get().findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)
        // The page comes from the pager adapter at the pager's current index, so it follows a
        // recreated tab bar too.
        return (pager.adapter as com.android.vpn.adapters.TabBarPagerAdapter).getItem(pager.currentItem)
    }

    /**
     * Looked up through the fragment property on every call, so rows come from the current
     * fragment.
     */
    fun <V : View> row(id: Int): V = fragment.requireView().findViewById(id)

    /**
     * The text of the description child inside a SettingsField row.
     */
    fun description(id: Int): String =
        row<SettingsField>(id).findViewById<android.widget.TextView>(R.id.settings_field_description).text.toString()

    /** Clicks a row and returns the intent it started, checked against the screen expected. */
    fun open(id: Int, screen: Class<out Activity>): Intent {
        // This first call discards anything started earlier, so the lookup below sees only what
        // the click started.
        started()
        row<View>(id).performClick()
        // 100 ms pass for the click's work to start its screen.
        TestApp.waitFor(100) { false }
        // The last start whose component matches the expected class. Other starts are ignored.
        val intent = started().lastOrNull { it.component?.className == screen.name }
        // Fails with the expected screen's simple name when it was not started.
        assertNotNull("${screen.simpleName} not started", intent)
        return intent!!
    }

    /** The last activity started since the previous call that [matches] (other screens, e.g. the lock screen, may start too). */
    fun lastStarted(matches: (Intent) -> Boolean): Intent? = started().lastOrNull(matches)

    /** Waits until [screen] is started (calls to the stand-in may come first). */
    fun waitForStart(screen: Class<out Activity>): Boolean =
        TestApp.waitFor { started().any { it.component?.className == screen.name } }

    /** Activities started since the previous call, oldest first (both started lists are drained). */
    private fun started(): List<Intent> {
        // Empties the tab bar's own queue of activities started for a result. The returned list
        // comes from TestApp.drainStarted.
        while (shadowOf(tabBar.get()).nextStartedActivityForResult != null) Unit
        return TestApp.drainStarted()
    }

    /** Starts the screen a row opened, as Android would. */
    fun <T : Activity> start(intent: Intent): ActivityController<T> = TestApp.start<T>(intent).also { screens.add(it) }

    /**
     * Lets the calls to the stand-in end (their callbacks come on the main looper, which the next
     * test starts afresh, and the repositories ignore new calls while one is in flight), then
     * destroys what the test started, so no activity outlives it (AppCompat keeps every live one).
     */
    fun close() {
        // Waits until the login and the user info are no longer loading. Then screens are
        // destroyed newest first and the tab bar last. Each teardown runs inside runCatching, so
        // one that fails or was already destroyed does not stop the rest.
        TestApp.waitFor { !LoginRepository.instance().isLoading && !TestApp.userInfoLoading() }
        (screens.reversed() + tabBar).forEach { runCatching { it.pause().stop().destroy() } }
    }

    /** Back on the tab bar: the result of a screen started for one reaches the fragment, then it resumes. */
    fun returnFrom(screen: Activity, request: Intent) {
        val shadow = shadowOf(screen)
        // A result is delivered only from a finishing screen, carrying its result code and intent
        // together with the original request. A screen left open delivers nothing.
        if (screen.isFinishing) {
            shadowOf(tabBar.get()).receiveResult(request, shadow.resultCode, shadow.resultIntent)
        }
        // Pausing and resuming the tab bar runs its resume path again; the tests read the
        // refreshed rows after it.
        tabBar.pause().resume()
        // 200 ms pass for the resume's work.
        TestApp.waitFor(200) { false }
    }

    /**
     * A night-mode change recreates every activity AppCompat holds as live, including those earlier
     * tests left undestroyed (their looper state is gone, so recreating them fails). Forget those.
     */
    fun forgetOtherTestsActivities() {
        // Activities owned by this session: its screens and the tab bar.
        val mine = (screens + tabBar).map { it.get() }
        // Reads AppCompat's private static set of delegates by reflection. A renamed field would
        // throw here.
        val field = androidx.appcompat.app.AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
        field.isAccessible = true
        val delegates = field.get(null) as MutableCollection<*>
        val host = Class.forName("androidx.appcompat.app.AppCompatDelegateImpl").getDeclaredField("mHost")
        host.isAccessible = true
        // Keeps only delegates whose host is one of this session's activities. A reference already
        // cleared yields null, which is not in the list, so it is removed too.
        delegates.removeAll { ref -> (ref as java.lang.ref.WeakReference<*>).get()?.let { host.get(it) } !in mine }
    }

    companion object {
        /** Lays a list out tall enough to hold every row, then clicks the row at [position]. */
        fun click(list: RecyclerView, position: Int) {
            // Layout first, so view holders exist for the rows.
            layout(list)
            // Throws when no holder exists for that position.
            val item = list.findViewHolderForAdapterPosition(position)!!.itemView
            clickable(item)!!.performClick()
        }

        fun layout(list: RecyclerView) {
            // Width exactly 480 px and height at most 20000 px, so every row of these lists gets a
            // holder.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 480, list.measuredHeight)
        }

        private fun clickable(v: View): View? {
            // Depth-first search returning the first view with a click listener, starting with the
            // item itself. Null when none has one.
            if (v.hasOnClickListeners()) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) clickable(v.getChildAt(i))?.let { return it }
            return null
        }
    }
}
