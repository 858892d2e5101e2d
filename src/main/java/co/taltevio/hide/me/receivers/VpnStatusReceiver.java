/*
 * Turns VPN status broadcasts, identified by plain action strings, into calls on a single view.
 * The interfaces the view implements decide what it hears. Every VpnFinalStateView gets connected
 * and disconnected. Only a VpnTransitStateView also gets connecting and disconnecting, and only a
 * VpnConnectView gets errors and authentication failures. createIntentFilter lists the same
 * actions that the switch handles, and register and unregister tie the receiver to a Context.
 */
package co.taltevio.hide.me.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.fragments.VPNFragment;
import co.taltevio.hide.me.mvp.views.VpnConnectView;
import co.taltevio.hide.me.mvp.views.VpnFinalStateView;
import co.taltevio.hide.me.mvp.views.VpnTransitStateView;
import co.taltevio.hide.me.utils.LogUtil;

public class VpnStatusReceiver extends BroadcastReceiver {

    /**
     * The view receives every callback; it must not be null, because onReceive reads its class
     * name before any other check.
     */
    public VpnFinalStateView view;

    public VpnStatusReceiver(VpnFinalStateView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action == null) return;
        LogUtil.d("VpnStatusReceiver action " + action + " received for "  + view.getClass().getSimpleName()+"." );

        switch (action) {
            case "ACTION_CONNECTING":
                if (view instanceof VpnTransitStateView)
                    ((VpnTransitStateView) view).onConnecting();
                break;
            case "ACTION_CONNECTED":
                view.onConnected();
                break;
            case "ACTION_DISCONNECTING":
                if (view instanceof VpnTransitStateView)
                    ((VpnTransitStateView) view).onDisconnecting();
                break;
            case "ACTION_DISCONNECTED":
                view.onDisconnected();
                break;
            case "ACTION_ERROR":
                if (view instanceof VpnConnectView) {
                    // A VPNFragment receives both the error message and the second extra
                    // unchanged. Other connect views receive only the error text, with the
                    // "error_failed_reconnect" key swapped for its localized string.
                    if (view instanceof VPNFragment) {
                        ((VPNFragment) view).onVpnError(intent.getStringExtra("EXTRA_ERROR_MESSAGE"), intent.getStringExtra("EXTRA_SENTRY_MESSAGE"));
                    } else {
                        String message = intent.getStringExtra("EXTRA_ERROR_MESSAGE");

                        if ("error_failed_reconnect".equals(message)) {
                            message = context.getString(R.string.error_failed_reconnect);
                        }

                        ((VpnConnectView) view).onVpnError(message);
                    }
                }
                break;
            case "ACTION_AUTH_FAILED":
                if (view instanceof VpnConnectView) {
                    ((VpnConnectView) view).onAuthError(intent.getStringExtra("EXTRA_ERROR_MESSAGE"));
                }
                break;
            // An unknown action is only logged; one can arrive only if the filter and this switch
            // list different actions.
            default:LogUtil.d("VpnStatusReceiver unknown action received" ) ;
        }
    }

    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        // These strings must match the switch cases in onReceive: an action added only here is
        // just logged, and one added only to the switch is never delivered.
        filter.addAction("ACTION_CONNECTING");
        filter.addAction("ACTION_CONNECTED");
        filter.addAction("ACTION_DISCONNECTING");
        filter.addAction("ACTION_DISCONNECTED");
        filter.addAction("ACTION_ERROR");
        filter.addAction("ACTION_AUTH_FAILED");
        return filter;
    }

    public void register(Context context) {
        try {
            // Registration errors are logged rather than thrown, so the view can silently miss
            // status updates.
            context.registerReceiver(this, createIntentFilter());
        } catch (Exception e) {
            Log.e("Receiver register", e.getMessage());
        }
    }

    public void unregister(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            Log.e("Receiver unregister", e.getMessage());
        }
    }
}
