// Stand-in for the OpenVPN engine library's de.blinkt.openvpn.core.VpnStatus (not served by any
// registry): the engine's status hub. The tunnel (OpenVPNService) reports its state and byte counts here
// and every registered listener hears them; it also keeps the engine log (OpenVpn.log).
package de.blinkt.openvpn.core;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {
    public static final String LOG_FILE = "OpenVpn.log";
    private static final String TAG = "OpenVPN";

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);

        void setConnectedVPN(String uuid);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    private static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();

    static String lastState = "NOPROCESS";
    static String lastStateMessage = "";
    static int lastStateResId = 0;
    static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static long lastBytesIn, lastBytesOut;
    private static File logFile;

    public static void addStateListener(StateListener listener) {
        // A listener added here hears nothing until the next change, unlike the library, which at
        // once replays the last state to a newly added listener.
        if (!stateListeners.contains(listener)) stateListeners.add(listener);
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addByteCountListener(ByteCountListener listener) {
        if (!byteCountListeners.contains(listener)) byteCountListeners.add(listener);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    public static void updateStateString(String state, String msg, int resId, ConnectionStatus level) {
        lastState = state;
        lastStateMessage = msg;
        lastStateResId = resId;
        lastLevel = level;
        for (StateListener listener : stateListeners) {
            listener.updateState(state, msg, resId, level);
        }
    }

    public static void setConnectedVPNProfile(String uuid) {
        for (StateListener listener : stateListeners) {
            listener.setConnectedVPN(uuid);
        }
    }

    /** Reports the running totals; each listener also gets the growth since the last report. */
    public static void updateByteCount(long in, long out) {
        long diffIn = in - lastBytesIn;
        long diffOut = out - lastBytesOut;
        lastBytesIn = in;
        lastBytesOut = out;
        for (ByteCountListener listener : byteCountListeners) {
            listener.updateByteCount(in, out, diffIn, diffOut);
        }
    }

    /** Starts the counts of a new connection from zero. */
    static void resetByteCount() {
        lastBytesIn = 0;
        lastBytesOut = 0;
    }

    /** Sends the engine log to {@value #LOG_FILE} in the given directory. */
    public static synchronized void initLogFile(Context context, File logDir) {
        logDir.mkdirs();
        logFile = new File(logDir, LOG_FILE);
        logInfo("Log opened by " + context.getPackageName());
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
        write("I", message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
        write("E", message);
    }

    public static void logException(Exception e) {
        Log.e(TAG, "Exception", e);
        write("E", e.toString());
    }

    /**
     * Lines go to a plain text file here, while the library keeps its log entries as items in a
     * memory buffer that its log views read.
     */
    private static synchronized void write(String level, String message) {
        if (logFile == null) return;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (Writer writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + level + " " + message + "\n");
        } catch (IOException e) {
            Log.e(TAG, "Cannot write " + logFile, e);
        }
    }
}
