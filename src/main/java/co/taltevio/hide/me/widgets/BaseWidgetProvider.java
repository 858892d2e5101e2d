/*
 * Base for home-screen widget providers that redraw on a custom refresh broadcast carrying the VPN
 * connection state and wire tap targets to activities. onReceive finds every placed instance of
 * the concrete provider and passes the ids and the flag to the subclass's four-argument onUpdate.
 * That method builds RemoteViews and calls the set*Intent helpers. Each helper asks the subclass
 * for a view id and attaches a PendingIntent only when that id is non-zero, so a subclass opts out
 * of a tap target by leaving its id at 0.
 */
package co.taltevio.hide.me.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.activities.LoginActivity;
import co.taltevio.hide.me.activities.WidgetConfigurationActivity;
import co.taltevio.hide.me.activities.WidgetVpnConnectActivity;
import co.taltevio.hide.me.utils.LogUtil;

public abstract class BaseWidgetProvider extends AppWidgetProvider {

    /**
     * Action a sender must use to make onReceive redraw; the connection flag travels in
     * EXTRA_IS_VPN_CONNECTED.
     */
    public static final String REFRESH_ACTION = "refresh_action";
    public static final String EXTRA_IS_VPN_CONNECTED = "isVpnConnected";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass still dispatches the standard widget broadcasts; the refresh handling
        // below runs afterwards for any intent that has an action.
        super.onReceive(context, intent);
        if (intent != null && intent.getAction() != null) {
            // Resolved from the runtime class, so each subclass refreshes only its own placed
            // widgets.
            ComponentName widget = new ComponentName(context, getWidgetProviderClass());
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            int[] ids = widgetManager.getAppWidgetIds(widget);

            // With no placed instances the broadcast is ignored: nothing is redrawn or logged.
            if (ids != null && ids.length > 0) {
                switch (intent.getAction()) {
                    case REFRESH_ACTION:
                        // A missing extra reads as false, so a refresh without it draws the
                        // disconnected look.
                        boolean isVpnConnected = intent.getBooleanExtra(EXTRA_IS_VPN_CONNECTED, false);
                        onUpdate(context, widgetManager, ids, isVpnConnected);
                        break;
                    // Every other action lands here, including standard widget actions already
                    // handled by super.onReceive, so those are logged too.
                    default:
                        LogUtil.d("Unrecognized custom action " + intent.getAction());
                        break;
                }

            }

        }
    }

    /**
     * Builds views from the current app state and pushes them to the given instances;
     * isVpnConnected picks connected or disconnected styling.
     */
    public abstract void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, boolean isVpnConnected);

    public void setConnectIntent(RemoteViews remoteViews) {
        if (getConnectionViewId() != 0) {
            PendingIntent connectIntent = createConnectIntent();
            remoteViews.setOnClickPendingIntent(getConnectionViewId(), connectIntent);
        }
    }

    public void setSettingsIntent(RemoteViews remoteViews, int appWidgetId) {
        if (getSettingsViewId() != 0) {
            PendingIntent settingsIntent = createSettingsIntent(appWidgetId);
            remoteViews.setOnClickPendingIntent(getSettingsViewId(), settingsIntent);
        }
    }

    public void setErrorIntent(RemoteViews remoteViews) {
        if (getErrorViewId() != 0) {
            PendingIntent settingsIntent = createLoginIntent();
            remoteViews.setOnClickPendingIntent(getErrorViewId(), settingsIntent);
        }
    }

    public void setAppIntent(RemoteViews remoteViews) {
        if (getAppViewId() != 0) {
            PendingIntent appIntent = createLoginIntent();
            remoteViews.setOnClickPendingIntent(getAppViewId(), appIntent);
        }
    }

    /**
     * Get container view id
     *
     * @return widget container id or 0 if container is not defined
     */
    public abstract int getConnectionViewId();

    /**
     * Get view id for settings button
     *
     * @return settings button id or 0 if settings are not defined
     */
    public int getSettingsViewId() {
        return 0;
    }

    /**
     * Get view id for error button
     *
     * @return error button id or 0 if container is not defined
     */
    public abstract int getErrorViewId();

    /**
     * Get app button id
     *
     * @return app button id or 0 if container is not defined
     */
    public int getAppViewId() {
        return 0;
    }

    /**
     * Request code 0 and no extras, so all widget instances point at the same connect
     * PendingIntent.
     */
    public final PendingIntent createConnectIntent() {
        Intent intent = new Intent(HideMeApplication.getInstance(), WidgetVpnConnectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(HideMeApplication.getInstance(), 0, intent, 0);
    }

    public final PendingIntent createLoginIntent() {
        Intent intent = new Intent(HideMeApplication.getInstance(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(HideMeApplication.getInstance(), 0, intent, 0);
    }

    /**
     * The widget id is both an extra and the request code, so each instance gets its own
     * PendingIntent. Android matches PendingIntents while ignoring extras, so a shared code would
     * reuse one. FLAG_UPDATE_CURRENT refreshes the extra when the same id comes back.
     */
    public final PendingIntent createSettingsIntent(int appWidgetId) {
        Intent intent = new Intent(HideMeApplication.getInstance(), WidgetConfigurationActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(HideMeApplication.getInstance(), appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final Class getWidgetProviderClass() {
        return getClass();
    }
}
