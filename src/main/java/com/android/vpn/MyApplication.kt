/*
 * Sets up process-wide services when the app starts, tracks how long the app stays in the
 * foreground, shows a PIN lock screen when the app comes back from the background, and copies VPN
 * connection changes into a static flag and a notification. The lifecycle callbacks share the
 * counters and lockOnNextStart. A stop while the process is not in the foreground sets the flag,
 * and the next activity start reads and clears it. onCreate registers those callbacks first and
 * Preferences before the later steps that read stored values, such as the custom host import at
 * the end. The companion object gives global access to the instance, the connection flag and the
 * top activity.
 */
package com.android.vpn

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Observer
import androidx.startup.AppInitializer
import com.android.vpn.activities.LockScreenActivity
import com.android.vpn.activities.LoginActivity
import com.android.vpn.models.AppearanceState
import com.android.vpn.models.ConnectionState
import com.android.vpn.models.VpnServer
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.BuildUtil
import com.android.vpn.utils.CustomSentryManager
import com.android.vpn.utils.LanguageUtil
import com.android.vpn.utils.LogUtil
import com.android.vpn.utils.NotificationUtil
import com.android.vpn.utils.Preferences
import com.android.vpn.utils.SentryType
import com.android.vpn.utils.ServersUtils
import com.android.vpn.viewmodels.VpnViewModel
import com.android.vpn.vpn.VpnUtil
import com.hideme.sstplibrary.client.control.VpnStatus
import java.io.File
import java.lang.ref.WeakReference
import java.security.Security
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import net.danlew.android.joda.JodaTimeInitializer
import org.conscrypt.Conscrypt

class MyApplication : Application() {
    /**
     * Counts activities that have been created but not destroyed. When it is zero at a creation,
     * foregroundDuration is reset.
     */
    private var activityCount = AtomicInteger()
    /**
     * Wall-clock milliseconds, set only when the count of started activities goes from 0 to 1.
     */
    private var foregroundStartTime: Long = 0
    private var foregroundEndTime: Long = 0
    /**
     * Length of the last foreground span in milliseconds. If the first activity starts at 1000 and
     * the last one stops at 6000, this becomes 5000.
     */
    var foregroundDuration: Long = 0
    /**
     * It starts true so that the first activity start can show the lock screen. Every start clears
     * it, and a stop while the process is not in the foreground sets it again.
     */
    var lockOnNextStart = true

    /**
     * Counts activities that are started but not stopped. Zero means no activity is visible.
     */
    private var startedCount = AtomicInteger()

    // Turns a stored custom host into a custom server entry
    private fun importCustomHost() {
        val customHost = Preferences.get("CUSTOM_HOST")
        // Nothing is imported if no host is stored or if the stored host equals this built-in
        // hostname.
        if (customHost != null && customHost != "nl.vpnhost.example") {
            val customServer = VpnServer()
            customServer.isCustomServer = true
            customServer.displayName = "Custom server"
            customServer.hostname = customHost
            customServer.description = customHost
            customServer.countryCode = "default_flag"
            // The ID is the Int hash of a random UUID.
            customServer.id = UUID.randomUUID().hashCode()
            ServersUtils.addCustomServer(customServer)
            // Clearing the preference after the import means the next onCreate does not add the
            // same server again.
            Preferences.save("CUSTOM_HOST", null)
        }
    }

    /**
     * Any state other than CONNECTED or DISCONNECTED, including null, leaves the flag and the
     * notification unchanged.
     */
    private val connectionObserver = Observer { connectionState: ConnectionState? ->
        if (connectionState == ConnectionState.CONNECTED) {
            onVpnConnected()
        } else if (connectionState == ConnectionState.DISCONNECTED) {
            onVpnDisconnected()
        }
    }

    private fun onVpnConnected() {
        isVpnConnected = true
        NotificationUtil.createOrUpdatedConnectionNotification()
        AppLogger.i("MyApplication", "Connected to VPN")
    }

    private fun onVpnDisconnected() {
        isVpnConnected = false
        NotificationUtil.createOrUpdatedConnectionNotification()
        AppLogger.i("MyApplication", "Disconnected from VPN")
    }

    private fun applyThemeMode() {
        // TV builds are skipped here because onCreate has already forced light mode for them.
        if (!BuildUtil.isTVBuild()) {
            when (AppState.appearance) {
                AppearanceState.DARK -> AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_YES
                )

                AppearanceState.LIGHT -> AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_NO
                )

                else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
        }
    }

    private fun registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            // Because the callback object is registered once per process, this is true only for
            // the first activity start. That first start can lock even when lockInBackground is
            // off.
            var first: Boolean = true
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (this@MyApplication.activityCount.get() == 0) {
                    foregroundDuration = 0
                }
                this@MyApplication.activityCount.incrementAndGet()
            }

            override fun onActivityStarted(activity: Activity) {
                if (startedCount.get() == 0) {
                    foregroundStartTime = System.currentTimeMillis()
                }
                startedCount.incrementAndGet()
                // Show the PIN lock screen when the app returns to the foreground
                if (lockOnNextStart && !AppState.PIN.isNullOrEmpty() && AppState.autoLockEnabled() && AppState.token.length > 0
                    && (first || AppState.lockInBackground()) && topActivity?.get() !is LockScreenActivity
                ) {
                    // The lock screen appears only when all of these hold: a start is pending a
                    // lock, a PIN is set, auto-lock is enabled, the token is not empty, this is
                    // the first start or background locking is on, and the lock screen is not
                    // already on top. FLAG_ACTIVITY_NEW_TASK is needed because startActivity is
                    // called on the Application context, not on an activity.
                    val intent = Intent(activity, LockScreenActivity::class.java)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
                // Both flags are cleared even when no lock screen is shown, so only the first
                // start after a background stop checks the conditions again.
                first = false
                lockOnNextStart = false
            }

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
                startedCount.decrementAndGet()
                // Duration is measured only when the last visible activity stops. The start time
                // is then reset so the next 0→1 transition records a new one.
                if (startedCount.get() == 0) {
                    foregroundEndTime = System.currentTimeMillis()
                    foregroundDuration = foregroundEndTime - foregroundStartTime
                    foregroundStartTime = 0L
                    foregroundEndTime = 0L
                }
                // Moving between this app's own activities keeps the process at
                // IMPORTANCE_FOREGROUND, so only leaving the app sets up a lock.
                val myProcessInfo = ActivityManager.RunningAppProcessInfo()
                ActivityManager.getMyMemoryState(myProcessInfo)
                if (myProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    lockOnNextStart = true
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                this@MyApplication.activityCount.decrementAndGet()
            }
        })
    }

    override fun onCreate() {
        super.onCreate()
        registerActivityCallbacks()
        weakSelf = WeakReference<MyApplication?>(this)
        // Position 1 is the highest priority, so security lookups that name no provider get
        // Conscrypt first.
        Security.insertProviderAt(Conscrypt.newProvider(), 1)

        // TV builds always use light mode, whatever the saved appearance is.
        if (BuildUtil.isTVBuild()) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // Errors from Sentry setup are swallowed so that the rest of startup still runs.
        try {
            CustomSentryManager.initialize(SentryType.GLOBAL, this)
        } catch (ignored: Exception) {
        }

        // Preferences must be initialized before the later steps that read stored values, such as
        // importCustomHost at the end.
        Preferences.init(this)

        // observeForever has no lifecycle owner, so the observer stays registered until
        // onTerminate removes it. Android does not call onTerminate on production devices.
        observeVpnStatus()

        val cacheDir = this.filesDir
        try {
            VpnStatus.initLogFile(this, File(cacheDir.getAbsolutePath()))
            // The last numeric argument is 6 * 1024 * 1024 = 6,291,456 bytes. If either log setup
            // throws, the error is swallowed and startup goes on.
            AppLogger.initialize(
                this, cacheDir,
                AppLogger.FILE_NAME, 6 * 1024 * 1024,
                false
            )
        } catch (ignored: Exception) {
        }
        // The time zone data come from the library's own initializer; JodaTimeAndroid.init does
        // nothing in this library version. Already initialized components are not run again.
        AppInitializer.getInstance(this).initializeComponent(JodaTimeInitializer::class.java)
        VpnUtil.initializeVpn(applicationContext, LoginActivity::class.java)
        try {
            // Setting http.keepAlive to false stops the JDK's HttpURLConnection from reusing
            // connections. If setting it fails, the error is only logged.
            System.setProperty("http.keepAlive", "false")
            LogUtil.e("Set http.keepAlive false")
        } catch (e: Exception) {
            LogUtil.e("Unable to set keep alive")
        }

        // The language is applied before the theme, and both come before the custom host import.
        LanguageUtil.updateConfiguration(AppState.locale)
        applyThemeMode()
        importCustomHost()
    }

    override fun onTerminate() {
        VpnViewModel.status.removeObserver(connectionObserver)
        super.onTerminate()
    }

    private fun observeVpnStatus() {
        VpnViewModel.status.observeForever(connectionObserver)
    }

    companion object {
        /**
         * Set in onCreate. get() throws a NullPointerException through !! if it is called before
         * onCreate has run.
         */
        public var weakSelf: WeakReference<MyApplication?>? = null
        var isVpnConnected: Boolean = false
        /**
         * Not assigned here. The lock check reads it so it does not open a second lock screen over
         * one already on top.
         */
        var topActivity: WeakReference<Activity>? = null

        fun get(): MyApplication {
            return weakSelf?.get()!!
        }
    }
}
