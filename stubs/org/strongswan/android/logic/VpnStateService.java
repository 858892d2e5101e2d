// Stand-in for strongSwan's org.strongswan.android.logic.VpnStateService (the library is served by no
// registry): the bound service through which the app starts and stops IKEv2 connections and hears their
// state. A device, not a tunnel: connect() goes CONNECTING, then CONNECTED, or DISABLED with an error
// (LOOKUP_FAILED without a gateway, AUTH_FAILED without user name or password); disconnect() goes
// DISCONNECTING, then DISABLED. Each change is posted on the main Looper and written to LOG_FILE.
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.logic.imc.ImcState;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStateService extends Service {
    /** The log file in the app's files directory, as the app reads it. */
    public static final String LOG_FILE = "HideMe.log";
    private static final String TAG = "strongSwan";

    public enum State {
        DISABLED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }

    public enum ErrorState {
        NO_ERROR,
        AUTH_FAILED,
        PEER_AUTH_FAILED,
        LOOKUP_FAILED,
        UNREACHABLE,
        FAILED_SETUP_TUN,
        GENERIC_ERROR
    }

    public interface VpnStateListener {
        void stateChanged();
    }

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VpnStateListener> listeners = new CopyOnWriteArrayList<>();
    private long connectionID = 0;
    private VpnProfile profile;
    private State state = State.DISABLED;
    private ErrorState errorState = ErrorState.NO_ERROR;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void registerListener(VpnStateListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterListener(VpnStateListener listener) {
        listeners.remove(listener);
    }

    /** Counts the connections started; 0 on a fresh service. */
    public long getConnectionID() {
        return connectionID;
    }

    /** The profile of the current or last connection; null before the first. */
    public VpnProfile getProfile() {
        return profile;
    }

    public State getState() {
        return state;
    }

    public ErrorState getErrorState() {
        return errorState;
    }

    /** No assessment is made, so never BLOCK. */
    public ImcState getImcState() {
        return ImcState.UNKNOWN;
    }

    /** Connects with the given profile; with null, again with the last one. */
    public void connect(VpnProfile newProfile) {
        // The library hands the profile to its charon VPN service to build the tunnel; here the
        // two steps are only posted back to back, with no network work between them.
        handler.removeCallbacksAndMessages(null);
        handler.post(() -> {
            if (newProfile != null) profile = newProfile;
            connectionID++;
            errorState = ErrorState.NO_ERROR;
            log("Connection " + connectionID + " with " + profile);
            setState(State.CONNECTING);
        });
        handler.post(() -> {
            if (profile == null) {
                fail(ErrorState.GENERIC_ERROR, "no profile to connect with");
            } else if (TextUtils.isEmpty(profile.getGateway())) {
                fail(ErrorState.LOOKUP_FAILED, "no gateway to look up");
            } else if (TextUtils.isEmpty(profile.getUsername()) || TextUtils.isEmpty(profile.getPassword())) {
                fail(ErrorState.AUTH_FAILED, "no user name or password");
            } else {
                setState(State.CONNECTED);
            }
        });
    }

    public void disconnect() {
        // The library stops its charon VPN service here; this stub only steps through the two
        // states.
        handler.removeCallbacksAndMessages(null);
        handler.post(() -> {
            errorState = ErrorState.NO_ERROR;
            setState(State.DISCONNECTING);
        });
        handler.post(() -> setState(State.DISABLED));
    }

    private void fail(ErrorState error, String reason) {
        log("Connection " + connectionID + " failed: " + reason);
        errorState = error;
        setState(State.DISABLED);
    }

    private void setState(State newState) {
        state = newState;
        log("State " + newState + ", error " + errorState);
        for (VpnStateListener listener : listeners) {
            listener.stateChanged();
        }
    }

    private void log(String message) {
        Log.i(TAG, message);
        File logFile = new File(getFilesDir(), LOG_FILE);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (Writer writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + message + "\n");
        } catch (IOException e) {
            Log.e(TAG, "Cannot write " + logFile, e);
        }
    }
}
