/*
 * Robolectric tests that drive the real login screen against the local ApiServer, which
 * TestApp.useStandIn sets up before each test. loginAs launches the launcher activity, opens
 * LoginFragment through the intro button, fills both fields and clicks login, returning without
 * waiting for the answer. One test follows a good login into TabBarActivity and clicks through its
 * tabs. The other expects an error dialog and no token.
 */
package com.android.vpn

import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.android.vpn.fragments.ServersMasterFragment
import com.android.vpn.fragments.SettingsFragment
import com.android.vpn.fragments.VPNFragment
import org.robolectric.Robolectric
import com.android.vpn.activities.TabBarActivity
import com.android.vpn.fragments.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** From the intro, "I already have an account", then a login against the stand-in's accounts. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Before
    fun setUp() = TestApp.useStandIn()

    private fun loginAs(user: String, password: String): FragmentActivity {
        val activity = TestApp.launch().get() as FragmentActivity
        activity.findViewById<Button>(R.id.goToLoginButton).performClick()
        TestApp.waitFor { activity.supportFragmentManager.fragments.any { it is LoginFragment } }
        activity.findViewById<EditText>(R.id.login_username).setText(user)
        activity.findViewById<EditText>(R.id.login_password).setText(password)
        val login = activity.findViewById<Button>(R.id.login_button)
        // The button must be enabled once both fields are filled, or the click would do nothing.
        assertTrue(login.isEnabled)
        login.performClick()
        return activity
    }

    @Test
    fun loginWithADataFileAccountReachesTheTabBarAndItsTabs() {
        loginAs("paid.user", "Paid#Pass1")
        var next: Intent? = null
        // Robolectric records startActivity without running it, so the test waits for the recorded
        // intent and builds the activity from it.
        assertTrue(TestApp.waitFor(30_000) { TestApp.startedActivity()?.also { next = it } != null })
        assertEquals(TabBarActivity::class.java.name, next!!.component!!.className)
        assertTrue(AppState.token.isNotEmpty())

        val tabBar = Robolectric.buildActivity(TabBarActivity::class.java, next).setup().get()
        val pager = tabBar.findViewById<ViewPager>(R.id.view_pager)
        // The visible page is the resumed fragment whose view is attached directly to the pager.
        fun shown(): Fragment? = tabBar.supportFragmentManager.fragments.firstOrNull {
            it.isResumed && it.view?.parent === pager
        }
        assertTrue(TestApp.waitFor { shown() is VPNFragment })
        // Home is clicked last, which checks switching back to the first page.
        for ((tab, page) in listOf(R.id.servers_tab to ServersMasterFragment::class.java,
            R.id.streaming_tab to ServersMasterFragment::class.java,
            R.id.settings_tab to SettingsFragment::class.java,
            R.id.home_tab to VPNFragment::class.java)) {
            tabBar.findViewById<Button>(tab).performClick()
            // The tab's resource name serves as the failure message.
            assertTrue(tabBar.resources.getResourceEntryName(tab), TestApp.waitFor { page.isInstance(shown()) })
        }
    }

    @Test
    fun aWrongPasswordShowsTheAppsError() {
        loginAs("paid.user", "wrong")
        assertTrue(TestApp.waitFor { ShadowDialog.getLatestDialog() is AlertDialog })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById(android.R.id.message))
        assertTrue(AppState.token.isEmpty())
        // Takes every recorded intent, so one left for TabBarActivity would fail the test.
        assertTrue(TestApp.drainStarted().none { it.component?.className == TabBarActivity::class.java.name })
    }
}
