/*
 * Renders the single-view toggle widget: without a token the whole root opens login, otherwise the
 * root triggers connect and shows the current server's country flag, in color when connected and
 * grayscale when not.
 */
package com.android.vpn.widgets

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews

import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.utils.ImageUtil
import com.android.vpn.vpn.VpnUtil

class ConnectionToggleWidgetProvider : BaseWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, isVpnConnected: Boolean) {
        val views: RemoteViews
        if (AppState.token.isEmpty()) {
            views = RemoteViews(context.packageName, R.layout.widget_simple_error)
            setErrorIntent(views)

        } else {
            views = RemoteViews(context.packageName, R.layout.widget_simple)
            setConnectIntent(views)

            var countryCode = ""
            //Get current VPN server country flag
            val server = (if (AppState.quickServer != null) AppState.quickServer else AppState.server)
            val firstHop = server?.exitServer ?: server
            firstHop?.also { countryCode = it.countryCode ?: "" }

            val flagResourceId = VpnUtil.getVpnCountryFlag(countryCode).let {
                // A result of 0 means no flag resource was found, so default_flag is shown
                // instead.
                if (it == 0) {
                    R.drawable.default_flag
                } else {
                    it
                }
            }

            if (isVpnConnected) {
                views.setImageViewResource(R.id.image_view, flagResourceId)
            } else {
                views.setImageViewBitmap(R.id.image_view, ImageUtil.getGrayscaleBitmap(MyApplication.get(), flagResourceId))
            }
        }

        // The same views are applied to every instance at once.
        appWidgetManager.updateAppWidget(appWidgetIds, views)
    }

    override fun getConnectionViewId(): Int {
        return R.id.widget_root
    }

    override fun getErrorViewId(): Int {
        return R.id.widget_root
    }
}
