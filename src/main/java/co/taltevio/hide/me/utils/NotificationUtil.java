/*
 * Manages two status-bar notifications and the warning dialogs. The connection notification (ID 2)
 * is rebuilt from the stored display preference and the current VPN state. The retry notification
 * (ID 3) reports auto-connect failures: showRetryNotification stores the count, posts
 * retryRunnable one second later while the count is positive, and on zero cancels the notification
 * and starts VpnConnectService. The static context, handler, cached manager and retry fields are
 * shared by every call. Warning dialogs place the ordered actions from getWarningActions on a left
 * and a right button.
 */
package co.taltevio.hide.me.utils;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.activities.AccountUpgradeActivity;
import co.taltevio.hide.me.activities.LoginActivity;
import co.taltevio.hide.me.activities.TabBarActivity;
import co.taltevio.hide.me.activities.WidgetVpnConnectActivity;
import co.taltevio.hide.me.models.ConnectionNotification;
import co.taltevio.hide.me.models.WarningType;
import co.taltevio.hide.me.services.VpnConnectService;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.NotificationDeletedReceiver;
import unnamed.RetryCountdownRunnable;

public class NotificationUtil {

	/**
	 * Filled lazily by getNotificationManager and reused after that.
	 */
	public static       NotificationManager notificationManager;
	/**
	 * Read once when the class is initialised, so the application context must exist before any
	 * member here is first touched; intents and strings below are built from it.
	 */
	public static final Context             context           = HideMeApplication.getContext();
	/**
	 * Bound to the main looper, so the posted retryRunnable runs on the main thread.
	 */
	public static       Handler             handler           = new Handler(context.getMainLooper());
	public static final Runnable            retryRunnable     = new RetryCountdownRunnable();

	/**
	 * True only between posting retryRunnable for a positive count and the next
	 * showRetryNotification or cancelAll.
	 */
	public static       boolean             retryScheduled;
	/**
	 * Last count passed to showRetryNotification; cancelAll sets it to -2.
	 */
	public static       int                 retryCount;

	public static int getRetryCount() {
		return retryCount;
	}

	/**
	 * Pre-decrement, so the new value is returned, e.g. 3 becomes and returns 2.
	 */
	public static int decrementRetryCount() {
		return (--retryCount);
	}

	public static void cancelConnectionNotification() {
		getNotificationManager(context).cancel(2);
	}

	/**
	 * Clears the retry state and cancels the retry notification (ID 3), leaving the connection
	 * notification in place.
	 */
	public static void cancelAll() {
		retryScheduled = false;
		retryCount = -2;
		// Removing the callback keeps an already queued retryRunnable from firing after the
		// cancel.
		handler.removeCallbacks(retryRunnable);

		getNotificationManager(context).cancel(3);
	}

	public static void createOrUpdatedConnectionNotification() {
		LogUtil.d("Create connection notification");

		ConnectionNotification connectionNotification = DataUtil.getConnectionNotification();

		// While the app isn't running or the preference is NEVER, any shown notification is
		// removed and nothing is posted.
		if (!DataUtil.isAppRunning() || connectionNotification == ConnectionNotification.NEVER) {
			cancelConnectionNotification();
			LogUtil.d("Some restrictions aren't satisfied to show notification ");
			return;
		}

		// ALWAYS goes straight on to build; the WHEN_ modes cancel and return when the VPN state
		// doesn't match.
		switch (connectionNotification) {
			case ALWAYS:
				break;
			case WHEN_CONNECTED:
				if (!HideMeApplication.isVpnConnected()) {
					cancelConnectionNotification();
					return;
				}
				break;
			case WHEN_DISCONNECTED:
				if (HideMeApplication.isVpnConnected()) {
					cancelConnectionNotification();
					return;
				}
				break;
			case NEVER:
			default:
				cancelConnectionNotification();
				break;
		}

		// Title, body and action text all follow the VPN state, e.g. connected gives the enabled
		// title and the disable action.
		String title  = HideMeApplication.isVpnConnected() ? context.getString(R.string.Notify_ProtectionEnabledTitle) : context.getString(R.string.Notify_ProtectionDisabledTitle);
		String body   = HideMeApplication.isVpnConnected() ? context.getString(R.string.Notify_ProtectionEnabledContent) : context.getString(R.string.Notify_ProtectionDisabledContent);
		String action = HideMeApplication.isVpnConnected() ? context.getString(R.string.MainPage_DisableVPN) : context.getString(R.string.MainPage_EnableVPN);

		Intent        intent        = new Intent(context, WidgetVpnConnectActivity.class);
		// Both pending intents use request code 0 but target different activities, so
		// FLAG_UPDATE_CURRENT doesn't make one overwrite the other.
		PendingIntent pendingAction = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, LoginActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

		// From Android O a channel ID is required, so the channel is created first; earlier
		// versions get null. Ongoing without auto-cancel keeps the notification until code cancels
		// it.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? NotificationUtil.ensureNotificationChannel(context) : null)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.ic_notification_small)
				.setContentTitle(title)
				.setContentText(body)
				.setAutoCancel(false)
				.setOngoing(true);
		// The VPN toggle action is added only when a token is stored; otherwise a tap only opens
		// LoginActivity.
		if (!AppState.getToken().isEmpty()) {
			builder.addAction(R.drawable.ic_enable_protection_action, action, pendingAction);
		}
		NotificationManager notificationManager = getNotificationManager(context);
		// Reusing ID 2 replaces the current connection notification rather than stacking a new
		// one.
		notificationManager.notify(2, builder.build());
	}

	/**
	 * Creates a warning dialog for the given type, binding its actions to the left and right buttons.
	 */
	public static Dialog createWarningNotificationDialogForType(TabBarActivity activity, WarningType type) {
		// Inflated without a parent; the layout must contain left_button and right_button.
		View         contentView = LayoutInflater.from(activity).inflate(type.getLayoutResId(), null);
		AlertDialog.Builder  alert       = new AlertDialog.Builder(activity).setView(contentView).setCancelable(true);
		Map<Integer, Intent> actions     = getWarningActions(type);
		Dialog               dialog      = alert.create();
		dialog.setCanceledOnTouchOutside(true);
		int                  i           = 0;
		// LinkedHashMap keeps insertion order, so the first action goes to the left button and the
		// second to the right; further entries are ignored, and with one action the right button
		// gets no listener.
		for (Map.Entry<Integer, Intent> action : actions.entrySet()) {
			if (i == 0) { // left button
				Button leftButton = (Button) contentView.findViewById(R.id.left_button);
				leftButton.setOnClickListener(new WarningButtonListener(activity, action.getValue(), dialog));
				leftButton.requestFocus();
			} else if (i == 1) { // right button
				Button rightButton = (Button) contentView.findViewById(R.id.right_button);
				rightButton.setOnClickListener(new WarningButtonListener(activity, action.getValue(), dialog));
				// With two actions the right button requests focus last and keeps it.
				rightButton.requestFocus();
			}
			i++;
		}
		return dialog;
	}

	/**
	 * Click handler for a warning button: switches tab or starts the intent, then dismisses the
	 * dialog in every case.
	 */
	private static class WarningButtonListener implements View.OnClickListener {
		public TabBarActivity activity;
		public Intent intent;
		public Dialog dialog;

		public WarningButtonListener(TabBarActivity activity, Intent intent, Dialog dialog) {
			this.activity = activity;
			this.intent = intent;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View view) {
			// A null intent only dismisses the dialog.
			if (intent != null) {
				// check upgrade type
				int upgradeType = intent.getIntExtra("UPGRADE_TYPE", 0);

				// UPGRADE_TYPE 1 switches to tab 3 in place; any other value, including a missing
				// extra read as 0, launches the intent with request code 3030.
				if (1 == upgradeType) {
					activity.selectTab(3);
				} else {
					activity.startActivityForResult(intent, 3030);
				}
			}
			dialog.dismiss();
		}
	}

	/**
	 * Returns the actions of the warning dialog for the given type, keyed by button label.
	 */
	public static Map<Integer, Intent> getWarningActions(WarningType type) {
		// Ordered map, so insertion order sets button order; for FREE_RENEWAL the renew action is
		// left and upgrade is right.
		Map<Integer, Intent> actions = new LinkedHashMap<>();
		switch (type) {
			case FREE_RENEWAL:
				actions.put(R.string.FreePlanExpiredDialog_RenewFreePlan, AccountUpgradeActivity.buildIntent(context, 0));
				actions.put(R.string.Action_Upgrade, AccountUpgradeActivity.buildIntent(context, 1));
				break;
			case EXCEED:
				actions.put(R.string.Action_Upgrade, AccountUpgradeActivity.buildIntent(context, 1));
				break;
			case UPGRADE_TO_PAID:
				actions.put(R.string.Action_Upgrade, AccountUpgradeActivity.buildIntent(context, 1));
				break;
			case PAID_RENEWAL:
				actions.put(R.string.PaidExpiredDialog_ActionRenew, AccountUpgradeActivity.buildIntent(context, 1));
				break;
			// Other types return an empty map, leaving both buttons without listeners.
			default:
				// nothing happens
		}
		return actions;
	}

	public static void showAutoConnectFailed(int count) {
		showRetryNotification(count);
	}

	public static final BroadcastReceiver deleteReceiver = new NotificationDeletedReceiver();

	/**
	 * Branches on the count: positive schedules retryRunnable in one second, zero retries at once,
	 * negative only shows the failure text. For example, 5 shows the "retry in" text with 5,
	 * stores 5 and posts the runnable.
	 */
	public static void showRetryNotification(int retryCount) {

		// Create notification
		Intent retryIntent = new Intent(context, VpnConnectService.class);
		// The "retry now" action starts VpnConnectService directly.
		PendingIntent retryPendingIntent = PendingIntent.getService(context, 0, retryIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent deletedFlagIntent = new Intent("NOTIFICATION_DELETED");
		// Dismissing the notification broadcasts NOTIFICATION_DELETED, the action deleteReceiver
		// is registered for just below.
		PendingIntent broadcastPendingIntent = PendingIntent.getBroadcast(context, 0, deletedFlagIntent, 0);

		context.registerReceiver(deleteReceiver, new IntentFilter("NOTIFICATION_DELETED"));

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? NotificationUtil.ensureNotificationChannel(context) : null)
				.setSmallIcon(R.drawable.ic_notification_small)
				.setContentTitle(context.getString(R.string.Notify_AutoConnectFailedTitle))
				.setContentText(retryCount > 0 ? context.getString(R.string.Notify_Action_RetryIn, retryCount) : context.getString(R.string.Notify_AutoConnectFailedContent))
				.addAction(R.drawable.ic_notification_refresh, context.getString(R.string.Notify_Action_RetryNow), retryPendingIntent)
				.setAutoCancel(true)
				.setDeleteIntent(broadcastPendingIntent);

		LogUtil.d("Show notification with count " + retryCount);

		NotificationManager notificationManager = getNotificationManager(context);
		notificationManager.notify(3, builder.build());

		// The flag is cleared first and set again only when a new retry is posted.
		retryScheduled = false;
		NotificationUtil.retryCount = retryCount;

		if (retryCount > 0) {
			// Schedule retry
			handler.postDelayed(retryRunnable, 1000);
			retryScheduled = true;

		} else if (retryCount == 0) {

			// Retry immediately
			NotificationManager nm = getNotificationManager(context);
			// The failure notice is removed before the service starts, so a zero count leaves
			// nothing on screen.
			nm.cancel(3);
			LogUtil.d("ConnectionService retry");
			Intent vpnService = new Intent(context, VpnConnectService.class);
			VpnUtil.startServiceSafely(context, vpnService);
		}
	}

	/**
	 * Returns the fixed channel ID after creating the channel; creating a channel whose ID already
	 * exists does not add a second one.
	 */
	@TargetApi(26)
	public static synchronized String ensureNotificationChannel(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String              channelId           = "app_notifications";
		NotificationChannel notificationChannel = new NotificationChannel(channelId, "App notifications", NotificationManager.IMPORTANCE_DEFAULT);
		notificationChannel.enableLights(false);
		notificationChannel.setBypassDnd(false);
		notificationChannel.setShowBadge(false);
		notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
		if (notificationManager != null) {
			notificationManager.createNotificationChannel(notificationChannel);
		}
		return channelId;
	}

	public static NotificationManager getNotificationManager(Context context) {
		// Only the first caller's context is used; later calls return the cached manager and
		// ignore their argument.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return notificationManager;
	}
}
