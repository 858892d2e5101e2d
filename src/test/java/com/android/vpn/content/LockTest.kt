/*
 * Walks through setting a PIN on the Lock app screen and being asked for it after the app leaves
 * and returns. processImportance makes the shadow ActivityManager report this process as
 * foreground or cached. The test uses it to signal leaving and returning around the tab bar's stop
 * and restart. tearDown sets it back to foreground so later tests start as a foreground app, and
 * biometrics are switched off on the shadow BiometricManager before the login.
 */
package com.android.vpn.content

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.hardware.biometrics.BiometricManager
import android.os.Process
import android.view.View
import android.widget.EditText
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.TestApp
import com.android.vpn.activities.LockAppActivity
import com.android.vpn.activities.LockScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

/** A PIN set on the Lock app screen is asked for when the app comes back to the foreground. */
@RunWith(RobolectricTestRunner::class)
class LockTest {

    /** What the system reports for this process: foreground while on screen, cached once left. */
    private fun processImportance(importance: Int) {
        val app = RuntimeEnvironment.getApplication()
        // setProcesses replaces every process the shadow reports, so this single entry for the
        // app's own pid and package is all that is seen.
        val info = RunningAppProcessInfo(app.packageName, Process.myPid(), arrayOf(app.packageName))
        info.importance = importance
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(info))
    }

    @After
    fun tearDown() {
        processImportance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        ContentApp.settle()
    }

    @Test
    fun aPinSetInLockAppIsAskedWhenTheAppReturns() {
        // A device without biometrics.
        val app = RuntimeEnvironment.getApplication()
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        TestApp.login("paid.user", "Paid#Pass1")
        val tabBar = ContentApp.tabBar()
        val lockApp = TestApp.start<LockAppActivity>(ContentApp.settingsRow(tabBar.get(), R.id.lock_app_field))
        val screen = lockApp.get()
        screen.findViewById<View>(R.id.pin_setup_layout).performClick()
        // setupPinView exists only after the setup row has been clicked.
        val setup = screen.setupPinView!!
        // Fills both fields and saves, which is the only path by which a PIN gets stored.
        fun enter(pin: String, confirm: String) {
            setup.findViewById<EditText>(R.id.pin).setText(pin)
            setup.findViewById<EditText>(R.id.confirmPin).setText(confirm)
            setup.findViewById<View>(R.id.save).performClick()
        }

        // Too short, then not confirmed: refused with the app's messages, nothing stored.
        enter("12345", "12345")
        assertEquals(screen.getString(R.string.LockApp_ValidationError_AllowedLength), setup.findViewById<EditText>(R.id.pin).error)
        // 123465 differs from 123456 in its last two digits, so the confirmation fails.
        enter("123456", "123465")
        assertEquals(screen.getString(R.string.LockApp_ValidationError_PinsDoesntMatch), setup.findViewById<EditText>(R.id.confirmPin).error)
        assertNull(AppState.PIN)

        enter("123456", "123456")
        assertEquals("123456", AppState.PIN)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.enableAutoLock).visibility)
        // This device has no biometrics, so that option is not offered.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.bionic_auth).visibility)
        // The Lock app screen is destroyed so that the tab bar is the screen that comes back.
        lockApp.pause().stop().destroy()

        // Leaving the app and coming back shows the lock screen; a stored biometric choice
        // falls back to the PIN on a device without biometrics.
        AppState.setBioAuth(true)
        // The order matters: cached is reported before the tab bar stops and foreground before it
        // restarts, so the app sees a real trip to the background.
        processImportance(RunningAppProcessInfo.IMPORTANCE_CACHED)
        tabBar.pause().stop()
        processImportance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        // Drains older intents so next() returns the lock screen that the restart starts.
        TestApp.drainStarted()
        tabBar.restart().resume()
        val lock = TestApp.start<LockScreenActivity>(ContentApp.next()).get()
        assertEquals(LockScreenActivity::class.java, lock.javaClass)

        // A wrong PIN is refused and the screen stays; back does not leave it either.
        lock.findViewById<EditText>(R.id.pin).setText("111111")
        lock.findViewById<View>(R.id.save).performClick()
        assertEquals(View.VISIBLE, lock.findViewById<View>(R.id.incorrectPin).visibility)
        lock.onBackPressed()
        assertFalse(lock.isFinishing)

        lock.findViewById<EditText>(R.id.pin).setText("123456")
        // Typing again hides the wrong-PIN notice even before the next save.
        assertEquals(View.GONE, lock.findViewById<View>(R.id.incorrectPin).visibility)
        lock.findViewById<View>(R.id.save).performClick()
        // The correct PIN finishes the lock screen, which uncovers the app.
        assertTrue(lock.isFinishing)
    }
}
