/*
 * Checks internet reachability with asynchronous HTTP probes. checkConnection sends the first
 * request on a new OkHttpClient, and the other probes run on a client passed in. Each request is
 * enqueued with a callback object that receives this manager, most also get the client, and the
 * generate_204 probe gets a failure threshold; the static helpers expose the probes, the listener
 * and the notify step to such outside code. Results reach the listener only through
 * postConnectivity, which posts to the handler.
 */
package co.taltevio.hide.me.onlineCheck;

import android.os.Handler;

import com.bumptech.glide.manager.ConnectivityMonitor;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import unnamed.AndroidCheckCallback;
import unnamed.AppleCheckCallback;
import unnamed.ConnectivityNotifyRunnable;
import unnamed.GoogleCheckCallback;
import unnamed.NcsiCheckCallback;

public class ConnectivityManager {
    /**
     * Shared instance; its Handler binds to the Looper of whichever thread first loads the class.
     */
    public static ConnectivityManager instance = new ConnectivityManager();
    public ConnectivityMonitor.ConnectivityListener listener;
    public Handler handler = new Handler();

    public static void runAppleCheck(ConnectivityManager manager, OkHttpClient okHttpClient) {
        manager.checkAppleHotspot(okHttpClient);
    }

    public static void runGoogleCheck(ConnectivityManager manager, OkHttpClient okHttpClient) {
        manager.checkGoogleGenerate204(okHttpClient);
    }

    public static void runAndroidCheck(ConnectivityManager manager, OkHttpClient okHttpClient, int failThreshold) {
        manager.checkAndroidGenerate204(okHttpClient, failThreshold);
    }

    public static void dispatchConnectivity(ConnectivityManager manager, boolean onLine) {
        manager.postConnectivity(onLine);
    }

    public static ConnectivityMonitor.ConnectivityListener getListener(ConnectivityManager manager) {
        return manager.listener;
    }

    public void checkConnection() {
        checkWindowsNcsi();
    }

    public void setListener(ConnectivityMonitor.ConnectivityListener listener) {
        this.listener = listener;
    }

    //Microsoft NCSI
    public final void checkWindowsNcsi() {
        // Each call creates a new client, which is handed on to the callback.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("http://www.msftncsi.com/ncsi.txt")
                .build();
        client.newCall(request).enqueue(new NcsiCheckCallback(this, client));
    }

    public final void checkAppleHotspot(OkHttpClient okHttpClient) {
        Request request2 = new Request.Builder()
                .url("http://captive.apple.com/hotspot-detect.html")
                .build();
        okHttpClient.newCall(request2).enqueue(new AppleCheckCallback(this, okHttpClient));
    }

    public final void checkAndroidGenerate204(OkHttpClient okHttpClient, final int failThreshold) {
        Request request2 = new Request.Builder()
                .url("http://connectivitycheck.android.com/generate_204")
                .build();
        okHttpClient.newCall(request2).enqueue(new AndroidCheckCallback(this, failThreshold, okHttpClient));
    }

    public final void checkGoogleGenerate204(OkHttpClient okHttpClient) {
        Request request2 = new Request.Builder()
                .url("http://g.cn/generate_204")
                .build();
        okHttpClient.newCall(request2).enqueue(new GoogleCheckCallback(this));
    }

    public final void postConnectivity(boolean onLine) {
        // The result is wrapped in a runnable and runs later on the handler's thread, outside the
        // caller's stack.
        handler.post(new ConnectivityNotifyRunnable(this, onLine));
    }
}
