/*
 * Adapts the OpenVPN library to the VpnServiceWrapper contract. It uses one static instance and
 * one static status receiver, and the receiver is broadcast to ExtendedOpenVPNService once, when
 * it is created. connect fetches OpenVPN settings through EndpointsManager with a callback that
 * carries the credentials. startVpn builds a VpnProfile from the template, a chosen port and the
 * credentials, then starts the OpenVPN service. Status arrives in updateState, which maps the
 * library levels to VpnConnectionState, drops repeats and calls the matching VpnView method.
 * Updates reach this object only while bindService has it attached as a listener.
 */
package co.taltevio.hide.me.services.wrapper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Base64;
import android.util.Base64OutputStream;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.Constants;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.mvp.views.VpnView;
import co.taltevio.hide.me.onlineCheck.EndpointsManager;
import co.taltevio.hide.me.receivers.OpenVPNStatusReceiver;
import co.taltevio.hide.me.services.ExtendedOpenVPNService;
import co.taltevio.hide.me.utils.DataUtil;
import co.taltevio.hide.me.utils.LogUtil;
import co.taltevio.hide.me.utils.SentryUtils;
import co.taltevio.hide.me.utils.VpnConnectionState;
import co.taltevio.hide.me.utils.VpnUtil;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Random;
import java.util.Set;

import okhttp3.Callback;

import unnamed.OpenVpnSettingsCallback;
import unnamed.ProfileErrorRunnable;

public class OpenVpnServiceWrapper implements VpnServiceWrapper, VpnStatus.StateListener, VpnStatus.ByteCountListener {

    /**
     * The shared instance. getInstance with a context and view re-points it at the latest caller.
     */
    public static OpenVpnServiceWrapper instance;

    /**
     * Created at most once per process. Both creation paths check it for null, so it is sent to
     * the OpenVPN service only once.
     */
    public static OpenVPNStatusReceiver statusReceiver;

    /**
     * Null means the state was reset by a disconnect. That is different from the initial
     * DISCONNECTED value, and updateState uses the difference to ignore a late disconnected
     * report.
     */
    public static VpnConnectionState connectionState = VpnConnectionState.DISCONNECTED;

    public static boolean connected = false;

    public Context context;

    public VpnView vpnView;

    /**
     * Leaves context and vpnView null. An instance made by the no-argument getInstance needs
     * getInstance with a context and view before connect, disconnect or state updates are used.
     */
    public OpenVpnServiceWrapper() {
    }

    public static OpenVpnServiceWrapper getInstance(final Context context, final VpnView vpnView) {
        if (instance == null) {
            instance = new OpenVpnServiceWrapper(context, vpnView);
        } else {
            instance.context = context;
            instance.vpnView = vpnView;
        }
        // This branch only matters when the instance came from the no-argument path, because the
        // other constructor already creates the receiver.
        if (statusReceiver == null) {
            statusReceiver = new OpenVPNStatusReceiver(new Handler());
            instance.context.sendBroadcast(ExtendedOpenVPNService.getSendReceiverIntent(statusReceiver));
        }
        return instance;
    }

    public static OpenVpnServiceWrapper getInstance() {
        if (instance == null) {
            instance = new OpenVpnServiceWrapper();
        }
        return instance;
    }

    public OpenVpnServiceWrapper(final Context context, final VpnView vpnView) {
        this.context = context;
        this.vpnView = vpnView;
        if (statusReceiver == null) {
            statusReceiver = new OpenVPNStatusReceiver(new Handler());
            sendStatusReceiver();
        }
    }

    public final void sendStatusReceiver() {
        context.sendBroadcast(ExtendedOpenVPNService.getSendReceiverIntent(statusReceiver));
    }

    @Override
    public void bindService() {
        // Attaches this wrapper to the shared receiver. unbindService detaches whatever listeners
        // are set, so after a protocol switch no updates reach this wrapper.
        statusReceiver.setStateListener(this);
        statusReceiver.setByteCountListener(this);
    }

    @Override
    public void unbindService() {
        statusReceiver.removeStateListener();
        statusReceiver.removeByteCountListener();
    }

    @Override
    public void connect(String username, String password, String serverName) {
        fetchSettings(new OpenVpnSettingsCallback(this, username, password, serverName));
    }

    @Override
    public void disconnect() throws Exception {
        LogUtil.d("Disconnect OpenVpnService");
        // Listeners are detached right after the disconnect broadcast, so the view is told
        // directly with onDisconnected. Setting the state to null makes any later DISCONNECTED
        // level ignored.
        context.sendBroadcast(ExtendedOpenVPNService.getDisconnectIntent());
        unbindService();
        connectionState = null;
        connected = false;
        DataUtil.resetVPNSessionTime();
        vpnView.onDisconnected();
    }

    @Override
    public String getVpnLogContent() throws IOException {
        // Reads the whole log file and returns it Base64-encoded without line breaks. A missing
        // file throws from the FileInputStream constructor. Because Base64 output is ASCII,
        // decoding the bytes as UTF-8 changes nothing.
        File mFile = new File(HideMeApplication.getInstance().getFilesDir(), "OpenVpn.log");
        FileInputStream inStream = new FileInputStream(mFile);
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        Base64OutputStream b64out = new Base64OutputStream(bytestream, Base64.NO_WRAP);
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) >= 0) {
            b64out.write(buffer, 0, len);
        }
        b64out.flush();
        b64out.close();

        String log = new String(bytestream.toByteArray(), "UTF-8");

        inStream.close();

        return log;
    }

    public final void fetchSettings(final Callback callback) {
        EndpointsManager.instance.getOpenVPNSettings(callback);
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    public static void connectVpn(final OpenVpnServiceWrapper openVpnServiceWrapper, final String username, final String password, final String serverName) {
        openVpnServiceWrapper.startVpn(username, password, serverName);
    }

    /**
     * bindService runs first so that state changes from the service being started reach this
     * wrapper. On a null profile, the wrapper disconnects and the error is shown on the UI thread,
     * and any exception there is swallowed. Otherwise the profile is registered as temporary, and
     * its UUID and version go with the receiver in the start intent.
     */
    public final void startVpn(final String username, final String password, final String serverName) {
        LogUtil.d("Connect OpenVpnService");

        bindService();

        VpnProfile vp = buildProfile(username, password, serverName);

        if (vp == null) {
            try {
                disconnect();
                HideMeApplication.currentActivity.runOnUiThread(new ProfileErrorRunnable(this));
            } catch (final Exception e) {

            }
        } else {
            ProfileManager.setTemporaryProfile(context, vp);
            final Intent startIntent = ExtendedOpenVPNService.getStartServiceIntent(context, vp.getUUIDString(), vp.mVersion, statusReceiver);
            VpnUtil.startServiceSafely(context, startIntent);
        }
    }

    public final VpnConnectionState toConnectionState(final ConnectionStatus status) {
        // Any level not listed in the switch keeps the DISCONNECTED default.
        VpnConnectionState connectionState = VpnConnectionState.DISCONNECTED;
        switch (status) {
            case LEVEL_CONNECTED:
                connectionState = VpnConnectionState.CONNECTED;
                break;
            case LEVEL_NOTCONNECTED:
                connectionState = VpnConnectionState.DISCONNECTED;
                break;
            case LEVEL_START:
            case LEVEL_CONNECTING_NO_SERVER_REPLY_YET:
            case LEVEL_CONNECTING_SERVER_REPLIED:
                connectionState = VpnConnectionState.CONNECTING;
                break;
            case LEVEL_AUTH_FAILED:
                connectionState = VpnConnectionState.AUTH_FAILED;
                break;
        }
        return connectionState;
    }

    @Override
    public void updateByteCount(final long in, final long out, final long diffIn, final long diffOut) {
        // The counts are only formatted and logged; nothing is passed to the view.
        final String netstat = String.format(context.getString(R.string.statusline_bytecount),
                OpenVPNService.humanReadableByteCount(in, false, context.getResources()),
                OpenVPNService.humanReadableByteCount(diffIn / 2, true, context.getResources()),
                OpenVPNService.humanReadableByteCount(out, false, context.getResources()),
                OpenVPNService.humanReadableByteCount(diffOut / 2, true, context.getResources()));

        LogUtil.d("OpenVpn ByteCount: " + netstat);
    }

    @Override
    public void updateState(final String state, final String logmessage, final int localizedResId, final ConnectionStatus level) {
        LogUtil.d("Level: " + level.name());
        LogUtil.d("State: " + state);
        LogUtil.d("Status: " + context.getString(localizedResId));
        LogUtil.d("Message: " + logmessage);

        VpnConnectionState newConnectionState = toConnectionState(level);

        // && binds tighter than ||, so an update is ignored when it equals the current state, or
        // when the state is null and the update is DISCONNECTED. For example, after disconnect()
        // sets the state to null, LEVEL_NOTCONNECTED maps to DISCONNECTED and is dropped, so
        // onDisconnected is not reported twice.
        if ((connectionState == null) && (newConnectionState == VpnConnectionState.DISCONNECTED)
                || newConnectionState == connectionState) {
            return;
        }

        connectionState = newConnectionState;

        switch (connectionState) {
            case DISCONNECTED: {
                // DISCONNECTED is stored as null rather than as itself, so repeated disconnected
                // reports fall under the null rule above.
                connectionState = null;
                connected = false;
                DataUtil.resetVPNSessionTime();
                vpnView.onDisconnected();
            }
            break;
            case CONNECTING: {
                // The connected flag is already true while connecting, and the session timer
                // starts here rather than at CONNECTED.
                connected = true;
                DataUtil.startVPNSessionTime();
                vpnView.onConnecting();
            }
            break;
            case CONNECTED: {
                connected = true;
                vpnView.onConnected();
            }
            break;
            case AUTH_FAILED: {
                connected = false;
                vpnView.onAuthError(context.getString(R.string.Message_VPNAuthFailedError));
            }
            break;
        }
    }

    /**
     * Returns null when the template fails to parse. A failed profile check is only logged and
     * does not reject the profile. The port is picked once and used both in the config text and in
     * mServerPort. A non-empty blacklist becomes the set of apps excluded from the tunnel.
     */
    public final VpnProfile buildProfile(final String username, final String password, final String serverName) {
        VpnProfile vp = null;
        final ConfigParser cp = new ConfigParser();

        final String port = pickPort();
        final String config = buildConfig(serverName, port);
        try {
            cp.parseConfig(new StringReader(config));
            vp = cp.convertProfile();
            if (vp.checkProfile(context) != R.string.no_error_found) {
                LogUtil.i(context.getString(vp.checkProfile(context)));
            }
            vp.mName = "Example VPN";
            vp.mUsername = username;
            vp.mPassword = password;
            vp.mServerName = serverName;
            vp.mServerPort = port;
            final Set<String> blackList = AppState.getBlackList();
            if (blackList != null && !blackList.isEmpty()) {
                vp.mAllowedAppsVpn = AppState.getBlackList();
                vp.mAllowedAppsVpnAreDisallowed = true;
            }
        } catch (IOException | ConfigParser.ConfigParseError e) {
            e.printStackTrace();
            SentryUtils.capture("Vpn profile parse error", e);
        }
        return vp;
    }

    public final String buildConfig(final String serverName, final String port) {
        // Fills the template's server, port and protocol placeholders with plain string
        // replacement.
        return Constants.OPENVPN_DEFAULT_TEMPLATE.replace("%server%", serverName)
                .replace("%port%", port)
                .replace("%protocol%", AppState.getConnectionProtocol().getOpenVpnProtocol());
    }

    public final String pickPort() {
        // The saved port is used as-is if it lies within MIN_PORT..MAX_PORT and random ports are
        // off. Otherwise a port is drawn uniformly from that range, both ends included. For MIN
        // 4000 and MAX 4010, nextInt(11) gives 0..10, so the result is 4000..4010. A saved port
        // that is not numeric makes parseInt throw.
        int portNumber = Integer.parseInt(AppState.getPort());
        if (portNumber >= AppState.getPort("MIN_PORT")
                && portNumber <= AppState.getPort("MAX_PORT")
                && !AppState.isRandomPort()) {
            return "" + portNumber;
        }
        Random rand = new Random();
        final int r = rand.nextInt(AppState.getPort("MAX_PORT") - AppState.getPort("MIN_PORT") + 1)
                + AppState.getPort("MIN_PORT");
        return String.valueOf(r);
    }

    @Override
    public void setConnectedVPN(final String uuid) {

    }
}
