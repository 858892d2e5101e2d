/*
 * Runs the VPN lifecycle as an unbound Android service that is driven only by start intents. The
 * static helpers build intents from AppState with the gateway, the credentials and the protocol
 * name. onStartCommand picks the VpnServiceWrapper for that protocol and dispatches on the action.
 * Connecting goes through resolveAndConnect, which may first resolve the gateway through the
 * interactor before the wrapper connects. The wrapper reports back through the VpnView callbacks,
 * which update the connected flag and widgets and broadcast ACTION_* events. ReconnectPresenter is
 * told of successes and failures, and it can call back into retryConnection or disconnectVpn.
 */
package co.taltevio.hide.me.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.dagger.modules.ReconnectModule;
import co.taltevio.hide.me.dagger.modules.VpnServiceModule;
import co.taltevio.hide.me.models.ProtocolType;
import co.taltevio.hide.me.mvp.interactors.VpnConnectInteractor;
import co.taltevio.hide.me.mvp.presenters.ReconnectPresenter;
import co.taltevio.hide.me.mvp.views.ReconnectView;
import co.taltevio.hide.me.mvp.views.VpnView;
import co.taltevio.hide.me.services.wrapper.VpnServiceWrapper;
import co.taltevio.hide.me.utils.DataUtil;
import co.taltevio.hide.me.utils.LogUtil;
import co.taltevio.hide.me.utils.Util;
import co.taltevio.hide.me.utils.VpnUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import unnamed.IpResolveCallback;

public class VpnManagerService extends Service implements VpnView, ReconnectView {

    public static final String ACTION_CONNECTING = "ACTION_CONNECTING";
    public static final String ACTION_DISCONNECTING = "ACTION_DISCONNECTING";
    public static final String ACTION_CONNECTED = "ACTION_CONNECTED";
    public static final String ACTION_DISCONNECTED = "ACTION_DISCONNECTED";
    public static final String ACTION_AUTH_FAILED = "ACTION_AUTH_FAILED";
    public static final String ACTION_ERROR = "ACTION_ERROR";

    public static final String AUTOCONNECT_VPN_SERVICE = "AUTOCONNECT_VPN_SERVICE";
    public static final String START_VPN_SERVICE = "START_VPN_SERVICE";
    public static final String STOP_VPN_SERVICE = "STOP_VPN_SERVICE";
    public static final String REGISTER_RECEIVER = "REGISTER_RECEIVER";

    /**
     * Static, so it is shared across service instances. onConnected sets it to true and only the
     * STOP_VPN_SERVICE action clears it; onDisconnected leaves it unchanged.
     */
    public static boolean didConnectionDropped = false;

    public static final String EXTRA_GATEWAY_IP = "EXTRA_GATEWAY_IP";
    public static final String EXTRA_USERNAME = "EXTRA_USERNAME";
    public static final String EXTRA_PASSWORD = "EXTRA_PASSWORD";
    public static final String EXTRA_PROTOCOL_TYPE = "EXTRA_PROTOCOL_TYPE";
    public static final String EXTRA_SHOULD_AUTOCONNECT = "EXTRA_SHOULD_AUTOCONNECT";
    public static final String EXTRA_ERROR_MESSAGE = "EXTRA_ERROR_MESSAGE";
    public static final String EXTRA_SENTRY_MESSAGE = "EXTRA_SENTRY_MESSAGE";

    @Inject
    public VpnConnectInteractor vpnConnectInteractor;
    @Inject
    public ReconnectPresenter reconnectPresenter;

    /**
     * Replaced on every start command with the wrapper for the current protocolType, and connect
     * and disconnect always use whichever wrapper was set last.
     */
    public VpnServiceWrapper serviceWrapper;

    /**
     * The gateway and credentials from the last AUTOCONNECT or START intent are kept here so that
     * retryConnection can reconnect without a new intent.
     */
    public String gatewayIp;
    public String username;
    public String password;
    public ProtocolType protocolType;
    /**
     * Set only by onConnected and onDisconnected, and passed to the presenter when it decides on
     * auto-connect.
     */
    public boolean connected = false;

    /**
     * ReconnectModule receives this service, so the presenter it provides can call back through
     * ReconnectView. Injection runs in the constructor, so both injected fields are set before any
     * lifecycle method runs.
     */
    public VpnManagerService() {
        HideMeApplication.getAppComponent()
                .plus(new VpnServiceModule(), new ReconnectModule(this))
                .inject(this);
    }

    @Nullable
    @Override
    public IBinder onBind(final Intent intent) {
        // Returning null makes the service unbindable, so callers reach it only through start
        // intents and receive results only as broadcasts.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // The system delivers a null intent when it restarts a sticky service. Nothing is redone
        // then, and the restart is not made sticky again.
        if (intent == null) {
            return START_NOT_STICKY;
        }

        final String action = intent.getAction();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The service is moved to the foreground only when the caller marks the start with
            // this extra, and only on Android O and later.
            final boolean fromBackground = intent.getBooleanExtra("fromBackground", false);
            if (fromBackground) {
                startForeground(1, VpnUtil.getNotification(this));
            }
        }

        // The stored type is read before the new one is saved, so a protocol change can be
        // detected below.
        final ProtocolType lastProtocolType = AppState.getLastConnectionType();
        if (intent.hasExtra(EXTRA_PROTOCOL_TYPE)) {
            protocolType = ProtocolType.valueOf(intent.getStringExtra(EXTRA_PROTOCOL_TYPE));
            AppState.saveLastConnectionType(protocolType);
        }

        // This runs when the intent has no protocol extra and no earlier command has set the
        // field. A value already in the field from an earlier command is kept instead.
        if (protocolType == null) {
            protocolType = AppState.getLastConnectionType();
        }

        // When the protocol has changed, the old protocol's wrapper is unbound so that it stops
        // reporting state to this service.
        if (lastProtocolType != null && !protocolType.equals(lastProtocolType)) {
            VpnServiceWrapper serviceWrapper = VpnUtil.getVpnServiceWrapper(HideMeApplication.getInstance().getBaseContext(), lastProtocolType, this);
            serviceWrapper.unbindService();
        }

        serviceWrapper = VpnUtil.getVpnServiceWrapper(HideMeApplication.getInstance().getBaseContext(), protocolType, this);

        if (action != null) {
            switch (action) {
                case AUTOCONNECT_VPN_SERVICE:
                    gatewayIp = intent.getStringExtra(EXTRA_GATEWAY_IP);
                    username = intent.getStringExtra(EXTRA_USERNAME);
                    password = intent.getStringExtra(EXTRA_PASSWORD);
                    final boolean shouldAutoConnect = intent.getBooleanExtra(EXTRA_SHOULD_AUTOCONNECT, false);
                    // The presenter decides whether to connect, based on the flag in the intent
                    // and the current connection state.
                    reconnectPresenter.autoConnect(username, shouldAutoConnect, connected);
                    break;
                case START_VPN_SERVICE:
                    gatewayIp = intent.getStringExtra(EXTRA_GATEWAY_IP);
                    username = intent.getStringExtra(EXTRA_USERNAME);
                    password = intent.getStringExtra(EXTRA_PASSWORD);
                    resolveAndConnect(username, password, gatewayIp);
                    break;
                case STOP_VPN_SERVICE:
                    // Clearing the flag before disconnecting marks this disconnect as requested.
                    // Returning START_NOT_STICKY keeps the system from recreating the service
                    // after the stop.
                    didConnectionDropped = false;
                    disconnect();
                    return START_NOT_STICKY;
                case REGISTER_RECEIVER:
                    // The protocol and wrapper setup above is all that this action does.
                    return START_NOT_STICKY;
                default:
                    LogUtil.d("VPNManagerService - unknown action received: " + action);
                    break;
            }
        }
        // Connect and unknown actions leave the service sticky, so a restart by the system arrives
        // as the null intent handled at the top.
        return START_STICKY;
    }

    public final void resolveAndConnect(String username, String password, String gatewayIp) {
        // ACTION_CONNECTING is broadcast before any resolution starts. When resolution is needed,
        // IpResolveCallback gets this service and the credentials, so the connect happens later
        // and asynchronously.
        Util.broadcastAction(getBaseContext(), ACTION_CONNECTING);
        // A non-default API host requires resolving the gateway IP before connecting
        if (!TextUtils.equals("https://api.vpn-provider.example/", DataUtil.getBaseUrl())) {
            vpnConnectInteractor.resolveUrlIP(gatewayIp, new IpResolveCallback(this, gatewayIp, username, password));
        } else {
            connect(username, password, gatewayIp);
        }
    }

    public void connect(final String username, final String password, final String gatewayIp) {
        // No state changes here; the outcome arrives through the VpnView callbacks from the
        // wrapper.
        serviceWrapper.connect(username, password, gatewayIp);
    }

    public final void disconnect() {
        // Only DISCONNECTING is broadcast here; DISCONNECTED is broadcast when the wrapper calls
        // onDisconnected. If the wrapper throws, stopForeground is skipped. A NullPointerException
        // is only logged, while any other exception is also broadcast as ACTION_ERROR.
        Util.broadcastAction(getBaseContext(), ACTION_DISCONNECTING);
        try {
            serviceWrapper.disconnect();
            stopForeground(true);
        } catch (final NullPointerException e) {
            LogUtil.e("Exception occured while disconnecting Strongswan VPN sevice.", e);
        } catch (final Exception e) {
            LogUtil.e("Exception occured while disconnecting Strongswan VPN sevice.", e);
            onVpnError(e.getMessage());
        }
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onAuthError(String authFailedMessage) {
        // The failure message is not used; the presenter decides what happens after an
        // authentication failure.
        reconnectPresenter.onConnectionFailed();
    }

    @Override
    public void onConnected() {
        didConnectionDropped = true;
        connected = true;
        reconnectPresenter.onConnectionEstablished();
        Util.updateWidgets(getApplicationContext(), true);
        Util.broadcastAction(getBaseContext(), ACTION_CONNECTED);
    }

    @Override
    public void onDisconnected() {
        connected = false;
        Util.updateWidgets(getApplicationContext(), false);
        Util.broadcastAction(getBaseContext(), ACTION_DISCONNECTED);
    }

    @Override
    public void onDisconnecting() {

    }

    @Override
    public void onVpnError(final String error) {
        // The message travels as an extra keyed by EXTRA_ERROR_MESSAGE on the ACTION_ERROR
        // broadcast.
        Map<String, String> params = new HashMap<>();
        params.put(EXTRA_ERROR_MESSAGE, error);
        Util.broadcastAction(getBaseContext(), ACTION_ERROR, params);
    }

    @Override
    public void disconnectVpn() {
        disconnect();
    }

    @Override
    public void retryConnection() {
        // Reuses the stored fields, so it depends on an earlier AUTOCONNECT or START command
        // having set them.
        resolveAndConnect(username, password, gatewayIp);
    }

    @Override
    public void onDestroy() {
        LogUtil.d("VPNManagerService onDestroy");
        super.onDestroy();
    }

    public static void checkAutoConnection(final Context context, final boolean reconnectService) {
        final Intent intent = getVpnManagerServiceIntent(context, AUTOCONNECT_VPN_SERVICE);
        intent.putExtra(EXTRA_SHOULD_AUTOCONNECT, reconnectService);
        VpnUtil.startServiceSafely(context, intent);
    }

    public static void startVpnService(final Context context) {
        final Intent intent = getVpnManagerServiceIntent(context, START_VPN_SERVICE);
        VpnUtil.startServiceSafely(context, intent);
    }

    public static void stopVpnService(final Context context) {
        // The stop intent carries no extras, so onStartCommand keeps the protocol already in the
        // field or loads the stored one.
        final Intent intent = new Intent(context, VpnManagerService.class);
        intent.setAction(STOP_VPN_SERVICE);
        VpnUtil.startServiceSafely(context, intent);
    }

    public static Intent getVpnManagerServiceIntent(Context context, String action) {
        Intent intent = new Intent(context, VpnManagerService.class);
        intent.setAction(action);
        // The protocol is sent as its enum name so that onStartCommand can turn it back into a
        // ProtocolType with valueOf.
        intent.putExtra(EXTRA_GATEWAY_IP, AppState.getVpnServer())
                .putExtra(EXTRA_USERNAME, AppState.getUserName())
                .putExtra(EXTRA_PASSWORD, AppState.getUserPassword())
                .putExtra(EXTRA_PROTOCOL_TYPE, AppState.getConnectionProtocol().name());
        return intent;
    }
}
