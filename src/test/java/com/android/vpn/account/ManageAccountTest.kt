/*
 * Covers the manage-account screen reached from the Settings tab: the detail rows, the
 * subscription and member-area links, setting credentials on a device account, and deleting an
 * account. manageAccountOf logs in, opens the tabs, switches to Settings and follows the start of
 * ManageAccountActivity. The row and shown extensions read the screen's settings rows, and every
 * flow is checked through started intents, dialogs and AppState.
 */
package com.android.vpn.account

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.activities.LoginActivity
import com.android.vpn.activities.ManageAccountActivity
import com.android.vpn.activities.TabBarActivity
import com.android.vpn.viewmodels.UserViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Manage account, opened from the Settings tab: details, subscriptions link, credentials, delete. */
@RunWith(RobolectricTestRunner::class)
class ManageAccountTest {

    @Before
    fun setUp() = AccountApp.reset()

    @After
    fun tearDown() = AccountApp.finish()

    private fun manageAccountOf(user: String, password: String): ManageAccountActivity {
        AccountApp.loginAs(user, password)
        val tabs = AccountApp.open(TabBarActivity::class.java)
        tabs.findViewById<View>(R.id.settings_tab).performClick()
        // Half a second with nothing to match, so the Settings tab's content is in place before
        // the manage-account row is looked up.
        TestApp.waitFor(500) { false }
        tabs.findViewById<View>(R.id.manage_account_field).performClick()
        return AccountApp.follow(ManageAccountActivity::class.java)
    }

    /**
     * Each detail row is a settings field whose value sits in its settings_field_description
     * child.
     */
    private fun Activity.row(id: Int): String =
        findViewById<View>(id).findViewById<TextView>(R.id.settings_field_description).text.toString()

    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun detailsOfAPaidPlanAndItsSubscriptionLinks() {
        val screen = manageAccountOf("paid.user", "Paid#Pass1")
        assertEquals("Premium", screen.row(R.id.plan_field))
        assertEquals("paid.user", screen.row(R.id.username_field))
        // Only the shape is checked: two digits, a word and four digits, because the expiry comes
        // from the server.
        assertTrue(screen.row(R.id.expiry_field).matches(Regex("\\d{2} \\w+ \\d{4}")))
        // The credentials row shows only for accounts that can still set credentials, and this
        // user already has them.
        assertFalse("credentials are set", screen.shown(R.id.credentials_center_field))

        screen.findViewById<View>(R.id.subscription_center_field).performClick()
        // openedLink takes the newest ACTION_VIEW intent, so each click is checked right after it
        // is made.
        assertEquals("market://subscriptions?package=com.example.vpn", AccountApp.openedLink())
        // A subscription in force is cancelled in the member area, not deleted in the app.
        screen.findViewById<View>(R.id.delete_account).performClick()
        assertEquals("https://member.provider.example/en/settings", AccountApp.openedLink())
        // The delete button opened a link instead of deleting, so the session remains.
        assertEquals("paid.user", AppState.getUserName())
    }

    @Test
    fun anEndedPlanShowsAsExpired() {
        val screen = manageAccountOf("expired.user", "Expired#Pass1")
        // An expired plan shows the expired dialog's title in place of a date, without its
        // exclamation mark.
        assertEquals(screen.getString(R.string.PaidPlanExpiredDialog_Title_Text).replace("!", ""), screen.row(R.id.expiry_field))
    }

    @Test
    fun settingCredentialsRunsTheJobAndLogsInWithThem() {
        val screen = manageAccountOf("device.user", "Device#Pass1")
        assertTrue(screen.shown(R.id.credentials_center_field))
        screen.findViewById<View>(R.id.credentials_center_field).performClick()
        // The first dialog has both negative and positive buttons; pressing positive leads on to
        // the credentials form.
        AccountApp.awaitDialog { it.findViewById<View>(R.id.btn_negative) != null }!!
            .findViewById<View>(R.id.btn_positive).performClick()
        val form = AccountApp.awaitDialog { it.findViewById<View>(R.id.emailEditText) != null }!!
        // Fills the same form each time with one fixed password and its confirmation, varying only
        // the username.
        fun submit(username: String) {
            form.findViewById<EditText>(R.id.usernameEditText).setText(username)
            form.findViewById<EditText>(R.id.passwordEditText).setText("Owner#Pass1")
            form.findViewById<EditText>(R.id.confirmPasswordEditText).setText("Owner#Pass1")
            form.findViewById<View>(R.id.btn_save).performClick()
        }
        // A taken name leaves the form open with an error on the username field, so the second
        // submit reuses the same form.
        submit("paid.user")
        val username = form.findViewById<EditText>(R.id.usernameEditText)
        assertTrue(TestApp.waitFor { username.error != null })
        assertEquals("This username is taken", username.error.toString())

        submit("device.owner")
        // After a successful save an info dialog shows, and confirming it leads on to the main
        // screen.
        AccountApp.awaitDialog { it.findViewById<View>(R.id.info_message) != null }!!
            .findViewById<View>(R.id.btn_positive).performClick()
        assertNotNull(AccountApp.awaitStarted(TabBarActivity::class.java))
        assertEquals("device.owner", AppState.getUserName())
        // canSetCredentials updates only when the refreshed user arrives, which can be after the
        // main screen starts, hence the wait.
        assertTrue(TestApp.waitFor { !AppState.user.canSetCredentials })
    }

    @Test
    fun deletingTheAccountLogsOutAndItsLoginIsRefused() {
        val screen = manageAccountOf("leaving.user", "Leaving#Pass1")
        screen.findViewById<View>(R.id.delete_account).performClick()
        // Deleting needs two confirmations in this order: first the delete itself, then the
        // reminder to check subscriptions.
        AccountApp.press(AccountApp.awaitAlert(screen.getString(R.string.Settings_ConfirmAccountDelete))!!)
        AccountApp.press(AccountApp.awaitAlert(screen.getString(R.string.Settings_CheckSubsBeforeDelete))!!)
        assertNotNull(AccountApp.awaitStarted(LoginActivity::class.java))
        assertEquals("", AppState.token)

        var refused = false
        // Any value emitted on the shared error LiveData counts as a refusal.
        UserViewModel.loginRequestError.observeForever { refused = true }
        UserViewModel().login(false, "leaving.user", "Leaving#Pass1")
        assertTrue(TestApp.waitFor { refused })
        assertEquals("", AppState.token)
    }
}
