/*
 * Checks the outward actions of the tab bar: FAQ loading per language, social center suggestions
 * and search, the share list, rating through a store app or the web, and the in-app update check.
 * setUp logs in and starts the tab bar before every test, and tearDown waits for answers still
 * under way. installApp registers apps with the shadow package manager so that share and rate
 * intents have somewhere to go. Screens opened by a click or a Settings row are started from the
 * intent that ContentApp returns.
 */
package com.android.vpn.content

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.activities.TabBarActivity
import com.android.vpn.activities.select.SocialShareListActivity
import com.android.vpn.models.Language
import com.android.vpn.utils.ViewNavigator
import com.android.vpn.viewmodels.InAppUpdateViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** FAQ, social center search, share, rate and update: the Settings and VPN tab's outward jobs. */
@RunWith(RobolectricTestRunner::class)
class InfoTest {
    /**
     * Set in setUp from the controller that ContentApp.tabBar returns.
     */
    private lateinit var tabBar: TabBarActivity

    @Before
    fun setUp() {
        TestApp.login("paid.user", "Paid#Pass1")
        tabBar = ContentApp.tabBar().get()
    }

    @After
    fun tearDown() = ContentApp.settle()

    /** A device app that takes [intent], as the package manager reports it. */
    private fun installApp(intent: Intent, pkg: String, label: String) {
        // Label and package are the values the share test later reads back from the list and from
        // the sent intent.
        val info = ResolveInfo().apply {
            nonLocalizedLabel = label
            activityInfo = ActivityInfo().apply {
                packageName = pkg
                name = "$pkg.ShareActivity"
                applicationInfo = ApplicationInfo().apply { packageName = pkg }
            }
        }
        // Registered on the shadow package manager, so queries for this intent report the app.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(intent, info)
    }

    @Test
    fun theFaqShowsTheEntriesOfTheUsersLanguage() {
        // TestApp.start launches the intent that the FAQ row started and returns its controller.
        val faq = TestApp.start<android.app.Activity>(ContentApp.settingsRow(tabBar, R.id.faq_field)).get()
        val container = faq.findViewById<ViewGroup>(R.id.container)
        // Exactly three entries are expected for the English FAQ.
        assertTrue(TestApp.waitFor { container.childCount == 3 })
        assertTrue(TestApp.describe(container).contains("How do I connect?"))
        assertEquals(View.GONE, faq.findViewById<View>(R.id.preloading).visibility)
        // A tap on a question opens its answer.
        val entry = container.getChildAt(0)
        val question = entry.findViewById<View>(R.id.questionLayout)
        // A down event then an up event at one point form a tap that goes through the view's touch
        // handling, rather than a direct click call.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            question.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        }
        assertEquals(View.VISIBLE, entry.findViewById<View>(R.id.answerLayout).visibility)

        // A language the server has no FAQ for leaves the list empty and shows the loading view.
        AppState.save(Language.FRENCH)
        val none = TestApp.start<android.app.Activity>(ContentApp.settingsRow(tabBar, R.id.faq_field)).get()
        assertTrue(TestApp.waitFor { none.findViewById<View>(R.id.preloading).visibility == View.VISIBLE })
        assertEquals(0, none.findViewById<ViewGroup>(R.id.container).childCount)
        AppState.save(Language.ENGLISH)
    }

    @Test
    fun theSocialCenterSuggestsAndSearches() {
        val center = TestApp.start<android.app.Activity>(ContentApp.click(tabBar, R.id.social_center)).get()
        val input = center.findViewById<AutoCompleteTextView>(R.id.start_page_input)
        // A query the suggestion service has nothing for opens no list.
        input.setText("qqq")
        // Two seconds give the suggestion request time to answer, and the popup must still be
        // closed afterwards.
        TestApp.waitFor(2000) { false }
        assertFalse(input.isPopupShowing)
        // Three letters or more list the service's suggestions.
        input.setText("encrypt")
        assertTrue(TestApp.waitFor { input.isPopupShowing })
        // The suggestions are compared as a list, so their order must match as well.
        assertEquals(listOf("encryption", "end-to-end encryption", "email encryption"),
            (0 until input.adapter.count).map { input.adapter.getItem(it) })

        input.setText("private search")

        // Drains earlier intents so next() returns the search that the Go action starts.
        TestApp.drainStarted()
        input.onEditorAction(EditorInfo.IME_ACTION_GO)
        val search = ContentApp.next()
        assertEquals(Intent.ACTION_VIEW, search.action)
        assertEquals("www.startpage.com", search.data!!.host)
        // The typed text, including its space, must come back unchanged as the query parameter.
        assertEquals("private search", search.data!!.getQueryParameter("query"))

        // An empty box searches nothing.
        input.setText("")
        input.onEditorAction(EditorInfo.IME_ACTION_GO)
        // No started screen means the empty box started nothing.
        assertNull(TestApp.startedActivity())
    }

    @Test
    fun shareSendsTheLinkToThePickedApp() {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
        // Two apps take the share intent, so the list has something to put both first and behind
        // the show-more row.
        installApp(share, "com.facebook.katana", "Facebook")
        installApp(share, "org.example.notes", "Notes")
        val screen = TestApp.start<SocialShareListActivity>(ContentApp.settingsRow(tabBar, R.id.action_share)).get()
        val list = screen.findViewById<RecyclerView>(R.id.list)
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) as ViewGroup }
        fun titles() = rows().map { it.findViewById<TextView>(R.id.display_name).text.toString() }

        // Excluded apps come first, the others behind a "show more" row.
        assertEquals(listOf("Facebook", screen.getString(R.string.Action_ShowMore)), titles())
        // The row's first child is the view that takes the click.
        rows()[1].getChildAt(0).performClick()
        assertTrue(TestApp.waitFor { titles() == listOf("Facebook", "Notes") })

        // Clicking the second row after expanding sends the share intent to that app's package.
        val sent = ContentApp.click(rows()[1].getChildAt(0))
        assertEquals("org.example.notes", sent.component!!.packageName)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://share.example/vpn"))
        // The share screen finishes once the link has been sent.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun rateOpensTheStoreOrElseItsWebPage() {
        // Without a store app the web page of the listing opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        installApp(ViewNavigator.webStoreIntent, "org.example.browser", "Browser")
        // An https scheme shows that the web page of the listing was chosen.
        assertEquals("https", ContentApp.settingsRow(tabBar, R.id.rate_app).data!!.scheme)

        // Once a store app resolves the market intent, the same row opens the market link instead.
        installApp(ViewNavigator.marketIntent, "org.example.store", "Store")
        assertEquals("market", ContentApp.click(tabBar, R.id.rate_app).data!!.scheme)
    }

    @Test
    fun theUpdateCheckFailsWithoutPlayAndTheAppCarriesOn() {
        // The tab bar asked Play for an update at its start; with no Play store nothing is offered.
        TestApp.waitFor(2000) { false }
        // A null value means no update answer was ever set.
        assertNull(InAppUpdateViewModel.isUpdateAvailable.value)
        assertNull(TestApp.startedActivity())
        // Opening another Settings row afterwards shows that the tab bar still works.
        ContentApp.settingsRow(tabBar, R.id.contact_support_field)
        assertFalse(tabBar.isFinishing)
    }
}
