/*
 * Holds static helpers for the VPN services and screens. It builds the low-importance notification
 * channel and the notifications a Service posts on it, and joins the stored black list into one
 * string. It also picks the OpenVPN or strongSwan wrapper from a protocol, times reconnects from a
 * saved disconnect time, and starts services when the app is in the background. Several helpers
 * read shared state from AppState and DataUtil instead of taking it as arguments. Both
 * notification builders call createVpnChannel first, so the channel exists before a notification
 * names it.
 */
package co.taltevio.hide.me.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.ProtocolType;
import co.taltevio.hide.me.mvp.views.VpnView;
import co.taltevio.hide.me.services.ExtendedOpenVPNService;
import co.taltevio.hide.me.services.wrapper.OpenVpnServiceWrapper;
import co.taltevio.hide.me.services.wrapper.StrongswanServiceWrapper;
import co.taltevio.hide.me.services.wrapper.VpnServiceWrapper;

import java.util.Iterator;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.Seconds;
import org.strongswan.android.logic.StrongSwan;

import unnamed.DontShowAgainDismissListener;

/**
 * Vpn util for vpn connection helpers
 */
public class VpnUtil {

    /**
     * Single channel id shared by both notification builders, so every notification built here
     * goes to the same channel.
     */
    private static final String CHANNEL_ID = "vpn_connection";

    /**
     * Requires API 26 or higher, where NotificationChannel exists. Builds a minimum-importance
     * channel with no lights, no badge and no Do Not Disturb bypass, registers it and returns its
     * id. It is synchronized on the class, so two services starting at once cannot register it at
     * the same moment. Registering an id that already exists does not add a second channel. If no
     * NotificationManager is available the service is stopped, yet the id is still returned.
     */
    @TargetApi(26)
    public static synchronized String createVpnChannel(Service context) {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String name = "Background services";
        int importance = NotificationManager.IMPORTANCE_MIN;
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
        mChannel.enableLights(false);
        mChannel.setBypassDnd(false);
        mChannel.setShowBadge(false);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(mChannel);
        } else {
            context.stopSelf();
        }
        return CHANNEL_ID;
    }

    /**
     * Joins the AppState black list with the given separator, with none after the last item; for
     * {"a","b"} and "," the result is "a,b". A null or empty set gives an empty string, and item
     * order follows the set's iterator.
     */
    public static String getBlackListString(String separator) {
        Set<String> whiteList = AppState.getBlackList();
        StringBuilder sb = new StringBuilder();
        if (whiteList != null) {
            Iterator<String> iterator = whiteList.iterator();
            while (iterator.hasNext()){
                String key = iterator.next();
                sb.append(key);
                // Checking hasNext after taking the item is what keeps a separator off the end.
                if (iterator.hasNext()) {
                    sb.append(separator);
                }
            }
        }

        return sb.toString();
    }

    /**
     * Builds a bare low-priority service notification with only the small icon, on the channel
     * registered just before; API 26 or higher is needed because createVpnChannel uses
     * NotificationChannel.
     */
    @TargetApi(26)
    public static Notification getNotification(Service context) {
        String channelId =  createVpnChannel(context);
        return new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.ic_notification_small)
                        .setPriority(NotificationCompat.PRIORITY_LOW)
                        .setCategory(NotificationCompat.CATEGORY_SERVICE)
                        .build();
    }

    /**
     * Gets country flag drawable id by country prefix
     * @param vpnCountry Prefix string used for country
     * @return Flag drawable id
     */
    public static int getVpnCountryFlag(String vpnCountry) {
        // Looks up a drawable in the app package whose resource name equals the country prefix.
        // When none matches, getIdentifier yields 0, which is logged and returned unchanged, so
        // callers receive 0 and no real drawable id.
        Resources resources = HideMeApplication.getContext().getResources();
        final String resourceName = vpnCountry;
        final int resourceId = resources.getIdentifier(resourceName, "drawable", HideMeApplication.getContext().getPackageName());
        if (resourceId != 0) {
            return resourceId;
        }else{
            LogUtil.d("No resource flag for " + resourceName + " using default resource");
            return resourceId;
        }
    }

    /**
     * Checks which protocol is used and returns corresponding wrapper class
     * @return Wrapper for selected protocol
     */
    public static VpnServiceWrapper getVpnServiceWrapper() {
        // Both plain and automatic OpenVPN map to the OpenVPN wrapper; every other protocol stored
        // in AppState falls through to the strongSwan wrapper.
        if (AppState.getConnectionProtocol().isOpenVPN() || AppState.getConnectionProtocol().isAutomaticOpenVPN()) {
            return OpenVpnServiceWrapper.getInstance();
        } else {
            return StrongswanServiceWrapper.getInstance();
        }
    }

    /**
     * Same channel and priority as getNotification, but adds the app name as title and the Wi-Fi
     * monitoring text as body.
     */
    @TargetApi(26)
    public static Notification getWifiNotification(Service context) {
        String channelId =  createVpnChannel(context);

        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.WIFI_monitoring))
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .build();
    }

    /**
     * Passes the same helper activity to both engines, first strongSwan and then the extended
     * OpenVPN service.
     */
    public static void initializeVpn(Context context, Class<? extends Activity> helperActivity) {
        StrongSwan.initialize(context, helperActivity);
        ExtendedOpenVPNService.initialize(helperActivity);
    }

    /**
     * Saves the current time as the disconnect moment that shouldResetConnection compares against.
     */
    public static void saveDisconnectEventTime() {
        DataUtil.saveDisconnectTime(new DateTime());
    }

    /**
     * True only when no connection is in progress, a disconnect time was saved, and fewer than 70
     * whole seconds have passed since then. A disconnect 30 seconds ago gives 30 < 70, so true;
     * one 70 seconds ago gives false. A missing saved time always gives false.
     */
    public static boolean shouldResetConnection(boolean connecting) {
        DateTime disconnectionTime = DataUtil.getDisconnectTime();
        return !connecting && disconnectionTime != null && ((Seconds.secondsBetween(disconnectionTime, new DateTime())).getSeconds() < 70);
    }

    public static void showChangeWillBeAfterReconnectDialog(Activity activity, DialogInterface.OnClickListener clickListener) {
        // The checkbox layout is inflated without a parent so the dialog can host it; its checkbox
        // goes to the dismiss listener together with the activity.
        View checkBoxView = LayoutInflater.from(activity).inflate(R.layout.checkbox_layout, null, false);
        CheckBox checkBox = ButterKnife.findById(checkBoxView, R.id.dont_show_message);
        // setOnDismissListener is applied to the dialog that show() returns, so it is attached
        // after the dialog is on screen; the OK button only runs the caller's listener.
        new AlertDialog.Builder(activity)
                .setTitle(HideMeApplication.getInstance().getString(R.string.app_name))
                .setMessage(HideMeApplication.getInstance().getString(R.string.Settings_ChangeRequiresReconnect))
                .setView(checkBoxView)
                .setNeutralButton(HideMeApplication.getInstance().getString(R.string.Common_OK), clickListener)
                .show()
        .setOnDismissListener(new DontShowAgainDismissListener(checkBox, activity));


    }

    /**
     * Tries a plain startService first, which throws IllegalStateException when the app may not
     * start a background service. On API 26 and above the intent is then marked with the
     * "fromBackground" extra and started as a foreground service. Below API 26 the exception is
     * swallowed and nothing is started.
     */
    @SuppressWarnings("ConstantConditions")
    public static void startServiceSafely(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra("fromBackground", true);
                context.startForegroundService(intent);
            }
        }
    }

    /**
     * Same protocol split as the no-argument overload, but the protocol comes from the caller and
     * the wrapper is obtained with a context and view. A null protocol returns null, so callers
     * must check the result.
     */
    public static VpnServiceWrapper getVpnServiceWrapper(Context context, ProtocolType protocolType, VpnView vpnView) {
        if (protocolType == null) {
            return null;
        }

        if (protocolType.isOpenVPN() || protocolType.isAutomaticOpenVPN()) {
            return OpenVpnServiceWrapper.getInstance(context, vpnView);
        } else {
            return StrongswanServiceWrapper.getInstance(context, vpnView);
        }
    }
}
