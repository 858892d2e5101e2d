/*
 * Robolectric test that points the app at the local ApiServer, launches the manifest's launcher
 * activity and waits for TutorialFragment. It prints the visible view tree and saves a screenshot,
 * which native graphics mode draws with real pixels. It then checks the activity class, the
 * application instance and the existing-user text.
 */
package com.android.vpn

import com.android.vpn.activities.LoginActivity
import com.android.vpn.fragments.TutorialFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start: Android loads MyApplication, then the launcher activity; the intro shows. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun startShowsTheIntro() {
        TestApp.useStandIn()
        val activity = TestApp.launch().get()
        // The result is not asserted here; the assertions below check the fragment again.
        TestApp.waitFor { activity.supportFragmentManager().fragments.any { it is TutorialFragment } }
        val screen = TestApp.describe(activity.window.decorView)
        println("Screen of ${activity.javaClass.simpleName}:\n$screen")
        TestApp.screenshot(activity, File("target/screenshots/start.png"))

        assertTrue(activity is LoginActivity)
        assertTrue(MyApplication.get() === activity.application)
        assertTrue(activity.supportFragmentManager().fragments.any { it is TutorialFragment })
        assertTrue(screen, screen.contains(activity.getString(R.string.Onboard_ExistingUser)))
    }

    /**
     * Casts to FragmentActivity, since launch returns a plain Activity.
     */
    private fun android.app.Activity.supportFragmentManager() =
        (this as androidx.fragment.app.FragmentActivity).supportFragmentManager
}
