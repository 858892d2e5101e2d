/*
 * Reacts to connectivity, boot and unlock broadcasts by logging the internet status, refreshing
 * the connection notification, and deciding whether to start, stop or ask about the VPN. onReceive
 * first skips the sticky event and most events from the VPN interface. It then takes one branch:
 * reconnect after a dropped VPN when the kill switch is on, evaluate the current WiFi through
 * scanAutoConnect and applyAutoConnectOption, or apply the stored mobile option through
 * handleMobileNetwork. register and unregister bracket the receiver's lifetime and log their
 * errors instead of throwing. Both option handlers first close any open AutoConnectAlertActivity,
 * then act on PROTECT, DISABLE or ASK.
 */
package co.taltevio.hide.me.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;
import android.util.Log;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.activities.AutoConnectAlertActivity;
import co.taltevio.hide.me.models.AutoConnectMode;
import co.taltevio.hide.me.models.AutoConnectOption;
import co.taltevio.hide.me.models.wrappers.NetworkWrapper;
import co.taltevio.hide.me.services.VpnManagerService;
import co.taltevio.hide.me.utils.AutoConnectUtil;
import co.taltevio.hide.me.utils.DataUtil;
import co.taltevio.hide.me.utils.HideMeLogger;
import co.taltevio.hide.me.utils.LogUtil;
import co.taltevio.hide.me.utils.NotificationUtil;

/**
 * Broadcast receiver used for checking "Device connected to mobile network" and "Device connected to WiFi network" cases.
 * Cases are evaluated, applied and "Ask how to proceed" screen is started.
 */
public class AutoConnectBroadcastReceiver extends BroadcastReceiver {


    /**
     * Checks if the case is WiFi or mobile network case and start the proper evaluation.
     *
     * @param context Application context reference.
     * @param intent  Android os associated intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The extra may be null, for example on boot or unlock broadcasts, so every later use
        // checks it first.
        NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");

        //Skips the sticky connectivity broadcast that is delivered on registration
        if (this.isInitialStickyBroadcast() && ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            return;
        }

        // Changes on the VPN interface itself are not logged as internet status.
        if (networkInfo != null && ConnectivityManager.TYPE_VPN != networkInfo.getType()) {
            String connectionStr = AutoConnectUtil.connectionAvailable() ? "Connected to internet" : "Disconnected from internet";
            HideMeLogger.i("Internet status", connectionStr);
        }

        // A null action stops everything, including the auto connect checks. Actions not listed in
        // the switch, such as the external applications one registered below, change nothing here
        // but still reach the auto connect checks.
        if (action == null) return;
        switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                HideMeApplication.getInstance().connectivityChanged();
                break;
            case Intent.ACTION_BOOT_COMPLETED:
                LogUtil.d("Restarting app running" );
                DataUtil.appRunning(true);
                NotificationUtil.createOrUpdatedConnectionNotification();
                break;
            case Intent.ACTION_USER_PRESENT:
                NotificationUtil.createOrUpdatedConnectionNotification();
                break;
            default:
                break;
        }


        AutoConnectMode mode = AppState.getAutoMode();

        LogUtil.d("Received " + intent.getAction() + " " + mode);
        // Events about the VPN interface end here, unless the VPN connection is flagged as
        // dropped.
        if (networkInfo != null && ConnectivityManager.TYPE_VPN == networkInfo.getType()) {

            if (!VpnManagerService.didConnectionDropped) {
                return;
            }
        }

        if (HideMeApplication.getInstance() == null) {
            return;
        }


        // Only the first matching branch runs. With no internet and no VPN, nothing happens. A
        // dropped VPN with the kill switch on is reconnected before the per-network options are
        // checked, so the kill switch takes priority over DISABLE or ASK.
        if (!AutoConnectUtil.connectionAvailable() && !HideMeApplication.isVpnConnected()) {
            return;
        } else if (VpnManagerService.didConnectionDropped &&
                AppState.killSwitchEnabled() &&
                !HideMeApplication.isVpnConnected()) {
            VpnManagerService.checkAutoConnection(context, true);
        } else if (networkInfo != null && ConnectivityManager.TYPE_WIFI == networkInfo.getType() && networkInfo.isConnected() && AutoConnectUtil.isDeviceConnectedToWifi() && AppState.isAutoConnectEnabled()) {
            scanAutoConnect(context);
        } else if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected() && AppState.isAutoConnectEnabled()) {
            handleMobileNetwork(context);
        }
    }


    /**
     * Register receiver with listening for network and device related actions.
     *
     * @param context Application context reference.
     */
    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_BOOT_COMPLETED);
        filter.addAction("android.intent.action.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE");
        try {
            // A failed registration is only logged, so the caller carries on without the receiver
            // listening.
            context.registerReceiver(this, filter);
        } catch (Exception e) {
            Log.e("AutoConnect register", e.getMessage());
        }

    }

    /**
     * Unregister the receiver from every network related action.
     *
     * @param context Application context reference.
     */
    public void unregister(Context context) {
        try {
            // Android throws when unregistering a receiver that is not registered; the exception
            // is caught and logged, so calling this twice is harmless.
            context.unregisterReceiver(this);
        } catch (Exception e) {
            Log.e("AutoConnect unregister", e.getMessage());
        }

    }

    /**
     * Used for WiFi networks.
     * Checks the auto connect conditions of the current network and applies the resulting option.
     *
     * @param context Application context reference.
     */
    public final void scanAutoConnect(Context context) {
        try {
            // The result may be null; applyAutoConnectOption handles that case. Any exception is
            // logged, and the event is dropped.
            NetworkWrapper network = AutoConnectUtil.checkAutoConnectConditions(context);
            applyAutoConnectOption(context, network);
        } catch (Exception e) {
            HideMeLogger.e("SCAN ERROR", e.getLocalizedMessage());
        }
    }

    /**
     * Applies the option (for mobile network).
     * If the option is 'PROTECT' -> VpnManager service is attempted to be started.
     * If the option is 'DISABLE' -> VpnManager is disabled (if not disabled already).
     * If the option is 'ASK' -> AutoConnectAlertActivity is started.
     * Current activity is closed if it's AutoConnectAlertActivity instance.
     *
     * @param context Application context reference.
     */
    public final void handleMobileNetwork(Context context) {
        Activity currentActivity = HideMeApplication.currentActivity;
        if (currentActivity instanceof AutoConnectAlertActivity) {
            currentActivity.finish();
        }

        // The mobile entry is built on the spot rather than looked up, using -1 as its id and the
        // localized mobile network label as its name, and takes the option stored for
        // AutoConnectMode.MOBILE.
        NetworkWrapper data = new NetworkWrapper(-1, context.getString(R.string.AutoMode_MobileNetwork));
        data.setOption(AppState.getAutoOption(AutoConnectMode.MOBILE));
        // PROTECT only starts the VPN when it is not already connected, and DISABLE only stops it
        // when it is connected. ASK passes the wrapper as the "NETWORK" extra and needs
        // FLAG_ACTIVITY_NEW_TASK because the activity is started from a non-activity context.
        if (data.getOption().equals(AutoConnectOption.PROTECT) && !HideMeApplication.isVpnConnected()) {
            VpnManagerService.checkAutoConnection(context, true);
        } else if (data.getOption().equals(AutoConnectOption.DISABLE)) {
            if (HideMeApplication.isVpnConnected()) {
                VpnManagerService.stopVpnService(context);
            }
        } else if (data.getOption().equals(AutoConnectOption.ASK)) {
            Intent intent = new Intent(context, AutoConnectAlertActivity.class);
            intent.putExtra("NETWORK", data);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * Applies the option for network (if not null) - could be WiFi or mobile network.
     * If the option is 'PROTECT' -> VpnManager service is attempted to be started.
     * If the option is 'DISABLE' -> VpnManager is disabled (if not disabled already).
     * If the option is 'ASK' -> AutoConnectAlertActivity is started.
     * Current activity is closed if it's AutoConnectAlertActivity instance.
     *
     * @param context Application context reference.
     * @param data    AutoConnect entry wrapper instance with option.
     */
    public final void applyAutoConnectOption(Context context, @Nullable NetworkWrapper data) {
        Activity currentActivity = HideMeApplication.currentActivity;
        // Closing an open prompt first means a new network decision replaces any question still
        // showing for the previous network.
        if (currentActivity instanceof AutoConnectAlertActivity) {
            currentActivity.finish();
        }

        // Unlike handleMobileNetwork, this method also handles a null wrapper, a null option or a
        // missing connection, by calling checkAutoConnection with false.
        if (data == null || data.getOption() == null || !AutoConnectUtil.connectionAvailable()) {
            VpnManagerService.checkAutoConnection(context, false);
        } else if (data.getOption().equals(AutoConnectOption.PROTECT) && !HideMeApplication.isVpnConnected()) {
            VpnManagerService.checkAutoConnection(context, true);
        } else if (data.getOption().equals(AutoConnectOption.DISABLE)) {
            if (HideMeApplication.isVpnConnected()) {
                VpnManagerService.stopVpnService(context);
            }
        } else if (data.getOption().equals(AutoConnectOption.ASK)) {
            Intent intent = new Intent(context, AutoConnectAlertActivity.class);
            intent.putExtra("NETWORK", data);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
