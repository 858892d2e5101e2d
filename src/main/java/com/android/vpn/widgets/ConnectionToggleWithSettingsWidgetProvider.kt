/*
 * Renders the larger widget with separate connect, settings and app-logo areas. Without a token it
 * shows a login error text that opens login. Otherwise it binds the connect and settings clicks,
 * labels the action as Connect or Disconnect, and shows the flag in color or grayscale depending
 * on connection state. The app-logo click is bound in both cases, and one RemoteViews is pushed to
 * every instance.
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

class ConnectionToggleWithSettingsWidgetProvider : BaseWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, isVpnConnected: Boolean) {
        val views: RemoteViews
        if (AppState.token.isEmpty()) {
            views = RemoteViews(context.packageName, R.layout.widget_settings_error)
            setErrorIntent(views)
            views.setTextViewText(R.id.action_text, MyApplication.get().getText(R.string.Message_WidgetLoginError))

        } else {
            views = RemoteViews(context.packageName, R.layout.widget_settings)
            setConnectIntent(views)

            // Every instance shares these views, so each one's settings button carries the first
            // id; an empty array falls back to id 0.
            if(appWidgetIds.isNotEmpty()) {
                setSettingsIntent(views, appWidgetIds[0])
            } else {
                setSettingsIntent(views, 0)
            }

            views.setTextViewText(R.id.settings_text, context.getString(R.string.SettingsPage_LocationText))

            //Get current VPN server country flag
            val server = (if (AppState.quickServer != null) AppState.quickServer else AppState.server)
            val firstHop = server?.exitServer ?: server
            val countryCode: String = firstHop?.countryCode ?: ""

            // A result of 0 means no flag resource was found, so default_flag is used.
            val flagResId = VpnUtil.getVpnCountryFlag(countryCode).let {
                if (it == 0) {
                    R.drawable.default_flag
                } else {
                    it
                }
            }

            if (isVpnConnected) {
                views.setTextViewText(R.id.action_text, context.getString(R.string.UI_Tray_Disconnect))
                views.setImageViewResource(R.id.image_view, flagResId)

            } else {
                views.setTextViewText(R.id.action_text, context.getString(R.string.UI_Tray_Connect))
                views.setImageViewBitmap(R.id.image_view, ImageUtil.getGrayscaleBitmap(context, flagResId))
            }
        }
        // Placed after either branch, so the logo click is set whether or not a token exists.
        setAppIntent(views)
        appWidgetManager.updateAppWidget(appWidgetIds, views)
    }

    override fun getConnectionViewId(): Int {
        return R.id.connection_layout
    }

    override fun getErrorViewId(): Int {
        // The error text itself is the tap target that opens login.
        return R.id.action_text
    }

    override fun getSettingsViewId(): Int {
        return R.id.settings_layout
    }

    override fun getAppViewId(): Int {
        return R.id.app_logo_layout
    }

}
