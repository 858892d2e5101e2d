/*
 * Builds the app's dialogs and its ongoing connection status notification, reading user, server
 * and connection state from AppState, MyApplication and DataUtil. Dialog builders inflate a
 * layout, fill labels, wire button listeners and either show the dialog or return it for the
 * caller to show. Warning dialogs get their button targets from buildWarningIntents, and each
 * button uses a WarningActionListener. The status notification is posted and cancelled under the
 * same id through one cached NotificationManager. On Android O and later, posting first registers
 * the "app_notifications" channel.
 */
package com.android.vpn.utils

import android.annotation.TargetApi
import android.app.Dialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat

import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.activities.AccountUpgradeActivity
import com.android.vpn.activities.LoginActivity
import com.android.vpn.activities.PlanSelectionActivity
import com.android.vpn.activities.SecondUpgradeActivity
import com.android.vpn.activities.TabBarActivity
import com.android.vpn.activities.WidgetVpnConnectActivity
import com.android.vpn.fragments.VpnConnectFragment
import com.android.vpn.models.ConnectionNotification
import com.android.vpn.models.WarningType
import com.android.vpn.views.AppTextView
import com.android.vpn.views.HTMLTextView

import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat

object NotificationUtil {
    /**
     * Filled lazily by getNotificationManager from the first context it receives, then reused for
     * every later post and cancel.
     */
    private var notificationManager: NotificationManager? = null

    /**
     * Shows the info dialog and invokes [action] once it is closed
     */
    fun createBugReportNotification(context: Context, action: () -> Unit) {
        val infoDialog = AlertDialog.Builder(context)
            .setView(R.layout.info_view)
            .setCancelable(false)
            .create()

        // The view set with setView is only attached once the dialog is shown, so the close button
        // lookup must come after show(); the safe call skips wiring if the button is missing.
        infoDialog.show()
        // Dismisses before running action, so the callback runs with the dialog already closed.
        // Because the dialog is not cancelable, this button is the only path that reaches action.
        infoDialog.findViewById<Button>(R.id.closeButton)?.setOnClickListener {
            infoDialog.dismiss()
            action()
        }
    }

    /**
     * Builds and returns the dialog which notifies the user about exceeded TV quota
     */
    fun createExceededTVWarningNotificationDialog(context: Context): Dialog {
        val layout =
            LayoutInflater.from(context).inflate(R.layout.warning_exceed, null)
        val reactivateLabel = layout.findViewById(R.id.reactivateLabel) as AppTextView
        // With expiresAt today on the 10th and expiry on the 15th, both reduced to local dates,
        // the label gets "5". A past expiry gives a negative count. Without an expiry date the
        // label is hidden.
        AppState.user.expiresAt?.let {
            val expiresAt = ISODateTimeFormat.dateTimeNoMillis().parseDateTime(it)
            reactivateLabel.text = context.getString(
                R.string.QuotaSpent_Notice,
                Days.daysBetween(DateTime.now().toLocalDate(), expiresAt.toLocalDate()).days.toString()
            )
        } ?: run {
            reactivateLabel.visibility = View.GONE
        }

        //connect button
        val connectBtn = layout.findViewById<Button>(R.id.left_button)

        val warningDialog = AlertDialog.Builder(context)
            .setView(layout)
            .setCancelable(true).create().apply {
                setCanceledOnTouchOutside(true)
            }

        // Dismissal happens only after WidgetVpnConnectActivity has been started. A layout without
        // left_button simply leaves the dialog with no connect action.
        connectBtn?.setOnClickListener {
            context.startActivity(Intent(context, WidgetVpnConnectActivity::class.java))
            warningDialog.dismiss()
        }

        return warningDialog
    }

    fun createNoConnectNotification(fragment: VpnConnectFragment<*>) {
        val layout = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.warning_free, null)

        //left and right buttons
        val leftBtn = layout.findViewById<Button>(R.id.left_button)
        val rightBtn = layout.findViewById<Button>(R.id.right_button)
        //title and message
        val title = layout.findViewById<AppTextView>(R.id.titleText)
        val message = layout.findViewById<AppTextView>(R.id.messageText)


        title.text = fragment.requireContext().getString(R.string.Common_Warning)
        message.text =
            fragment.requireContext().getString(R.string.Warning_ServerNoConnectFlag)
        leftBtn.text = fragment.requireContext().getString(R.string.Common_Yes)
        rightBtn.text = fragment.requireContext().getString(R.string.Common_No)

        val warningDialog:AlertDialog = AlertDialog.Builder(fragment.requireContext()).setView(layout).setCancelable(true).create().apply {
            setCanceledOnTouchOutside(true)
        }
        // "Yes" clears the quick server and stores the default server. It then refreshes widgets
        // with the current connection flag, redraws the fragment and finally calls prepareVpn, all
        // before the dialog closes.
        leftBtn.setOnClickListener {
            AppState.saveQuickServer(null)
            AppState.save(DataUtil.getDefaultVpnServer())
            AppUtil.updateWidgets(MyApplication.isVpnConnected)
            fragment.updateUI()
            fragment.prepareVpn()
            warningDialog.dismiss()
        }

        rightBtn.setOnClickListener{
            warningDialog.dismiss()
        }
        warningDialog.show()
    }

    fun createOrUpdatedConnectionNotification() {
        // Returns silently when the application's weak reference is unset or cleared, because
        // every later step needs MyApplication.get().
        MyApplication.weakSelf?.get() ?: return
        LogUtil.d("Create connection notification")
        val preferredSetting = DataUtil.getConnectionNotification()
        // Either of these conditions removes any notification already posted instead of just
        // skipping the update.
        if (DataUtil.isAppRunning.not() || preferredSetting == ConnectionNotification.NEVER) {
            cancelConnectionNotification()
            LogUtil.d("Some restrictions aren't satisfied to show notification ")
            return
        }

        // WHEN_CONNECTED and WHEN_DISCONNECTED cancel and stop when the VPN state does not match.
        // For example, WHEN_CONNECTED while disconnected posts nothing.
        when (preferredSetting) {
            ConnectionNotification.WHEN_CONNECTED -> {
                if (MyApplication.isVpnConnected.not()) {
                    cancelConnectionNotification()
                    return
                }
            }
            ConnectionNotification.WHEN_DISCONNECTED -> {
                if (MyApplication.isVpnConnected) {
                    cancelConnectionNotification()
                    return
                }
            }
            ConnectionNotification.ALWAYS -> {
                // shown regardless of the connection state
            }
            else -> {
                cancelConnectionNotification()
            }
        }

        // Title, text and action label all follow MyApplication.isVpnConnected, so a connected VPN
        // shows the "enabled" strings with the disable action.
        val title: String =
            if (MyApplication.isVpnConnected) {
                MyApplication.get().getString(R.string.Notify_ProtectionEnabledTitle)
            } else {
                MyApplication.get().getString(R.string.Notify_ProtectionDisabledTitle)
            }

        val text: String =
            if (MyApplication.isVpnConnected) {
                MyApplication.get().getString(R.string.Notify_ProtectionEnabledContent)
            } else {
                MyApplication.get().getString(R.string.Notify_ProtectionDisabledContent)
            }

        val actionText: String =
            if (MyApplication.isVpnConnected) {
                MyApplication.get().getString(R.string.MainPage_DisableVPN)
            } else {
                MyApplication.get().getString(R.string.MainPage_EnableVPN)
            }

        val intentConnect = Intent(MyApplication.get(), WidgetVpnConnectActivity::class.java)
        // Both pending intents use request code 0, but they target different activities, so they
        // stay distinct. FLAG_UPDATE_CURRENT lets a later post replace the extras of an existing
        // one.
        val connectPendingIntent =
            PendingIntent.getActivity(
                MyApplication.get(), 0, intentConnect,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )

        val intent = Intent(MyApplication.get(), LoginActivity::class.java)
        val pendingIntent =
            PendingIntent.getActivity(
                MyApplication.get(), 0, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )

        // Before O the builder takes no channel. On O and later the channel is registered on every
        // post and its id is passed in.
        val notificationBuilder =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationCompat.Builder(MyApplication.get(), createAppNotificationChannel(MyApplication.get()))
            } else {
                NotificationCompat.Builder(MyApplication.get())
            }

        // Tapping the body opens LoginActivity. Ongoing with no auto-cancel means the user cannot
        // dismiss it; only cancelConnectionNotification removes it.
        notificationBuilder.setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(false)
            .setOngoing(true)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notificationBuilder.setSound(null)
        } else {
            notificationBuilder.setSound(null, AudioManager.STREAM_NOTIFICATION)
        }

        // The enable or disable action button is added only when AppState.token is non-empty.
        if (AppState.token.isNotEmpty()) {
            notificationBuilder.addAction(R.drawable.ic_enable_protection_action, actionText, connectPendingIntent)
        }

        // Id 2 must match the id used in cancelConnectionNotification, or cancelling would leave
        // this notification in place.
        getNotificationManager(MyApplication.get()).notify(2, notificationBuilder.build())
    }

    fun createWarningNotificationDialogForType(
        activity: TabBarActivity,
        type: WarningType,
    ): Dialog {
        // Each WarningType brings its own layout. The lookups below are used only inside the
        // branch for the type whose layout holds that view.
        val layout = LayoutInflater.from(activity).inflate(type.layoutResId, null)

        val expiredMessage = layout.findViewById<HTMLTextView>(R.id.expiredMessage)
        val reactivateLabel = layout.findViewById<AppTextView>(R.id.reactivateLabel)

        if (type == WarningType.PAID_RENEWAL) {
            val userExpirationTime = AppState.user.expiresAt
            userExpirationTime?.let {
                // The expiry timestamp is parsed from ISO form without millis. It is then rendered
                // with a full month name in AppState.locale and inserted into
                // Upgrade_ExpiredMessage.
                expiredMessage.text = activity.getString(
                    R.string.Upgrade_ExpiredMessage,
                    ISODateTimeFormat.dateTimeNoMillis().parseDateTime(it)
                        .toString(DateTimeFormat.forPattern("MMMM dd, YYYY").withLocale(AppState.locale)),
                )
                expiredMessage.setHTML()
            }
        }

        if (type == WarningType.EXCEED) {
            val userExpirationTime = AppState.user.expiresAt
            userExpirationTime?.let {
                val expiresAt = ISODateTimeFormat.dateTimeNoMillis().parseDateTime(it)
                // Same day count as in createExceededTVWarningNotificationDialog: the number of
                // days from today's local date to the expiry's local date.
                reactivateLabel.text =
                    activity.getString(
                        R.string.QuotaSpent_Notice,
                        Days.daysBetween(DateTime.now().toLocalDate(), expiresAt.toLocalDate()).days.toString(),
                    )
            }
        }

        // update available paid locations number
        if (type == WarningType.UPGRADE_TO_PAID) {
            val locationsLabel = layout.findViewById<TextView>(R.id.paidLocations)
            locationsLabel.text =
                activity.getString(R.string.Upgrade_AccesToXLocations, AppState.getPaidLocations().toString())
        }

        val dialogBuilder = AlertDialog.Builder(activity).setView(layout).setCancelable(true)
        // Types that buildWarningIntents does not handle yield an empty map, leaving both buttons
        // without listeners.
        val intents = buildWarningIntents(type)

        val warningDialog = dialogBuilder.create().apply {
            setCanceledOnTouchOutside(true)
        }
        // The map keeps insertion order, so the first entry goes to the left button and the second
        // to the right. For EXCEED, the left button connects and the right one opens the upgrade
        // intent. The map keys play no part here.
        intents.entries.forEachIndexed { index, entry ->
            when (index) {
                0 -> {
                    layout.findViewById<Button>(R.id.left_button).apply {
                        setOnClickListener(WarningActionListener(activity, entry.value, warningDialog))
                        // With two entries the right button requests focus last, so it keeps
                        // focus.
                        requestFocus()
                    }
                }
                1 -> {
                    layout.findViewById<Button>(R.id.right_button)?.apply {
                        setOnClickListener(WarningActionListener(activity, entry.value, warningDialog))
                        requestFocus()
                    }
                }
            }
        }

        return warningDialog
    }

    /**
     * Creates a notification channel for automatic Wi-Fi connection with high importance
     *
     * @param context used to access the notification manager
     * @return the id of the channel required by the notification builder
     */
    @TargetApi(Build.VERSION_CODES.O)
    @Synchronized
    fun createWiFiChannel(context: Context): String {
        // A high-importance channel, unlike the default-importance app channel below. Its name is
        // the text shown in the system notification settings.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        val channelId = "auto_connect_notifications"
        val channelName = "Auto Connect notifications" // Customer can see it in the phone settings
        val importance = NotificationManager.IMPORTANCE_HIGH
        val notificationChannel = NotificationChannel(channelId, channelName, importance)
        notificationChannel.enableLights(false)
        notificationChannel.setBypassDnd(false)
        notificationChannel.setShowBadge(false)
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager?.createNotificationChannel(notificationChannel)
        return channelId
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Synchronized
    fun createAppNotificationChannel(context: Context): String {
        // Registers the channel used by the connection notification and returns its id for the
        // builder. Calls after the first re-register the same id.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        val channelId = "app_notifications"
        val channelName = "App notifications"
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val notificationChannel = NotificationChannel(channelId, channelName, importance)
        notificationChannel.enableLights(false)
        notificationChannel.setBypassDnd(false)
        notificationChannel.setShowBadge(false)
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager?.createNotificationChannel(notificationChannel)
        return channelId
    }
    /**
     * Maps a string resource id to the intent its button starts. Entries are inserted in button
     * order: the first goes left, the second right.
     */
    private fun buildWarningIntents(warningType: WarningType): Map<Int, Intent> {
        val intentMap = mutableMapOf<Int, Intent>()

        when (warningType) {
            WarningType.EXCEED, WarningType.FREE -> {
                intentMap[R.string.Action_ConnectToVPN] = Intent(MyApplication.get(), WidgetVpnConnectActivity::class.java)
                intentMap[R.string.UpgradeYourPlan] = AccountUpgradeActivity.buildIntent(MyApplication.get(), 1)
            }
            WarningType.UPGRADE_TO_PAID -> {
                intentMap[R.string.Action_Upgrade] = AccountUpgradeActivity.buildIntent(MyApplication.get(), 1)
            }
            WarningType.PAID_RENEWAL -> {
                // Builds without the Play Store renew through AccountUpgradeActivity; other builds
                // open PlanSelectionActivity.
                val intent =  if (BuildUtil.isNoPlayStore) {
                    AccountUpgradeActivity.buildIntent(MyApplication.get(), 1)
                } else {
                    Intent(MyApplication.get(), PlanSelectionActivity::class.java)
                }
                intentMap[R.string.PaidExpiredDialog_ActionRenew] = intent
            }

            else -> {}
        }

        return intentMap
    }

    /**
     * Click handler shared by both warning buttons. It starts the target screen and then dismisses
     * the dialog it belongs to.
     */
    class WarningActionListener(
        private val activity: TabBarActivity,
        private val intent: Intent?,
        private val dialog: Dialog
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // upgrade intents carry upgrade type 1 and open the upgrade screen instead
            if (intent?.getIntExtra("UPGRADE_TYPE", 0) == 1) {
                SecondUpgradeActivity.openUpgrade(activity)
            } else {
                // The result is delivered back to the TabBarActivity under
                // UPGRADE_OR_RENEWAL_ACTIVITY_REQUEST.
                activity.startActivityForResult(intent!!, WarningType.UPGRADE_OR_RENEWAL_ACTIVITY_REQUEST)
            }
            dialog.dismiss()
        }
    }

    /**
     * Caches the system service in the object's field, so later calls ignore their context
     * argument.
     */
    private fun getNotificationManager(context: Context): NotificationManager {
        if (notificationManager == null) {
            notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        }
        return notificationManager!!
    }

    private fun cancelConnectionNotification() {
        getNotificationManager(MyApplication.get()).cancel(2)
    }
}
