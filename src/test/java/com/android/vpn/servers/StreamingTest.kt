/*
 * Checks the Streaming tab for two plans through ServersSession. Each test logs in, opens the
 * streaming tab, takes page 1 of the master fragment's adapter, and compares its rows with what
 * ServersViewModel loaded. session.finish runs after every test, so no tunnel or pending call is
 * left for the next one.
 */
package com.android.vpn.servers

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.fragments.StreamServersFragment
import com.android.vpn.viewmodels.ServersViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Streaming tab, its stream servers and the "request a location" survey item. */
@RunWith(RobolectricTestRunner::class)
class StreamingTest {
    private val session = ServersSession()

    /**
     * Runs even when an assertion failed, so a broken test still leaves the session quiet.
     */
    @After
    fun tearDown() = session.finish()

    @Test
    fun theStreamingTabListsStreamServersAndOpensTheSurvey() {
        session.login()
        val master = session.openTab(R.id.streaming_tab)!!
        // Page 1 of this tab's adapter is the stream page.
        val page = master.adapter!!.getItem(1) as StreamServersFragment
        // Waits up to 5 s for the list to fill before comparing it.
        assertTrue(session.pump(5000) { session.rows(page).isNotEmpty() })
        val streamServers = ServersViewModel.servers.value!!.filter { it.isStream }.map { it.displayName!! }
        // The expected order is the stream servers' display names sorted with a Collator for the
        // app locale, not a plain string sort.
        assertEquals(streamServers.sortedWith(java.text.Collator.getInstance(AppState.locale)), session.rows(page))
        // Makes the filter meaningful: the loaded list also holds ordinary servers, and none of
        // them may show on this page.
        assertTrue(ServersViewModel.servers.value!!.any { !it.isStream && !it.isDefaultServer })
        // Sorting is offered on the standard page only.
        assertEquals(false, master.requireView().findViewById<View>(R.id.sortButton).isEnabled)

        val survey = page.surveyHeader!!
        assertEquals(page.getString(R.string.Servers_RequestLocation_Title), survey.findViewById<TextView>(R.id.title).text.toString())
        survey.performClick()
        // The survey row opens a VIEW intent whose data is the configuration's survey URL.
        val opened = TestApp.startedActivity()!!
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(AppState.configuration.surveyUrl, opened.dataString)
    }

    @Test
    fun aPlanWithoutStreamingShowsTheLoadError() {
        session.login("free.user", "Free#Pass1")
        // The free plan has no streaming, so this page gets no rows.
        val page = session.openTab(R.id.streaming_tab)!!.adapter!!.getItem(1)
        session.pump(1000)
        assertEquals(emptyList<String>(), session.rows(page))
        val error = page.requireView().findViewById<TextView>(R.id.empty_list)
        // The empty_list view turns visible and carries the load-error text.
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(page.getString(R.string.Message_CouldntLoadNetworksError), error.text.toString())
    }
}
