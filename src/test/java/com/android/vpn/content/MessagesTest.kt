/*
 * Tests the inbox: messages that open by themselves when the tab bar starts, the Messages screen's
 * read, open and delete actions, and a failed refresh that keeps the saved inbox. setUp clears
 * stored messages so each test starts from the login's fresh load, and tearDown lets pending
 * answers arrive. State is checked through AppState.inbox and shownMessageIds. Server answers are
 * caught by an observer on MessagesViewModel.messages, which is registered and removed around each
 * use.
 */
package com.android.vpn.content

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.activities.FreeTrialActivity
import com.android.vpn.activities.GeneralMessageActivity
import com.android.vpn.activities.InAppMessageActivity
import com.android.vpn.activities.MessagesActivity
import com.android.vpn.models.responses.MessageResponse
import com.android.vpn.viewmodels.BaseViewModel
import com.android.vpn.viewmodels.MessagesViewModel
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.ServerSocket
import java.util.TimeZone

/** The inbox: loaded from the stand-in by the tab bar, shown by itself, read, opened and deleted. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {

    @Before
    fun setUp() = AppState.clearMessagesData()

    @After
    fun tearDown() = ContentApp.settle()

    @Test
    fun autoOpenMessagesShowOneAfterAnotherAtStart() {
        TestApp.login("expired.user", "Expired#Pass1")
        // Drains the intents from the login so that next() returns the first message the tab bar
        // opens.
        TestApp.drainStarted()
        var tabBar = ContentApp.tabBar()
        val renew = AppState.inbox.first { it.id == "renew-1" }
        // Expiry is read as seconds from now, in the device's time zone (joda's zone data loaded).
        assertTrue(renew.expires()!!.isAfter(DateTime.now().plusDays(29)))
        // The zone of the parsed expiry must be the device's default zone.
        assertEquals(TimeZone.getDefault().id, renew.expires()!!.zone.id)

        // First the plain message: a ga2 body, and no delete for a message that forbids it.
        val general = TestApp.start<GeneralMessageActivity>(ContentApp.next()).get()
        assertEquals("renew-1", general.message?.id)
        // A hidden action button means there is no delete for this message.
        assertEquals(View.GONE, general.findViewById<View>(R.id.action_button).visibility)
        assertTrue(shadowOf(general.findViewById<WebView>(R.id.web_view)).lastLoadDataWithBaseURL.data
            .contains("Your Premium plan has ended"))
        assertTrue(AppState.shownMessageIds.contains("renew-1"))
        // The opened flag is set by a request that answers later, so the test waits for it.
        assertTrue(TestApp.waitFor { AppState.inbox.first { it.id == "renew-1" }.isOpened == true })

        // The next start shows the in-app message over the tab bar, with its content items.
        tabBar.pause().stop().destroy()
        tabBar = ContentApp.tabBar()
        val inApp = TestApp.start<InAppMessageActivity>(ContentApp.next()).get()
        // Every child of the container is a TextView, and their texts are compared in order.
        val texts = (0 until inApp.findViewById<ViewGroup>(R.id.container).childCount)
            .map { (inApp.findViewById<ViewGroup>(R.id.container).getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("Renew now and connect to every location again.", "Renew"), texts)
        assertTrue(TestApp.waitFor { AppState.inbox.first { it.id == "renew-offer-1" }.isOpened == true })
        inApp.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(inApp.isFinishing)

        // Then the free-trial promotion, which the tab bar marks as shown and opened itself.
        tabBar.pause().stop().destroy()
        ContentApp.tabBar()
        val promo = TestApp.start<FreeTrialActivity>(ContentApp.next()).get()
        assertFalse(promo.isFinishing)
        assertTrue(AppState.shownMessageIds.contains("trial-1"))
        assertTrue(TestApp.waitFor { AppState.inbox.first { it.id == "trial-1" }.isOpened == true })
    }

    @Test
    fun theMessagesScreenMarksReadOpensAndDeletes() {
        TestApp.login("free.user", "Free#Pass1")
        val tabBar = ContentApp.tabBar().get()
        val screen = TestApp.start<MessagesActivity>(ContentApp.settingsRow(tabBar, R.id.messages_field)).get()
        val list = screen.findViewById<RecyclerView>(R.id.list)
        // The result is not asserted, since row() below fails on its own if a row is missing.
        TestApp.waitFor { list.childCount == 2 }
        fun row(title: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.message_title).text == title }
        // A row is one line high and its title has room beside the icons.
        assertTrue(row("Welcome").findViewById<TextView>(R.id.message_title).width > 0)
        // With two rows, half the list's height is the bound, so a row grown by a wrapped title
        // fails the check.
        assertTrue(row("Welcome").height < list.height / 2)

        row("Welcome").findViewById<View>(R.id.mark_read).performClick()
        // Only the clicked row's message becomes read; the other stays unread.
        assertTrue(TestApp.waitFor { AppState.inbox.first { it.id == "welcome-1" }.isRead == true })
        assertFalse(AppState.inbox.first { it.id == "upgrade-1" }.isRead == true)

        // Opening renders the BBCode body as HTML and marks the message opened.
        val message = TestApp.start<GeneralMessageActivity>(
            ContentApp.click(row("Welcome").findViewById(R.id.root_layout))).get()
        val html = shadowOf(message.findViewById<WebView>(R.id.web_view)).lastLoadDataWithBaseURL.data
        // The HTML is passed as the assertion message so that a failure shows the rendered page.
        assertTrue(html, html.contains("<b>Welcome!</b>"))
        assertTrue(TestApp.waitFor { AppState.inbox.first { it.id == "welcome-1" }.isOpened == true })

        // Deleting asks first, then the stand-in deletes it and the screen closes.
        message.findViewById<View>(R.id.action_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(TestApp.waitFor { message.isFinishing })
        // After the delete the saved inbox holds only the other message.
        assertEquals(listOf("upgrade-1"), AppState.inbox.map { it.id })

        // A fresh load from the server no longer holds it.
        var reloaded: List<String>? = null
        val observer = Observer<List<MessageResponse>> { reloaded = it.map { m -> m.id!! } }
        MessagesViewModel.messages.observeForever(observer)
        // The reset is needed because observeForever delivers any value already held, and that
        // value would end the wait before the reload answers.
        reloaded = null
        MessagesViewModel().getInbox(false)
        assertTrue(TestApp.waitFor { reloaded != null })
        MessagesViewModel.messages.removeObserver(observer)
        assertEquals(listOf("upgrade-1"), reloaded)
    }

    @Test
    fun aFailedRefreshKeepsTheSavedInbox() {
        TestApp.login("free.user", "Free#Pass1")
        assertTrue(TestApp.waitFor { AppState.inbox.size == 2 })
        // The forced refresh reaches no server: nothing listens on that port.
        val closed = ServerSocket(0).use { it.localPort }
        TestApp.useApiBase("http://127.0.0.1:$closed/")
        var failed = false
        val observer = Observer<Boolean> { failed = it }
        BaseViewModel.noNetworkError.observeForever(observer)
        // The refusal surfaces on BaseViewModel.noNetworkError, which the observer above copies
        // into failed.
        MessagesViewModel().getInbox(false)
        assertTrue(TestApp.waitFor { failed })
        BaseViewModel.noNetworkError.removeObserver(observer)
        // The API base is restored before the final check so later requests reach the server
        // again.
        TestApp.useStandIn()
        // A set is compared because the order of the saved inbox is not what this test checks.
        assertEquals(setOf("welcome-1", "upgrade-1"), AppState.inbox.map { it.id }.toSet())
    }
}
