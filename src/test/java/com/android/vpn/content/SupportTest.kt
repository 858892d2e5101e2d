/*
 * Exercises the support screens: a ticket from Contact support and its field checks, a problem
 * report sent through the Sentry managers, and sharing debug logs through the file provider.
 * contactSupport logs in, opens the screen from Settings and waits for the account e-mail to fill
 * in. kept locates the files where the API server writes what it received, and tests read their
 * last lines to check what was sent. A nanoTime suffix makes each sent title or comment unique, so
 * a line left by an earlier run cannot match.
 */
package com.android.vpn.content

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.activities.ContactSupportActivity
import com.android.vpn.activities.ReportProblemActivity
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.CustomSentryManager
import com.android.vpn.utils.SentryType
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Contact support, report a problem and send debug logs, each from the screen that offers it. */
@RunWith(RobolectricTestRunner::class)
class SupportTest {

    @After
    fun tearDown() = ContentApp.settle()

    /**
     * Returns only after the e-mail field is filled, so a later field check cannot race that load.
     */
    private fun contactSupport(): ContactSupportActivity {
        TestApp.login("paid.user", "Paid#Pass1")
        val tabBar = ContentApp.tabBar().get()
        val screen = TestApp.start<ContactSupportActivity>(ContentApp.settingsRow(tabBar, R.id.contact_support_field)).get()
        // The e-mail comes from the account on the stand-in.
        assertTrue(TestApp.waitFor { screen.findViewById<EditText>(R.id.user_email).text.toString() == "paid.user@example.com" })
        return screen
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * as? gives null when there is no dialog or the latest one is not an AlertDialog.
     */
    private fun lastDialog() = ShadowDialog.getLatestDialog() as? AlertDialog

    /** A file where the stand-in keeps what it received: the system property's path, else <tmp>/name. */
    private fun kept(property: String, name: String) = File(System.getProperty(property) ?: File(System.getProperty("java.io.tmpdir"), name).path)

    @Test
    fun aSupportTicketIsSentAndStored() {
        val screen = contactSupport()
        val title = "Cannot connect ${System.nanoTime()}"
        screen.type(R.id.report_title, title)
        screen.type(R.id.report_description, "The connection stops after a minute.")
        screen.findViewById<View>(R.id.send_button).performClick()
        // Sending waits for the positive button of the confirmation dialog.
        lastDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        assertTrue(TestApp.waitFor { screen.isFinishing })
        // The screen reports RESULT_OK to its caller when the ticket has been sent.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The last line is the newest ticket the server received.
        val stored = kept("apiserver.tickets", "apiserver-tickets.jsonl").readLines().last()
        // The stored line must hold the title, the account e-mail and the device_info.txt
        // attachment, and it is passed as the message so a failure shows it.
        assertTrue(stored, stored.contains(title) && stored.contains("paid.user@example.com") && stored.contains("device_info.txt"))
    }

    @Test
    fun emptyOrWrongFieldsAreRefusedWithTheAppsMessages() {
        val screen = contactSupport()
        // Resetting means lastDialog only sees dialogs opened by this click.
        ShadowDialog.reset()
        screen.type(R.id.user_email, "not-an-address")
        screen.type(R.id.report_description, "Something")
        screen.findViewById<View>(R.id.send_button).performClick()
        // The title was left empty, so its error appears once validation has run.
        TestApp.waitFor { screen.findViewById<EditText>(R.id.report_title).error != null }

        assertEquals(screen.getString(R.string.ContactSupportPage_ValidationInvalidEmail),
            screen.findViewById<EditText>(R.id.user_email).error?.toString())
        assertEquals(screen.getString(R.string.ContactSupportPage_ValidationTitle),
            screen.findViewById<EditText>(R.id.report_title).error?.toString())
        // No dialog means the send was never offered for confirmation.
        assertNull(lastDialog())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aProblemReportGoesThroughSentryAndClosesTheScreen() {
        TestApp.login("paid.user", "Paid#Pass1")
        val tabBar = ContentApp.tabBar().get()
        val screen = TestApp.start<ReportProblemActivity>(ContentApp.click(tabBar, R.id.report_bug)).get()

        // A broken-website report needs its URL: without it nothing is sent.
        screen.findViewById<View>(R.id.send_button).performClick()
        assertEquals(screen.getString(R.string.BugPopup_UrlWatermark), screen.findViewById<EditText>(R.id.report_url).error?.toString())
        // The type stays GLOBAL because nothing was sent.
        assertEquals(SentryType.GLOBAL, CustomSentryManager.currentType)

        // A bug report needs a description only; it is sent to the bug-report project.
        screen.findViewById<Spinner>(R.id.report_title).setSelection(2)
        TestApp.waitFor { screen.findViewById<EditText>(R.id.report_url).visibility == View.GONE }
        val comment = "The map does not load. ${System.nanoTime()}"
        screen.type(R.id.report_description, comment)
        screen.findViewById<View>(R.id.send_button).performClick()
        // The switch to the bug-report project happens as soon as send is clicked.
        assertEquals(SentryType.REPORT_BUG, CustomSentryManager.currentType)
        // The event is captured one second later, then the global project is set up again.
        assertTrue(TestApp.waitFor { CustomSentryManager.currentType == SentryType.GLOBAL })

        // Closing the dialog also finishes the report screen.
        lastDialog()!!.findViewById<View>(R.id.closeButton)!!.performClick()
        assertTrue(screen.isFinishing)

        // The event and the comment as its feedback reach the bug-report project of the stand-in.
        val reports = kept("apiserver.reports", "apiserver-reports.jsonl")
        // Each line is parsed as one JSON object, and a file not yet created counts as no lines.
        fun received() = if (reports.exists()) reports.readLines().map { JsonParser.parseString(it).asJsonObject } else emptyList()
        var feedback: JsonObject? = null
        // Delivery to the server is asynchronous, so the test waits up to 20 seconds.
        assertTrue(TestApp.waitFor(20_000) {
            // lastOrNull takes the newest feedback whose comment equals this run's unique text.
            feedback = received().lastOrNull { it["type"].asString == "user_report" && it["payload"].asJsonObject["comments"]?.asString == comment }
            feedback != null
        })
        // single requires exactly one event sharing the feedback's event_id, which ties the
        // comment to its event.
        val event = received().single { it["type"].asString == "event" && it["event_id"] == feedback!!["event_id"] }
        assertEquals("39", event["project"].asString)
        // The event's message must equal the text of the report kind chosen in the spinner.
        assertEquals(screen.selectedItem.toString(),
            event["payload"].asJsonObject["message"].asJsonObject["formatted"].asString)
    }

    @Test
    fun debugLogsAreSharedThroughTheFileProvider() {
        val screen = contactSupport()
        AppLogger.i("SupportTest", "a line for the shared log")
        screen.findViewById<View>(R.id.sendLogsButton).performClick()
        // Drains earlier intents before confirming so that next() returns the chooser.
        TestApp.drainStarted()
        lastDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        val chooser = ContentApp.next()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        val files = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The entry whose last path segment is the log file name is the app's own log among the
        // shared files.
        val appLog = files.first { it.lastPathSegment == AppLogger.FILE_NAME }
        assertEquals("hideme.android.vpn.fileprovider", appLog.authority)
        // The provider resolves the link to the app's log file, which holds the logged line.
        screen.contentResolver.query(appLog, null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(AppLogger.FILE_NAME, it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)))
        }
        // The file in filesDir is read directly to show that it holds the line logged above.
        assertTrue(File(screen.filesDir, AppLogger.FILE_NAME).readText().contains("a line for the shared log"))
    }
}
