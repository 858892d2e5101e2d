/*
 * Extends the OpenVPN library service so state and byte-count updates are also sent to a
 * ResultReceiver that callers pass in intent extras. It suppresses the library's own
 * notifications. Static builders create the start intent and the DISCONNECT and SEND_RECEIVER
 * broadcasts. onCreate registers ServiceIntentReceiver for those broadcasts and onDestroy
 * unregisters it. initialize stores the fallback activity used by getGraphPendingIntent.
 */
package com.android.vpn.services;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.vpn.R;
import com.android.vpn.receivers.OpenVPNStatusReceiver;
import com.android.vpn.utils.LogUtil;
import com.android.vpn.vpn.VpnUtil;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.File;

public class ExtendedOpenVPNService extends OpenVPNService {

    public static final String DISCONNECT_OPENVPN_SERVICE = "DISCONNECT_OPENVPN_SERVICE";
    public static final String SEND_RECEIVER = "SEND_RECEIVER";
    public static final String OPENVPN_LOG_DIR = "OPENVPN_LOG_DIR";

    /**
     * Replaced by every start intent, including SEND_RECEIVER starts; while it is null, updates
     * reach only the superclass.
     */
    public ResultReceiver statusReceiver;
    /**
     * Hold the most recent bundles; each update builds a fresh one.
     */
    public Bundle stateBundle, byteCountBundle;

    /**
     * Static, so one value set by initialize serves every service instance.
     */
    public static Class mainActivityClass;

    /**
     * Handles the two actions in the filter registered in onCreate.
     */
    public BroadcastReceiver actionReceiver = new ServiceIntentReceiver(this);

    public static ResultReceiver getStatusReceiver(ExtendedOpenVPNService service) {
        return service.statusReceiver;
    }

    public static Bundle getStateBundle(ExtendedOpenVPNService service) {
        return service.stateBundle;
    }

    public static Bundle getByteCountBundle(ExtendedOpenVPNService service) {
        return service.byteCountBundle;
    }

    public static ResultReceiver setStatusReceiver(ExtendedOpenVPNService service, ResultReceiver statusReceiver) {
        service.statusReceiver = statusReceiver;
        return statusReceiver;
    }

    /**
     * Implicit broadcast with no component; it reaches the receiver registered in onCreate.
     */
    public static Intent getDisconnectIntent() {
        return new Intent(DISCONNECT_OPENVPN_SERVICE);
    }

    /**
     * Hands a new status receiver to a running service without restarting the profile.
     */
    public static Intent getSendReceiverIntent(OpenVPNStatusReceiver statusReceiver) {
        Intent sendReceiver = new Intent(SEND_RECEIVER);
        sendReceiver.putExtra("STATUS_RECEIVER", statusReceiver);
        return sendReceiver;
    }

    /**
     * Profile extras are keyed with the package-name prefix. The log directory is required,
     * because onStartCommand reads it for every start that is not SEND_RECEIVER.
     */
    public static Intent getStartServiceIntent(Context context, String profileUuid, int profileVersion, OpenVPNStatusReceiver statusReceiver) {
        String packageName = context.getPackageName();

        Intent startOpenVPN = new Intent(context, ExtendedOpenVPNService.class);
        startOpenVPN.putExtra(packageName + ".profileUUID", profileUuid);
        startOpenVPN.putExtra(packageName + ".profileVersion", profileVersion);
        startOpenVPN.putExtra("STATUS_RECEIVER", statusReceiver);
        startOpenVPN.putExtra(OPENVPN_LOG_DIR, context.getFilesDir().getAbsolutePath());

        return startOpenVPN;
    }

    public static void initialize(Class mainActivityClass) {
        ExtendedOpenVPNService.mainActivityClass = mainActivityClass;
    }

    public void disconnectVpnService() {
        try {
            // A RemoteException is logged through VpnStatus; any other failure goes to LogUtil, so
            // callers never see an exception.
            stopVPN(false);
            stopForeground(true);
        } catch (RemoteException e) {
            VpnStatus.logException(e);
        } catch (Exception e) {
            LogUtil.INSTANCE.e(e.getLocalizedMessage());
        }
    }

    @Override
    public void showNotification(String msg, String tickerText, @NonNull String channelId, long when, ConnectionStatus status) {
        // there is no notifications at to be displayed here
        // so just intercept showNotification method call in order to avoid unnecessary ongoing
        // notification in the notification bar status bar
    }

    @Override
    public PendingIntent getGraphPendingIntent() {
        Class activity;

        // An activity set by the library takes precedence over the class given to initialize.
        if (mNotificationActivityClass != null) {
            activity = mNotificationActivityClass;
        } else {
            activity = mainActivityClass;
        }

        // start current main activity
        Intent startListeningModeIntent = new Intent(getBaseContext(), activity);

        startListeningModeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // Request code 0 with FLAG_IMMUTABLE; Android 12 and later require a mutability flag on a
        // PendingIntent.
        PendingIntent pendingMessageIntent = PendingIntent.getActivity(this, 0, startListeningModeIntent, PendingIntent.FLAG_IMMUTABLE);

        // just in case...
        startListeningModeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        return pendingMessageIntent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter filter = new IntentFilter();
        filter.addAction(DISCONNECT_OPENVPN_SERVICE);
        filter.addAction(SEND_RECEIVER);

        // Registration failures are only logged, so the service keeps running without disconnect
        // or receiver handling.
        try {
            // From Android 13 a receiver of app broadcasts must say whether other apps may reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(actionReceiver, filter);
            }
        } catch (Exception e) {
            Log.e("Register error", e.getMessage());
        }

    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered first. Then NOPROCESS is reported to the status receiver
        // before the superclass tears down.
        try {
            unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            Log.e("Unregister error", e.getMessage());
        }

        // reset state
        updateState("NOPROCESS", "No process running.", R.string.state_noprocess, ConnectionStatus.LEVEL_NOTCONNECTED);

        LogUtil.INSTANCE.d("Destroying OpenVPN Service...");

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        LogUtil.INSTANCE.d("Starting OpenVPN Service...");

        if (startIntent != null) {
            // A start intent without the extra sets the receiver back to null.
            statusReceiver = startIntent.getParcelableExtra("STATUS_RECEIVER");

            boolean fromBackground = startIntent.getBooleanExtra("fromBackground", false);

            // On Android 8 and later a start flagged fromBackground promotes the service with
            // notification id 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && fromBackground) {
                startForeground(1, VpnUtil.INSTANCE.getNotification(this));
            }

            // A start with SEND_RECEIVER only hands over the status receiver: it carries no
            // profile and no log directory.
            if (!SEND_RECEIVER.equals(startIntent.getAction())) {
                // The log file directory comes from the path put in by getStartServiceIntent.
                File logFileDirectory = new File(startIntent.getStringExtra(OPENVPN_LOG_DIR));
                VpnStatus.initLogFile(getBaseContext(), logFileDirectory);

                // indicate IPv6 traffic is routed to vpn
                addRoutev6("::/1", "vpnservice-tun");
                // ::/1 and 8000::/1 together cover the whole IPv6 space, as two halves.
                addRoutev6("8000::/1", "vpnservice-tun");
            }
        }

        // The superclass handles the profile extras and the actual connection.
        return super.onStartCommand(startIntent, flags, startId);
    }

    @Override
    public void updateByteCount(long bytesIn, long bytesOut, long byteDiffIn, long byteDiffOut) {
        // A new bundle each time, so a bundle already sent is never changed afterwards.
        byteCountBundle = new Bundle();

        byteCountBundle.putLong("bytesIn", bytesIn);
        byteCountBundle.putLong("bytesOut", bytesOut);
        byteCountBundle.putLong("byteDiffIn", byteDiffIn);
        byteCountBundle.putLong("byteDiffOut", byteDiffOut);

        if (statusReceiver != null) {
            statusReceiver.send(OpenVPNStatusReceiver.BYTE_COUNT_MESSAGE, byteCountBundle);
        }

        super.updateByteCount(bytesIn, bytesOut, byteDiffIn, byteDiffOut);
    }

    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
        stateBundle = new Bundle();
        stateBundle.putString("state", state);
        stateBundle.putString("logmessage", logmessage);
        stateBundle.putInt("localizedResId", localizedResId);
        // The status is sent as an ordinal, so the receiver must map it back using the same
        // ConnectionStatus order.
        stateBundle.putInt("connectionStatus", level.ordinal());

        if (statusReceiver != null) {
            statusReceiver.send(OpenVPNStatusReceiver.STATE_MESSAGE, stateBundle);
        }

        // The status receiver hears of a state change before the superclass processes it.
        super.updateState(state, logmessage, localizedResId, level);
    }
}
