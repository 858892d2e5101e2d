/*
 * Draws the single-button connection widget. Without a login token it shows an error layout whose
 * whole root opens login. Otherwise the whole root toggles the connection and shows the flag of
 * the quick server, or of the regular server when no quick server is set.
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

public class ConnectionToggleWidgetProvider extends BaseWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, boolean isVpnConnected) {
        RemoteViews remoteViews;
        if (AppState.getToken().isEmpty()) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_simple_error);
            setErrorIntent(remoteViews);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_simple);
            setConnectIntent(remoteViews);

            int imageId = VpnUtil.getVpnCountryFlag((AppState.getQuickServer() != null
                    ? AppState.getQuickServer() : AppState.getServer()).getCountryCode());

            // A zero result means no flag resource matched the country code, so the default flag
            // is shown instead.
            if (imageId == 0) {
                imageId = R.drawable.default_flag;
            }

            // Connected shows the flag in colour; disconnected shows a grayscale bitmap of the
            // same drawable.
            if (isVpnConnected) {
                remoteViews.setImageViewResource(R.id.image_view, imageId);
            } else {
                remoteViews.setImageViewBitmap(R.id.image_view, ImageUtil.getGrayscaleBitmap(HideMeApplication.getInstance(), imageId));

            }

        }

        // One RemoteViews is applied to every instance id.
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }

    @Override
    public int getConnectionViewId() {
        return R.id.widget_root;
    }

    @Override
    public int getErrorViewId() {
        return R.id.widget_root;
    }
}
