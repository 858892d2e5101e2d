/*
 * Provides the shared steps for the content tests: starting the tab bar and waiting for its inbox
 * loads, letting pending requests answer before a test ends, and catching the screen a click
 * starts. next() polls the shadow application's queue of started activities. click drains that
 * queue first, so the intent it returns can only come from its own click. settingsRow builds on
 * click after switching to the Settings tab.
 */
package com.android.vpn.content

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.activities.TabBarActivity
import com.android.vpn.models.responses.MessageResponse
import com.android.vpn.viewmodels.MessagesViewModel
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Test helper for the content jobs: a logged-in start, the tab bar and the screens it opens. */
object ContentApp {

    /**
     * Starts the tab bar as the login does, and waits until the inbox loads of the login and of
     * the tab bar have answered (an answer is followed by a quiet second).
     */
    fun tabBar(): ActivityController<TabBarActivity> {
        // loaded holds the time of the latest inbox answer, with 0 meaning none has come yet.
        var loaded = 0L
        val observer = Observer<List<MessageResponse>> { loaded = System.currentTimeMillis() }
        MessagesViewModel.messages.observeForever(observer)
        // The reset is needed because observeForever hands the observer any value LiveData already
        // holds, and a leftover value must not count as an answer.
        loaded = 0L
        val controller = Robolectric.buildActivity(TabBarActivity::class.java).setup()
        // For example, answers at t=0 and t=400 ms leave loaded at 400, so the wait ends only
        // after t=1400 ms, once no answer has come for a full second.
        TestApp.waitFor { loaded > 0 && System.currentTimeMillis() - loaded > 1000 }
        // The observer is removed so it does not outlive the call and keep writing to the local
        // variable.
        MessagesViewModel.messages.removeObserver(observer)
        return controller
    }

    /**
     * Lets requests still under way answer before a test ends. Their answers arrive on the main
     * looper, which the next test starts afresh: an answer lost there would leave the app's
     * repositories waiting for it.
     */
    fun settle() {
        TestApp.waitFor(1500) { false }
    }

    /** The next screen started, waiting for it. */
    fun next(): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns from the queue, so each call consumes
        // one started screen.
        TestApp.waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it } != null }
        assertNotNull("a started screen", intent)
        return intent!!
    }

    /** Clicks [view] and returns the screen that click started. */
    fun click(view: View): Intent {
        // Drains intents started earlier so next() cannot return one of them.
        TestApp.drainStarted()
        view.performClick()
        return next()
    }

    fun click(activity: Activity, id: Int): Intent = click(activity.findViewById<View>(id))

    /** Opens the Settings tab and clicks one of its rows; returns the screen the row started. */
    fun settingsRow(tabBar: TabBarActivity, row: Int): Intent {
        tabBar.findViewById<View>(R.id.settings_tab).performClick()
        // The row exists and is shown only after the Settings tab has switched in, so the test
        // waits for it before clicking.
        assertTrue(TestApp.waitFor { tabBar.findViewById<View>(row)?.isShown == true })
        return click(tabBar, row)
    }
}
