/*
 * Drives the free-trial and free-plan renewal flows through real activities, with AccountApp.reset
 * before each test and finish after it. startFreePlan taps through the intro and the plans screen;
 * each test then judges the outcome by the TabBarActivity being started, a dialog, or the session
 * in AppState. The referrer test hands ReferrerViewModel a local InstallReferrerClient that
 * answers OK at once and counts its connections.
 */
package com.android.vpn.account

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.activities.OnboardingPlansActivity
import com.android.vpn.activities.PlanSelectionActivity
import com.android.vpn.activities.TabBarActivity
import com.android.vpn.repositories.JobRepository
import com.android.vpn.utils.Preferences
import com.android.vpn.viewmodels.ReferrerViewModel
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Free plan and free trial: from the intro's "Start free", and the extension of an ended plan. */
@RunWith(RobolectricTestRunner::class)
class FreePlanTest {

    @Before
    fun setUp() = AccountApp.reset()

    @After
    fun tearDown() = AccountApp.finish()

    /** Intro, "Start free", the free plan chosen and started: the trial job runs and its account logs in. */
    private fun startFreePlan(): OnboardingPlansActivity {
        // The intro's "Start free" button starts OnboardingPlansActivity, which follow builds from
        // the started intent.
        AccountApp.launch().findViewById<View>(R.id.freeTrialButton).performClick()
        val plans = AccountApp.follow(OnboardingPlansActivity::class.java)
        // The free plan is chosen before start, so the start button runs the trial job instead of
        // a purchase.
        plans.findViewById<View>(R.id.free_button_layout).performClick()
        plans.findViewById<View>(R.id.start_button).performClick()
        return plans
    }

    @Test
    fun theFreePlanCreatesATrialAccountAndLogsIn() {
        startFreePlan()
        // The main screen being started marks the end of the trial job and the login, so AppState
        // is read only after it.
        assertNotNull(AccountApp.awaitStarted(TabBarActivity::class.java))
        assertTrue(AppState.token.isNotEmpty())
        // The username is passed as the message, so a failure shows the name that was actually
        // given.
        assertTrue(AppState.getUserName(), AppState.getUserName().startsWith("free-"))
        assertTrue(AppState.user.isFree && AppState.user.canConnect)
    }

    @Test
    fun cancellingTheTrialLogsNothingIn() {
        startFreePlan()
        // This waits for the job to be running, so that the cancel below lands mid-job rather than
        // after it.
        assertTrue(TestApp.waitFor { JobRepository.instance().isLoading })
        // The user closes the progress while the job runs, then confirms the cancel.
        ShadowDialog.getLatestDialog().cancel()
        AccountApp.press(AccountApp.awaitAlert(RuntimeEnvironment.getApplication().getString(R.string.FreeTrial_Cancel))!!, DialogInterface.BUTTON_POSITIVE)
        assertTrue(TestApp.waitFor { !JobRepository.instance().isLoading })
        // A full second with nothing to match, so that a main screen started late would still be
        // seen by wasStarted.
        TestApp.waitFor(1000) { false }
        assertFalse(AccountApp.wasStarted(TabBarActivity::class.java))
        assertEquals("", AppState.token)
    }

    @Test
    fun aSecondTrialOnTheSameDeviceShowsTheFailedJob() {
        startFreePlan()
        assertNotNull(AccountApp.awaitStarted(TabBarActivity::class.java))
        // Only the session ends; reset is not called again, so the second trial comes from the
        // same device identifier.
        UserViewModel().logout(true)
        startFreePlan()
        // The match is on part of the failed job's message, since the full text comes from the
        // server.
        assertNotNull(AccountApp.awaitAlert("already exists for this device"))
        assertFalse(AccountApp.wasStarted(TabBarActivity::class.java))
        assertEquals("", AppState.token)
    }

    /** An ended plan: the VPN tab offers renewal, plan selection extends it to the free plan and logs in again. */
    @Test
    fun anEndedPlanIsExtendedFromTheRenewBanner() {
        AccountApp.loginAs("lapsed.user", "Lapsed#Pass1")
        // This is the precondition the renewal depends on: the logged-in plan has ended.
        assertFalse(AppState.user.canConnect)
        val tabs = AccountApp.open(TabBarActivity::class.java)
        // The yellow banner appears once the VPN tab knows the plan has ended; its upgrade button
        // leads to plan selection.
        assertTrue(TestApp.waitFor { tabs.findViewById<View>(R.id.yellowNotification).visibility == View.VISIBLE })
        tabs.findViewById<View>(R.id.upgradeButton).performClick()
        val selection = AccountApp.follow(PlanSelectionActivity::class.java)
        // The plans layout shows once the plans have loaded, and quotaButton is in it.
        assertTrue(TestApp.waitFor { selection.findViewById<View>(R.id.plansLayout).visibility == View.VISIBLE })
        selection.findViewById<View>(R.id.quotaButton).performClick()
        val main = AccountApp.awaitStarted(TabBarActivity::class.java)
        assertNotNull(main)
        // The default is true, so this fails both when the extra is true and when it is missing.
        assertFalse(main!!.getBooleanExtra(PlanSelectionActivity.OPEN_UPGRADE, true))
        assertEquals("lapsed.user", AppState.getUserName())
        assertTrue(AppState.user.canConnect && AppState.user.isFree)
    }

    /** The Play install referrer is kept where the trial request reads it (REFERRER), and looked up once. */
    @Test
    fun theInstallReferrerIsKeptForTheTrialRequest() {
        // With no referrer held in AppState, the view model goes to the referrer service.
        AppState.referrer = null
        val store = PlayReferrer("utm_source=partner&utm_campaign=spring")
        ReferrerViewModel().getReferrerInfoIfNecessary(store)
        assertEquals("utm_source=partner&utm_campaign=spring", Preferences.get("REFERRER"))
        // The second call finds the referrer already kept, so the connection count stays at 1.
        ReferrerViewModel().getReferrerInfoIfNecessary(store)
        assertEquals(1, store.connections)
    }

    /** What the Play Store's referrer service answers; this machine has no store. */
    private class PlayReferrer(private val referrer: String) : InstallReferrerClient() {
        /**
         * Counts startConnection calls, so the test can tell whether a lookup happened.
         */
        var connections = 0
        private var ready = false
        /**
         * Answers synchronously with OK, so the referrer is read before getReferrerInfoIfNecessary
         * returns.
         */
        override fun startConnection(listener: InstallReferrerStateListener) {
            connections++
            ready = true
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK)
        }
        override fun endConnection() { ready = false }
        override fun isReady() = ready
        /**
         * The Bundle uses the install_referrer key that ReferrerDetails reads its referrer string
         * from.
         */
        override fun getInstallReferrer() = ReferrerDetails(Bundle().apply { putString("install_referrer", referrer) })
    }
}
