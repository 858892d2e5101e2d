/*
 * Collects helpers for VPN services and their UI. getVpnServiceWrapper picks a protocol-specific
 * wrapper, either from AppState.connectionProtocol or from a given ProtocolType. Both overloads
 * test OpenVPN, then WireGuard, then SSTP, and fall back to strongSwan for anything else. The
 * notification builders share one low-importance channel. The reconnect dialog stores the user's
 * "don't show" choice when it is dismissed. startServiceSafely retries a rejected background start
 * as a foreground service.
 */
package com.android.vpn.vpn

import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.models.ProtocolType
import com.android.vpn.services.ExtendedOpenVPNService
import com.android.vpn.services.VpnListener
import com.android.vpn.services.wrapper.OpenVpnServiceWrapper
import com.android.vpn.services.wrapper.SSTPServiceWrapper
import com.android.vpn.services.wrapper.StrongswanServiceWrapper
import com.android.vpn.services.wrapper.VpnServiceWrapper
import com.android.vpn.services.wrapper.WireGuardServiceWrapper
import com.android.vpn.utils.DataUtil
import org.joda.time.DateTime
import org.strongswan.android.logic.StrongSwan

object VpnUtil {
    /**
     * Saves the opt-out only when the box is checked, then finishes the activity in every case.
     */
    fun onReconnectDialogDismissed(box: AppCompatCheckBox, activity: Activity, di: DialogInterface) {
        if (box.isChecked) {
            DataUtil.disableReconnectMessage()
        }
        activity.finish()
    }

    /**
     * The channel id is fixed, so each call targets the same channel. Without a
     * NotificationManager the service stops itself, but the id is still returned.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @Synchronized
    fun ensureNotificationChannel(service: Service): String {
        val systemService = service.getSystemService(Context.NOTIFICATION_SERVICE)
        val mNotificationManager = systemService as? NotificationManager
        val notificationChannel = NotificationChannel("vpn_connection", "Background services", NotificationManager.IMPORTANCE_MIN)
        notificationChannel.enableLights(false)
        notificationChannel.setBypassDnd(false)
        notificationChannel.setShowBadge(false)
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        if (mNotificationManager != null) {
            mNotificationManager?.createNotificationChannel(notificationChannel)
        } else {
            service.stopSelf()
        }
        return "vpn_connection"
    }

    /**
     * The delimiter goes only between entries, so ["a", "b"] with "," gives "a,b", and an empty
     * black list gives "".
     */
    fun getBlackListString(delimiter: String): String {
        val blackList = AppState.blackList
        val result = StringBuilder()
        val iterator = blackList.iterator()
        while (iterator.hasNext()) {
            val currentApp = iterator.next()
            result.append(currentApp)
            if (iterator.hasNext())
                result.append(delimiter)
        }
        return result.toString()
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun getNotification(service: Service): Notification {
        val channelId = ensureNotificationChannel(service)
        return NotificationCompat.Builder(service, channelId)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build()
    }

    fun getVpnCountryFlag(countryCode: String): Int {
        // getIdentifier returns 0 when no drawable has the code as its name, and the default flag
        // is used then.
        val flag = MyApplication.get().resources.getIdentifier(countryCode, "drawable", MyApplication.get().packageName)
        return if (flag == 0) R.drawable.default_flag else flag
    }

    /**
     * The nested negations amount to an if-else chain in the order OpenVPN, WireGuard, SSTP. Any
     * other protocol gets the strongSwan wrapper.
     */
    fun getVpnServiceWrapper(): VpnServiceWrapper {
        return if (!(AppState.connectionProtocol.isOpenVPN()
                        || AppState.connectionProtocol.isAutomaticOpenVPN())) {
            if (!(AppState.connectionProtocol.isWireguard()
                            || AppState.connectionProtocol.isAutomaticWireGuard())) {
                if (!(AppState.connectionProtocol.isSSTP()
                                || AppState.connectionProtocol.isAutomaticSSTP())) {
                    StrongswanServiceWrapper.getInstance()
                } else {
                    SSTPServiceWrapper.getInstance()
                }
            } else {
                WireGuardServiceWrapper.getInstance()
            }
        } else {
            OpenVpnServiceWrapper.getInstance()
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun getWifiNotification(service: Service): Notification {
        val channelId = ensureNotificationChannel(service)
        return NotificationCompat.Builder(service, channelId)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentTitle(service.getString(R.string.app_name))
                .setContentText(service.getString(R.string.WIFI_monitoring))
                .setCategory(Notification.CATEGORY_SERVICE)
                .build()
    }

    fun initializeVpn(context: Context, configurationActivity: Class<*>) {
        // Both engines are given the same activity class.
        StrongSwan.initialize(context, configurationActivity)
        ExtendedOpenVPNService.initialize(configurationActivity)
    }

    /**
     * The listener handles only the OK button. Every dismissal, whatever its cause, goes to
     * onReconnectDialogDismissed.
     */
    fun showChangeWillBeAfterReconnectDialog(activity: Activity, listener: DialogInterface.OnClickListener) {
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.checkbox_layout, null, false)
        val checkBox = view.findViewById<AppCompatCheckBox>(R.id.dont_show_message)

        val title = SpannableString(MyApplication.get().getString(R.string.app_name))
        // The span covers the whole string, from 0 to its length, so the full title takes the
        // color.
        title.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, R.color._333333)), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val message = SpannableString(MyApplication.get().getString(R.string.Settings_ChangeRequiresReconnect))
        message.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, R.color._333333)), 0, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val dialog = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(view)
                .setNeutralButton(MyApplication.get().getString(R.string.Common_OK), listener)
                .show()

        // The dismiss listener captures the checkbox so its state can be read once the dialog
        // closes.
        dialog.setOnDismissListener { onReconnectDialogDismissed(checkBox, activity, it) }
    }

    fun startServiceSafely(context: Context, intent: Intent) {
        try {
            // On Android 8 and later, startService throws IllegalStateException when the app is in
            // the background. The catch retries with startForegroundService, flagged by the
            // "fromBackground" extra. On older versions the exception is swallowed and no service
            // starts.
            context.startService(intent)
        } catch (error: IllegalStateException) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra("fromBackground", true)
                context.startForegroundService(intent)
            }
        }
    }

    /**
     * A null protocol returns null. Otherwise the order is the same as in the parameterless
     * overload, with the listener passed to getInstance.
     */
    fun getVpnServiceWrapper(protocolType: ProtocolType?, view: VpnListener): VpnServiceWrapper? {
        return protocolType?.let {
            if (protocolType.isOpenVPN()
                    || protocolType.isAutomaticOpenVPN()) {
                OpenVpnServiceWrapper.getInstance(view)
            } else if (protocolType.isWireguard()
                    || protocolType.isAutomaticWireGuard()) {
                WireGuardServiceWrapper.getInstance(view)
            } else {
                if (protocolType.isSSTP()
                        || protocolType.isAutomaticSSTP()) {
                    SSTPServiceWrapper.getInstance(view)
                } else {
                    StrongswanServiceWrapper.getInstance(view)
                }
            }
        }
    }

    fun saveDisconnectEventTime() {
        // Stores the current time. ReconnectInteractor calls this before an auto-connect
        // disconnect.
        DataUtil.saveDisconnectTimeEvent(DateTime())
    }
}
