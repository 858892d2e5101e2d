/*
 * Draws the larger widget with separate app-logo, connect and settings areas. With no login token
 * it shows an error layout whose action text carries a login message and opens login. Otherwise
 * the action text and flag reflect the connection, and the settings area opens the widget
 * configuration. The app-logo area opens login in both cases, because setAppIntent runs after
 * either branch.
 */
package co.taltevio.hide.me.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.utils.ImageUtil;
import co.taltevio.hide.me.utils.VpnUtil;

public class ConnectionToggleWithSettingsWidgetProvider extends BaseWidgetProvider {

    /**
     * Written in both the error and the normal layout.
     */
    public static int actionTextId = R.id.action_text;
    public static int imageViewId = R.id.image_view;

    @Override
    public int getAppViewId() {
        return R.id.app_logo_layout;
    }

    @Override
    public int getConnectionViewId() {
        return R.id.connection_layout;
    }

    @Override
    public int getSettingsViewId() {
        return R.id.settings_layout;
    }

    @Override
    public int getErrorViewId() {
        // In the error layout the message text itself is the tap target that opens login.
        return R.id.action_text;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, boolean isVpnConnected) {
        RemoteViews remoteViews;
        if (AppState.getToken().isEmpty()) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_settings_error);
            setErrorIntent(remoteViews);
            remoteViews.setTextViewText(actionTextId, HideMeApplication.getInstance().getText(R.string.Message_WidgetLoginError));
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_settings);
            setConnectIntent(remoteViews);

            // The settings intent carries only the first id, and the same views go to every id, so
            // every instance opens configuration for that first widget. An empty array falls back
            // to id 0.
            if (appWidgetIds.length > 0) {
                setSettingsIntent(remoteViews, appWidgetIds[0]);
            } else {
                setSettingsIntent(remoteViews, 0);
            }

            remoteViews.setTextViewText(R.id.settings_text, HideMeApplication.getInstance().getString(R.string.SettingsPage_LocationText));

            // Prefers the quick server's country; a zero flag id falls back to the default
            // drawable.
            int imageId = VpnUtil.getVpnCountryFlag((AppState.getQuickServer() != null
                    ? AppState.getQuickServer() : AppState.getServer()).getCountryCode());

            if (imageId == 0) {
                imageId = R.drawable.default_flag;
            }

            // The label names the action a tap will take, Disconnect while connected and Connect
            // otherwise, and the flag is greyed out when disconnected.
            if (isVpnConnected) {
                remoteViews.setTextViewText(actionTextId, HideMeApplication.getInstance().getString(R.string.UI_Tray_Disconnect));
                remoteViews.setImageViewResource(imageViewId, imageId);
            } else {
                remoteViews.setTextViewText(actionTextId, HideMeApplication.getInstance().getString(R.string.UI_Tray_Connect));
                remoteViews.setImageViewBitmap(imageViewId, ImageUtil.getGrayscaleBitmap(HideMeApplication.getInstance(), imageId));
            }

        }
        setAppIntent(remoteViews);
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }

}
