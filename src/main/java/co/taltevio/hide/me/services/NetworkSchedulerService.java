/*
 * Keeps the auto-connect broadcast receiver registered for as long as this Android service lives.
 * The receiver is registered in onCreate and unregistered in onDestroy. The static helpers start
 * the service with a foreground or background action, ask it to leave the foreground, or stop it.
 * onStartCommand reads that action to promote or demote the service and to choose its restart
 * policy.
 */
package co.taltevio.hide.me.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.dagger.modules.VpnServiceModule;
import co.taltevio.hide.me.receivers.AutoConnectBroadcastReceiver;
import co.taltevio.hide.me.utils.VpnUtil;

import javax.inject.Inject;

public class NetworkSchedulerService extends Service {

    @Inject
    public AutoConnectBroadcastReceiver autoConnectReceiver;

    public NetworkSchedulerService() {
        // Injection runs in the constructor, so autoConnectReceiver is already set when onCreate
        // registers it.
        HideMeApplication.getAppComponent().plus(new VpnServiceModule()).inject(this);
    }

    /**
     * Scans every running service for this class name and returns false when ActivityManager is
     * unavailable.
     */
    public static boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) HideMeApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);

        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (NetworkSchedulerService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void startNetworkService(boolean isForeground) {
        // Only background requests are skipped when the service already runs, so a foreground
        // request can still promote a running instance.
        if (!isForeground && isServiceRunning()) {
            return;
        }

        // Below Android 7 the method returns without starting anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // android 7+ only
            Intent i = new Intent(HideMeApplication.getContext(), NetworkSchedulerService.class);
            i.setAction(isForeground ? "intent.action.START_FOREGROUND" : "intent.action.START_BACKGROUND");
            try {
                HideMeApplication.getContext().startService(i);
            } catch (IllegalStateException e) {
                // When startService throws IllegalStateException, the retry through
                // startForegroundService happens only for foreground requests on Android 8 and
                // later, so a background request is dropped.
                if (isForeground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    HideMeApplication.getContext().startForegroundService(i);
                }
            }
        }
    }

    /**
     * The stop request is delivered through startService, so if the service is not running this
     * call creates it.
     */
    public static void stopForeground() {
        Intent i = new Intent(HideMeApplication.getContext(), NetworkSchedulerService.class);
        i.setAction("intent.action.STOP_FOREGROUND");
        HideMeApplication.getContext().startService(i);
    }

    public static void stopNetworkService() {
        HideMeApplication.getContext().stopService(new Intent(HideMeApplication.getContext(), NetworkSchedulerService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        autoConnectReceiver.register(HideMeApplication.getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        autoConnectReceiver.unregister(HideMeApplication.getContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing action returns START_NOT_STICKY; every request with an
        // action, including STOP_FOREGROUND, returns START_STICKY.
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("intent.action.STOP_FOREGROUND")) {
                stopForeground(true);
            } else if (intent.getAction().equals("intent.action.START_FOREGROUND")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Notification id 1 is used only on Android 8 and later; on older versions
                    // START_FOREGROUND changes nothing.
                    startForeground(1, VpnUtil.getWifiNotification(this));
                }
            }
        } else {
            return Service.START_NOT_STICKY;
        }

        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
