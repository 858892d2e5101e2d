/*
 * Serves as the shared base for home-screen VPN widgets: it turns broadcasts into redraws and
 * builds the click actions that subclasses attach to their layouts. onReceive finds every placed
 * instance of the concrete subclass and calls the four-argument onUpdate with a connection flag.
 * That flag comes from the broadcast for a refresh and from MyApplication otherwise. Subclasses
 * then build RemoteViews and call the set*Intent helpers, each of which asks a view-id getter and
 * binds nothing when that getter returns 0. The create*Intent helpers wrap activity launches in
 * immutable PendingIntents built on MyApplication's context.
 */
package com.android.vpn.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.activities.LoginActivity
import com.android.vpn.activities.WidgetConfigurationActivity
import com.android.vpn.activities.WidgetVpnConnectActivity
import com.android.vpn.constants.UIElements
import com.android.vpn.utils.LogUtil

abstract class BaseWidgetProvider : AppWidgetProvider() {

    companion object {
        /**
         * Extra key that createConnectIntent sets to true on the tab bar launch.
         */
        const val CONNECT = "connect"
        /**
         * Action that onReceive treats as a redraw request carrying its own connection state under
         * EXTRA_IS_VPN_CONNECTED, which reads as false when absent.
         */
        const val REFRESH_ACTION = "refresh_action"
        const val EXTRA_IS_VPN_CONNECTED = "isVpnConnected"
    }

    /**
     * Draws every instance in appWidgetIds for the given connection state; onReceive calls it here
     * only after checking that the ids are not empty.
     */
    abstract fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, isVpnConnected: Boolean)
    abstract fun getConnectionViewId(): Int
    abstract fun getErrorViewId(): Int
    /**
     * A return of 0 means the layout has no such view, and the matching set*Intent helper then
     * binds nothing.
     */
    open fun getSettingsViewId(): Int = 0
    open fun getAppViewId(): Int = 0

    fun createConnectIntent(): PendingIntent {
        val intent = Intent(MyApplication.get(), UIElements.TAB_BAR_ACTIVITY_CLASS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra(CONNECT, true)
        // FLAG_UPDATE_CURRENT rewrites the extras of an existing matching PendingIntent; the three
        // launch helpers share request code 0 but target different activities, so they do not
        // collide.
        return PendingIntent.getActivity(MyApplication.get(),
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    fun createVpnConnectIntent(): PendingIntent {
        val intent = Intent(MyApplication.get(), WidgetVpnConnectActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                Intent.FLAG_ACTIVITY_CLEAR_TASK)
        return PendingIntent.getActivity(MyApplication.get(),
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE)
    }

    fun createLoginIntent(): PendingIntent {
        val intent = Intent(MyApplication.get(), LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TASK)
        return PendingIntent.getActivity(MyApplication.get(),
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE)
    }

    fun createSettingsIntent(widgetId: Int): PendingIntent {
        val intent = Intent(MyApplication.get(), WidgetConfigurationActivity::class.java)
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The request code is the widget id, so each instance gets its own PendingIntent; extras
        // alone do not make PendingIntents distinct, and with a shared code one instance's id
        // could be handed to another.
        return PendingIntent.getActivity(MyApplication.get(),
                widgetId,
                intent,
                PendingIntent.FLAG_IMMUTABLE)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        // Runs after the platform dispatch in super, so standard widget broadcasts that carry an
        // action also reach the when below.
        if (intent == null || intent.action == null) {
            return
        }

        // getProviderClass returns the runtime subclass, so only instances of this widget type are
        // fetched; with none placed, nothing is drawn.
        val name = ComponentName(context, getProviderClass())
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds: IntArray? = appWidgetManager.getAppWidgetIds(name)
        if (appWidgetIds == null || appWidgetIds.isEmpty()) return

        when (intent.action) {
            REFRESH_ACTION -> {
                val isVpnConnected = intent.getBooleanExtra(EXTRA_IS_VPN_CONNECTED, false)
                onUpdate(context, appWidgetManager, appWidgetIds, isVpnConnected)
            }
            else -> {
                // Every other action, including the system's own widget broadcasts, redraws with
                // the app-wide connection flag.
                LogUtil.d("Unrecognized custom action ${intent.action}")
                onUpdate(context, appWidgetManager, appWidgetIds, MyApplication.isVpnConnected)
            }
        }
    }

    fun getProviderClass(): Class<*> {
        return javaClass
    }

    fun setAppIntent(remoteViews: RemoteViews) {
        if(getAppViewId() != 0) {
            val appIntent = createLoginIntent()
            remoteViews.setOnClickPendingIntent(getAppViewId(), appIntent)
        }
    }

    fun setConnectIntent(remoteViews: RemoteViews) {
        if(getConnectionViewId() != 0) {
            val connectIntent: PendingIntent
            // Only a user who is not free-unlimited, has bandwidth left and can connect goes to
            // WidgetVpnConnectActivity; for example, a free-unlimited user with canConnect true
            // still gets the tab bar launch with CONNECT set.
            if (!AppState.user.isFreeUnlimited && !AppState.user.bandwidthSpent && AppState.user.canConnect) {
                connectIntent = createVpnConnectIntent()
            } else {
                connectIntent = createConnectIntent()
            }
            remoteViews.setOnClickPendingIntent(getConnectionViewId(), connectIntent)
        }
    }

    fun setErrorIntent(remoteViews: RemoteViews) {
        if(getErrorViewId() != 0) {
            val loginIntent = createLoginIntent()
            remoteViews.setOnClickPendingIntent(getErrorViewId(), loginIntent)
        }
    }

    fun setSettingsIntent(remoteViews: RemoteViews, widgetId: Int) {
        if(getSettingsViewId() != 0) {
            val settingsIntent = createSettingsIntent(widgetId)
            remoteViews.setOnClickPendingIntent(getSettingsViewId(), settingsIntent)
        }
    }
}
