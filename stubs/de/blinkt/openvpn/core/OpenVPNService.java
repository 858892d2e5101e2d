// Stand-in for the OpenVPN engine library's de.blinkt.openvpn.core.OpenVPNService (not served by any
// registry). A device, not a tunnel: started with a profile's UUID it moves through the levels the app
// listens for (start, waiting for the server, server replied, then connected, or auth failed when the
// profile has no user name or password), counts the bytes of the keepalive pings it exchanges while
// connected, and reports "not connected" when stopped. Everything goes out through VpnStatus, posted
// on the main Looper.
package de.blinkt.openvpn.core;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import de.blinkt.openvpn.VpnProfile;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class OpenVPNService extends VpnService implements VpnStatus.StateListener, VpnStatus.ByteCountListener {
    /** Byte counts are reported this often (ms) while connected. */
    private static final long BYTE_COUNT_INTERVAL = 2000;
    /** Size of one keepalive ping packet; one goes each way per interval. */
    private static final int PING_BYTES = 53;

    /** Activity the status notification opens; the app falls back to its own when null. */
    protected Class<?> mNotificationActivityClass;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Set<String> mRoutesv6 = new LinkedHashSet<>();
    private VpnProfile mProfile;
    private long mBytesIn, mBytesOut;

    private final Runnable mByteCounter = new Runnable() {
        @Override
        public void run() {
            mBytesIn += PING_BYTES;
            mBytesOut += PING_BYTES;
            VpnStatus.updateByteCount(mBytesIn, mBytesOut);
            mHandler.postDelayed(this, BYTE_COUNT_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        VpnStatus.initLogFile(this, getFilesDir());
        VpnStatus.addStateListener(this);
        VpnStatus.addByteCountListener(this);
    }

    @Override
    public void onDestroy() {
        if (stopTunnel()) postState("NOPROCESS", "No process running.", "state_noprocess", ConnectionStatus.LEVEL_NOTCONNECTED);
        VpnStatus.removeStateListener(this);
        VpnStatus.removeByteCountListener(this);
        super.onDestroy();
    }

    /**
     * Starts the profile named by the "&lt;package&gt;.profileUUID" / ".profileVersion" extras. Without
     * them the current state is reported again (for a status receiver that has just been handed over),
     * and an idle service stops.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String uuid = intent == null ? null : intent.getStringExtra(getPackageName() + ".profileUUID");
        if (uuid == null) {
            if (mProfile != null) {
                mHandler.post(() -> VpnStatus.updateStateString(VpnStatus.lastState, VpnStatus.lastStateMessage,
                        VpnStatus.lastStateResId, VpnStatus.lastLevel));
            } else {
                postState("NOPROCESS", "No process running.", "state_noprocess", ConnectionStatus.LEVEL_NOTCONNECTED);
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        int version = intent.getIntExtra(getPackageName() + ".profileVersion", 0);
        VpnProfile profile = ProfileManager.get(uuid, version);
        if (profile == null) {
            VpnStatus.logError("No profile " + uuid + " of version " + version + " to start");
            postState("NOPROCESS", "No profile to start.", "state_noprocess", ConnectionStatus.LEVEL_NOTCONNECTED);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        startTunnel(profile);
        return START_NOT_STICKY;
    }

    private void startTunnel(VpnProfile profile) {
        stopTunnel();
        mProfile = profile;
        mBytesIn = 0;
        mBytesOut = 0;
        VpnStatus.resetByteCount();
        VpnStatus.logInfo("Connecting to " + profile.mServerName + ":" + profile.mServerPort
                + (profile.mUseUdp ? " (udp)" : " (tcp)")
                + ", DNS " + (profile.mOverrideDNS ? TextUtils.join(",", profile.customDNS) : "from server")
                + ", " + profile.mAllowedAppsVpn.size()
                + (profile.mAllowedAppsVpnAreDisallowed ? " apps excluded" : " apps routed")
                + ", local LAN " + (profile.mAllowLocalLAN ? "allowed" : "routed")
                + ", IPv6 routes " + mRoutesv6);
        VpnStatus.setConnectedVPNProfile(profile.getUUIDString());
        // All the steps are posted at once, so listeners hear them back to back. In the library,
        // each level arrives only when the running engine reports it through its management
        // interface.
        postState("VPN_GENERATE_CONFIG", "", "state_connecting", ConnectionStatus.LEVEL_START);
        postState("WAIT", "", "state_wait", ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        postState("AUTH", "", "state_auth", ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED);
        // Only empty credentials decide failure here, while the library reports an authentication
        // failure when the server rejects the credentials.
        if (TextUtils.isEmpty(profile.mUsername) || TextUtils.isEmpty(profile.mPassword)) {
            postState("AUTH_FAILED", "No user name or password", "state_auth_failed", ConnectionStatus.LEVEL_AUTH_FAILED);
        } else {
            postState("CONNECTED", "SUCCESS," + profile.mServerName, "state_connected", ConnectionStatus.LEVEL_CONNECTED);
            mHandler.postDelayed(mByteCounter, BYTE_COUNT_INTERVAL);
        }
    }

    /** Drops the steps and the counting of the running connection; true if there was one. */
    private boolean stopTunnel() {
        mHandler.removeCallbacksAndMessages(null);
        boolean running = mProfile != null;
        mProfile = null;
        return running;
    }

    private void postState(String state, String message, String resName, ConnectionStatus level) {
        int resId = getResources().getIdentifier(resName, "string", getPackageName());
        mHandler.post(() -> VpnStatus.updateStateString(state, message, resId, level));
    }

    /**
     * Ends the running connection. With replaceConnection another one follows at once, so no
     * "not connected" is reported and the service keeps running. Returns whether a connection ran.
     */
    public boolean stopVPN(boolean replaceConnection) throws RemoteException {
        boolean running = stopTunnel();
        VpnStatus.logInfo(running ? "Connection stopped" : "No connection to stop");
        if (!replaceConnection) {
            postState("NOPROCESS", "No process running.", "state_noprocess", ConnectionStatus.LEVEL_NOTCONNECTED);
            stopSelf();
        }
        return running;
    }

    /** Records an IPv6 network that the tunnel carries, on the given device. */
    public void addRoutev6(String network, String device) {
        if (mRoutesv6.add(network)) VpnStatus.logInfo("IPv6 route " + network + " via " + device);
    }

    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
        VpnStatus.logInfo("State " + state + " " + logmessage + " (" + level + ")");
    }

    @Override
    public void setConnectedVPN(String uuid) {
        VpnStatus.logInfo("Profile in use: " + uuid);
    }

    @Override
    public void updateByteCount(long in, long out, long diffIn, long diffOut) {
    }

    /** Would post the status notification; the app's service overrides it to post none. */
    public void showNotification(String msg, String tickerText, String channelId, long when, ConnectionStatus status) {
    }

    /** What a tap on the status notification opens; the app's service overrides it. */
    public PendingIntent getGraphPendingIntent() {
        // Always null in this stub, while the library's service returns an intent that opens its
        // notification activity.
        return null;
    }

    /** "1.5 MB" for a byte count; with speed, "12.0 kbit/s" for a byte rate. */
    public static String humanReadableByteCount(long bytes, boolean speed, Resources res) {
        if (speed) bytes = bytes * 8;
        int unit = speed ? 1000 : 1024;
        String[] units = speed
                ? new String[]{"bit/s", "kbit/s", "Mbit/s", "Gbit/s"}
                : new String[]{"B", "kB", "MB", "GB"};
        double value = bytes;
        int exp = 0;
        while (Math.abs(value) >= unit && exp < units.length - 1) {
            value /= unit;
            exp++;
        }
        Locale locale = res.getConfiguration().locale;
        return exp == 0
                ? String.format(locale, "%d %s", bytes, units[0])
                : String.format(locale, "%.1f %s", value, units[exp]);
    }
}
