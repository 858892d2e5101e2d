/*
 * Keeps a Wi-Fi scan-results receiver and a network monitor registered for as long as the service
 * exists, and requests a Wi-Fi scan on each start command. The companion object holds the shared
 * state: the latest scan results and a boot flag. startNetworkService sets that flag, requests a
 * scan and starts the service. The receiver's next non-empty result clears the flag and runs one
 * auto-connect check, through scanWifi or scanMobile. Each check reads the network's option
 * (protect, disable, ask) and then starts the VPN, stops it, or shows an alert.
 */
package com.android.vpn.services

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.activities.AutoConnectAlertActivity
import com.android.vpn.activities.WidgetVpnConnectActivity
import com.android.vpn.models.AutoConnectMode
import com.android.vpn.models.AutoConnectOption
import com.android.vpn.models.wrappers.NetworkWrapper
import com.android.vpn.receivers.NetworkMonitor
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.AutoConnectUtil
import com.android.vpn.utils.BuildUtil
import com.android.vpn.utils.NotificationUtil
import com.android.vpn.viewmodels.VpnViewModel
import com.android.vpn.vpn.VpnUtil

class NetworkSchedulerService : Service() {
    /**
     * Registered in onCreate and unregistered in onDestroy, so scan broadcasts reach it only while
     * a service instance exists.
     */
    var scanReceiver = ScanResultReceiver()

    /**
     * Built with the application context and registered and unregistered alongside scanReceiver.
     */
    private var networkMonitor = NetworkMonitor(MyApplication.get())

    override fun onCreate() {
        super.onCreate()
        scanReceiver.register(MyApplication.get())
        networkMonitor.register()
    }

    override fun onDestroy() {
        super.onDestroy()
        scanReceiver.unregister(MyApplication.get())
        networkMonitor.unregister()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent is what Android delivers when it recreates a sticky service with no
        // pending start. That case returns START_NOT_STICKY without scanning.
        if (intent == null || intent.action == null)
            return START_NOT_STICKY

        // Any other action, such as START_BACKGROUND, skips both branches and only requests a
        // scan.
        if (intent.action == "intent.action.STOP_FOREGROUND")
            stopForeground(true)
        else if (intent.action == "intent.action.START_FOREGROUND") {
            // Below Android O the foreground action starts no foreground notification; it only
            // scans.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                startForeground(1, VpnUtil.getWifiNotification(this))
        }

        // The scan runs asynchronously; its results arrive later through
        // ScanResultReceiver.onReceive.
        scanWiFis()

        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /*
     * Wifi scan receiver
     */
    class ScanResultReceiver : BroadcastReceiver() {
        /**
         * Register to receive results when new Wifi networks are scanned.
         */
        fun register(context: Context) {
            // Below Android Q the receiver is never registered, so the boot-time check never runs
            // from here. On those versions the catch in unregister absorbs the exception for an
            // unregistered receiver.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                return
            val intentFilter = IntentFilter()
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            try {
                context.registerReceiver(this, intentFilter)
            } catch (e: Exception) {
                Log.e("ScanResult register", e.message ?: "")
            }
        }

        /**
         * Unregister results.
         */
        fun unregister(context: Context) {
            try {
                context.unregisterReceiver(this)
            } catch (e: Exception) {
                Log.e("ScanResult unregister", e.message ?: "")
            }
        }

        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context?, intent: Intent?) {
            val wifiMgr = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            // Empty or missing results leave the cached scanResults untouched and keep fromBoot
            // set, so a later broadcast can still run the check.
            if (wifiMgr?.scanResults.isNullOrEmpty())
                return
            scanResults = wifiMgr?.scanResults

            // The flag is cleared before the check, so only the first non-empty scan after
            // startNetworkService(fromBoot = true) acts. Wi-Fi wins over mobile, and with no
            // connection nothing runs.
            if (fromBoot && context != null) {
                fromBoot = false
                if (AutoConnectUtil.isDeviceConnectedToWifi)
                    scanWifi(context)
                else if (AutoConnectUtil.connectionAvailable())
                    scanMobile(context)
            }
        }
    }

    companion object {
        fun isServiceRunning(): Boolean {
            // A null ActivityManager yields false. Int.MAX_VALUE puts no cap on the list. Matching
            // is by this class's name.
            val manager = MyApplication.get().getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            if (manager != null)
                for (service in manager.getRunningServices(Int.MAX_VALUE))
                    if (NetworkSchedulerService::class.java.name == service.service.className)
                        return true
            return false
        }

        /**
         * Last non-empty scan list seen by the receiver; null until the first one arrives.
         */
        var scanResults: List<ScanResult>? = null

        /**
         * Written by every startNetworkService call and consumed once by onReceive, so a later
         * call with false cancels a pending boot check.
         */
        private var fromBoot = false

        fun scanWiFis() {
            // Limited to Android Q and above, like the receiver registration. A failed scan is
            // logged at info level, and startScan's return value is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    val wifiManager = MyApplication.get().applicationContext!!.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                    wifiManager?.startScan()
                } catch (e: Exception) {
                    AppLogger.i(
                        "NetworkSchedulerService",
                        "Scan error: " + e.localizedMessage
                    )
                }
            }
        }

        fun scanWifi(context: Context) {
            // Exceptions from both the condition check and handleWifiConditions are logged and
            // swallowed.
            try {
                val wifiNetwork = AutoConnectUtil.checkAutoConnectConditions(context)
                handleWifiConditions(context, wifiNetwork)
            } catch (e: Exception) {
                AppLogger.e("NetworkSchedulerService", e.localizedMessage ?: e.toString())
            }
        }

        fun handleWifiConditions(context: Context, network: NetworkWrapper?) {
            VpnViewModel.closeAutoConnect.value = true
            AppLogger.i("NetworkSchedulerService", "Auto connect wifi conditions: $network")
            // With a null network or option, or no connection, the check falls back to
            // checkAutoConnection(context, false). PROTECT while disconnected calls it with true,
            // and DISABLE while connected stops the VPN. PROTECT while connected, or DISABLE while
            // disconnected, does nothing.
            if (network?.option == null || !AutoConnectUtil.connectionAvailable())
                VpnManagerService.checkAutoConnection(context, false)
            else if (network.option == AutoConnectOption.PROTECT && !MyApplication.isVpnConnected)
                VpnManagerService.checkAutoConnection(context, true)
            else if (network.option == AutoConnectOption.DISABLE && MyApplication.isVpnConnected)
                VpnManagerService.stopVpnService(context)
            else if (network.option == AutoConnectOption.ASK)
                showAutoConnectAlert(context, network)
        }

        fun scanMobile(context: Context) {
            // Returns before touching closeAutoConnect when the user cannot connect.
            if (!AppState.user.canConnect)
                return
            VpnViewModel.closeAutoConnect.value = true
            // The id -1 and the mobile label stand for the cellular network. Unlike the Wi-Fi
            // path, an option matching no branch triggers no fallback call.
            val wrapper =
                NetworkWrapper(-1, context.getString(R.string.AutoMode_MobileNetwork))
            wrapper.option = AppState.getAutoOption(AutoConnectMode.MOBILE)
            AppLogger.i("NetworkSchedulerService", "Auto connect mobile conditions: $wrapper")
            if (wrapper.option == AutoConnectOption.PROTECT && !MyApplication.isVpnConnected)
                VpnManagerService.checkAutoConnection(context, true)
            else if (wrapper.option == AutoConnectOption.DISABLE && MyApplication.isVpnConnected)
                VpnManagerService.stopVpnService(context)
            else if (wrapper.option == AutoConnectOption.ASK)
                showAutoConnectAlert(context, wrapper)
        }

        fun showAutoConnectAlert(context: Context, networkWrapper: NetworkWrapper) {
            val intent = Intent(context, AutoConnectAlertActivity::class.java)
            intent.putExtra("NETWORK", networkWrapper)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // From Android 10, starting activities from the background is restricted, so phones
            // get a notification; TVs and older versions open the activity directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !BuildUtil.isTVBuild()) {
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0 for
                // this activity, so the new NETWORK extra is delivered.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                // It shares request code 0 but targets a different component, so it stays a
                // separate pending intent.
                val connectIntent = Intent(context, WidgetVpnConnectActivity::class.java)
                val connectPendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    connectIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
                val notificationBuilder =
                    NotificationCompat.Builder(context, NotificationUtil.createWiFiChannel(context))
                        .setSmallIcon(R.drawable.ic_notification_small)
                        .setContentTitle(networkWrapper.ssid)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)

                // Both branches add the same two actions and differ only in the text. "Yes" always
                // opens WidgetVpnConnectActivity, and the second action reuses the alert's pending
                // intent.
                if (MyApplication.isVpnConnected) {
                    notificationBuilder.setContentText(context.getString(R.string.MainPage_DisableVPN))
                        .setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(R.string.MainPage_DisableVPN)))
                        .addAction(0, context.getString(R.string.Common_Yes), connectPendingIntent)
                        .addAction(
                            0,
                            context.getString(R.string.MainPage_IPCheck),
                            pendingIntent
                        )
                } else {
                    notificationBuilder.setContentText(context.getString(R.string.MainPage_EnableVPN))
                        .setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(R.string.MainPage_EnableVPN)))
                        .addAction(0, context.getString(R.string.Common_Yes), connectPendingIntent)
                        .addAction(
                            0,
                            context.getString(R.string.MainPage_IPCheck),
                            pendingIntent
                        )
                }
                // Both paths ask for no sound, through the overload each API level supports.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    notificationBuilder.setSound(
                        null, AudioManager.STREAM_NOTIFICATION
                    )
                else
                    notificationBuilder.setSound(null)
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                // Fixed id: each alert replaces the previous one.
                notificationManager?.cancel(AutoConnectAlertActivity.AUTO_CONNECT_NOTIFICATION)
                notificationManager?.notify(
                    AutoConnectAlertActivity.AUTO_CONNECT_NOTIFICATION,
                    notificationBuilder.build()
                )
            } else
                context.startActivity(intent)
        }

        fun startNetworkService(foreground: Boolean, fromBoot: Boolean = false) {
            // The flag is set before the scan request, so the scan's result sees the new value.
            Companion.fromBoot = fromBoot
            scanWiFis()
            // A background start is skipped when the service already runs; a foreground request
            // always re-sends, so onStartCommand can call startForeground.
            if (foreground || !isServiceRunning()) {
                val intent = Intent(MyApplication.get(), NetworkSchedulerService::class.java)
                intent.action = if (foreground) "intent.action.START_FOREGROUND"
                else "intent.action.START_BACKGROUND"

                try {
                    MyApplication.get().startService(intent)
                } catch (e: IllegalStateException) {
                    if (
                        foreground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    )
                        MyApplication.get().startForegroundService(intent)
                }
            }
        }

        fun stopForeground() {
            val intent = Intent(MyApplication.get(), NetworkSchedulerService::class.java)
            intent.action = "intent.action.STOP_FOREGROUND"
            // If the service is not running, this starts it, and onStartCommand then also requests
            // a scan.
            MyApplication.get().startService(intent)
        }

        fun stopNetworkService() {
            // Stopping runs onDestroy, which unregisters both the receiver and the monitor.
            MyApplication.get().stopService(
                Intent(
                    MyApplication.get(),
                    NetworkSchedulerService::class.java
                )
            )
        }
    }
}
