/*
 * Drives the account flows end to end under Robolectric. Each test logs in through AccountApp,
 * opens the tab bar or the login screen and clicks real views, then checks AppState and which
 * screens were started. AccountApp.reset before each test and finish after it bound the shared app
 * state, so no test may rely on another's login. TestApp.waitFor polls a condition and reports
 * whether it came true. With a condition that is always false it simply lets its timeout pass,
 * which makes it a fixed pause.
 */
package com.android.vpn.account

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.activities.LoginActivity
import com.android.vpn.activities.PlanSelectionActivity
import com.android.vpn.activities.TabBarActivity
import com.android.vpn.activities.WebViewActivity
import com.android.vpn.fragments.LoginFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The session: refresh from the VPN tab, forced logout on 403, logout from Settings, migration, forgot password. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {

    @Before
    fun setUp() = AccountApp.reset()

    @After
    fun tearDown() = AccountApp.finish()

    /**
     * Returns the upgrade button's label once the yellow notification is visible, or null if
     * waitFor gives up first. A missing banner therefore fails the comparing assertEquals instead
     * of hanging the test.
     */
    private fun yellowBanner(tabs: TabBarActivity): String? =
        if (TestApp.waitFor { tabs.findViewById<View>(R.id.yellowNotification).visibility == View.VISIBLE })
            tabs.findViewById<TextView>(R.id.upgradeButton).text.toString() else null

    @Test
    fun theVpnTabReloadsUserConfigurationAndBandwidth() {
        AccountApp.loginAs("free.user", "Free#Pass1")
        // Stored user, bandwidth and configuration are cleared after login, so the checks below
        // pass only once the tab bar has loaded them again itself.
        AppState.clearUserData()
        val tabs = AccountApp.open(TabBarActivity::class.java)
        // Both the user name and a positive bandwidth must arrive, since the two come back from
        // separate loads.
        assertTrue(TestApp.waitFor { AppState.user.username == "free.user" && AppState.bandwidth.availableBandwidth > 0 })
        assertTrue(AppState.user.canConnect && AppState.configuration.hasBwLimit)
        // A user who can connect but has a bandwidth limit is offered the upgrade label on the
        // banner.
        assertEquals(tabs.getString(R.string.Action_Upgrade), yellowBanner(tabs))
    }

    @Test
    fun anExpiredPlanCannotConnectAndIsOfferedRenewal() {
        AccountApp.loginAs("expired.user", "Expired#Pass1")
        val tabs = AccountApp.open(TabBarActivity::class.java)
        // For an expired plan the same banner carries the renew label instead of the upgrade one.
        assertEquals(tabs.getString(R.string.AccountExpiredWindow_RenewNow), yellowBanner(tabs))
        assertFalse(AppState.user.canConnect)
        // Connecting is refused: the connect button opens plan selection, no VPN starts.
        tabs.findViewById<View>(R.id.toggle_protection_button).performClick()
        assertNotNull(AccountApp.awaitStarted(PlanSelectionActivity::class.java))
        assertFalse(com.android.vpn.MyApplication.isVpnConnected)
    }

    @Test
    fun aSessionEndedOnTheServerForcesALogout() {
        AccountApp.loginAs("paid.user", "Paid#Pass1")
        val tabs = AccountApp.open(TabBarActivity::class.java)
        // A one-second pause lets the tab bar's start-up requests answer before the session is
        // ended behind the app's back.
        TestApp.waitFor(1000) { false }
        // Logging out straight through the API with the app's own token ends the session on the
        // server while the app still holds that token.
        assertEquals(200, AccountApp.api("GET", "v1/user/logout", AppState.token))
        // Leaving the VPN tab and coming back to it makes the tab request again with the now-dead
        // token. The server's refusal of that request is what must force the logout.
        tabs.findViewById<View>(R.id.servers_tab).performClick()
        tabs.findViewById<View>(R.id.home_tab).performClick()
        val login = AccountApp.awaitStarted(LoginActivity::class.java)
        assertNotNull(login)
        // The login screen must be started with FLAG_ACTIVITY_CLEAR_TASK so back cannot return to
        // the tab bar, and the stored token must be emptied.
        assertTrue(login!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals("", AppState.token)
    }

    @Test
    fun logoutFromSettingsEndsTheSessionOnTheServer() {
        AccountApp.loginAs("paid.user", "Paid#Pass1")
        // The token is kept so it can be tried against the server after the logout.
        val token = AppState.token
        val tabs = AccountApp.open(TabBarActivity::class.java)
        tabs.findViewById<View>(R.id.settings_tab).performClick()
        // A half-second pause lets the Settings tab show its rows before the logout row is
        // clicked.
        TestApp.waitFor(500) { false }
        tabs.findViewById<View>(R.id.logout_field).performClick()
        // Confirms the logout by pressing the first dialog that is showing.
        AccountApp.press(AccountApp.awaitDialog { it.isShowing }!!)
        assertNotNull(AccountApp.awaitStarted(LoginActivity::class.java))
        assertEquals("", AppState.token)
        // A 403 for the old token shows that the server ended the session, not only the app.
        assertEquals(403, AccountApp.api("GET", "v2/user", token))
    }

    /** An account flagged for migration is migrated by the server's job when the tab bar opens, then logged in again. */
    @Test
    fun aFlaggedAccountIsMigratedAndLoggedInAgain() {
        AccountApp.loginAs("legacy.user", "Legacy#Pass1")
        assertTrue(AppState.user.shouldMigrate)
        // The pre-migration token is kept to prove that a new one is issued.
        val token = AppState.token
        AccountApp.open(TabBarActivity::class.java)
        // A non-empty token that differs from the old one, together with a loaded plan, shows that
        // the login after migration has completed.
        assertTrue(TestApp.waitFor { AppState.token.isNotEmpty() && AppState.token != token && AppState.configuration.plan != null })
        assertFalse(AppState.user.shouldMigrate)
        assertEquals("legacy.user", AppState.getUserName())
        assertNotEquals(token, AppState.token)
    }

    @Test
    fun forgotPasswordOpensTheResetPage() {
        val intro = AccountApp.launch() as LoginActivity
        intro.findViewById<View>(R.id.goToLoginButton).performClick()
        // The forgot-password button exists only once the login fragment has been added, so the
        // test waits for the fragment first.
        assertTrue(TestApp.waitFor { intro.supportFragmentManager.fragments.any { it is LoginFragment } })
        intro.findViewById<View>(R.id.forgot_password_button).performClick()
        val page = AccountApp.follow(WebViewActivity::class.java)
        // The expected address is the forgot-password string resource filled with the language
        // code en.
        val url = page.getString(R.string.forgot_pass_url, "en")
        assertTrue(TestApp.waitFor { page.findViewById<WebView>(R.id.web_view) != null })
        // lastLoadedUrl on the web view's shadow is the last address the screen asked it to load.
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertEquals(page.getString(R.string.Action_ForgotPassword), page.findViewById<TextView>(R.id.title).text.toString())
    }
}
