/*
 * Sets up process-wide state when the Android application starts and keeps global VPN and
 * connectivity status. onCreate stores the instance and application context in statics, then sets
 * up Sentry, a file logger, Joda time and the VPN library, turns off HTTP keep-alive, applies the
 * saved locale and registers a VpnStatusReceiver. That receiver is given this object as its
 * VpnFinalStateView, and onConnected and onDisconnected update the static vpnConnected flag and
 * the connection notification. The Dagger component is built lazily and injects userInteractor. A
 * connectivity listener is stored here and forwarded to ConnectivityManager.instance. The static
 * getters return null until onCreate has run.
 */
package co.taltevio.hide.me;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import co.taltevio.hide.me.activities.LoginActivity;
import co.taltevio.hide.me.dagger.components.AppComponent;
import co.taltevio.hide.me.dagger.components.DaggerAppComponent;
import co.taltevio.hide.me.dagger.modules.UserModule;
import co.taltevio.hide.me.mvp.interactors.UserInteractor;
import co.taltevio.hide.me.mvp.views.VpnFinalStateView;
import co.taltevio.hide.me.onlineCheck.ConnectivityManager;
import co.taltevio.hide.me.receivers.VpnStatusReceiver;
import co.taltevio.hide.me.utils.AutoConnectUtil;
import co.taltevio.hide.me.utils.Foreground;
import co.taltevio.hide.me.utils.HideMeLogger;
import co.taltevio.hide.me.utils.LanguageUtil;
import co.taltevio.hide.me.utils.LogUtil;
import co.taltevio.hide.me.utils.NotificationUtil;
import co.taltevio.hide.me.utils.VpnUtil;

import com.bumptech.glide.manager.ConnectivityMonitor;
import com.google.android.gms.security.ProviderInstaller;

import io.sentry.Sentry;
import io.sentry.android.AndroidSentryClientFactory;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import net.danlew.android.joda.JodaTimeAndroid;

import unnamed.ProviderInstallCallback;

public class HideMeApplication extends Application implements VpnFinalStateView {

    /**
     * Set in onCreate; getAppComponent uses it as the injection target, so it must be set before
     * that call.
     */
    public static HideMeApplication instance;
    public static Context context;
    public static AppComponent appComponent;

    @Inject public UserInteractor userInteractor;

    /**
     * Static and shared with every caller; written by onConnected, onDisconnected and
     * setIsVpnConnected.
     */
    public static boolean vpnConnected = false;
    public static boolean urlResolved = false;

    public VpnStatusReceiver vpnStatusReceiver;
    /**
     * Makes checkProviderInstaller start the provider install at most once per process.
     */
    public static boolean providerInstallerRequested = false;
    /**
     * Must be non-null for checkProviderInstaller to do anything; nothing in this class assigns
     * it.
     */
    public static Activity currentActivity;
    public ConnectivityMonitor.ConnectivityListener connectivityListener;

    public static HideMeApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isVpnConnected() {
        return vpnConnected;
    }

    public static void setIsVpnConnected(boolean isConnected) {
        vpnConnected = isConnected;
    }

    public static boolean getUrlResolved() {
        return urlResolved;
    }

    public static void setUrlResolved(boolean resolved) {
        urlResolved = resolved;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        context = getApplicationContext();
        // The receiver gets this application, which implements VpnFinalStateView, as its view.
        vpnStatusReceiver = new VpnStatusReceiver(this);

        // The DSN is built by formatting sentry_dsn with three other string resources; any
        // exception is swallowed so a failed Sentry setup does not stop startup.
        try {
            Sentry.init(context.getString(R.string.sentry_dsn, context.getString(R.string.s_protocol),
                    context.getString(R.string.p_key), context.getString(R.string.s_key)), new AndroidSentryClientFactory(context));
        } catch (Exception e) {
        }

        File file = getFilesDir();
        try {
            // Caps the log at 6 * 1024 * 1024 = 6,291,456 bytes in the app's files directory; an
            // IOException is ignored, so the app starts without a file log.
            HideMeLogger.initialize(this, file, HideMeLogger.FILE_NAME, 6 * 1024 * 1024, false);
        } catch (IOException e) {
        }

        JodaTimeAndroid.init(this);

        VpnUtil.initializeVpn(getApplicationContext(), LoginActivity.class);
        try {
            // With the JDK's http.keepAlive property set to false, HttpURLConnection does not
            // reuse persistent connections.
            System.setProperty("http.keepAlive", "false");
            LogUtil.e("Set http.keepAlive false");
        } catch (Exception e) {
            LogUtil.e("Unable to set keep alive");
        }
        LanguageUtil.updateConfiguration(AppState.getLocale());

        // Registered only after the receiver is built above; onTerminate unregisters it.
        vpnStatusReceiver.register(this);
        Foreground.init(this);
    }

    /**
     * The flag is set before the async call, so later calls do nothing. With no current activity
     * the method returns without setting the flag, so a later call can still try.
     */
    public static void checkProviderInstaller() {
        if (currentActivity != null && !providerInstallerRequested) {
            providerInstallerRequested = true;
            ProviderInstaller.installIfNeededAsync(currentActivity, new ProviderInstallCallback());
        }
    }

    @Override
    public void onTerminate() {
        vpnStatusReceiver.unregister(this);
        super.onTerminate();
    }

    /**
     * Public methods
     */
    @Override
    public void onConnected() {
        vpnConnected = true;
        NotificationUtil.createOrUpdatedConnectionNotification();
        HideMeLogger.i("VPN status", "Connected to VPN");
    }

    @Override
    public void onDisconnected() {
        vpnConnected = false;
        NotificationUtil.createOrUpdatedConnectionNotification();
        HideMeLogger.i("VPN status", "Disconnected from VPN");
    }

    /**
     * The first call creates the component and injects userInteractor into instance; later calls
     * return the cached component without injecting again.
     */
    public static AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = DaggerAppComponent.create();
            appComponent.plus(new UserModule())
                    .inject(instance);
        }
        return appComponent;
    }

    /**
     * Kept here so connectivityChanged can check for it, and also handed to
     * ConnectivityManager.instance.
     */
    public void setConnectivityListener(ConnectivityMonitor.ConnectivityListener connectivityListener) {
        this.connectivityListener = connectivityListener;
        ConnectivityManager.instance.setListener(connectivityListener);
    }

    public void clearConnectivityListener() {
        connectivityListener = null;
        ConnectivityManager.instance.setListener(null);
    }

    /**
     * Does nothing without a listener. If a connection is available, checkConnection runs and this
     * method does not call the listener itself; otherwise the listener gets a fresh
     * connectionAvailable() result, normally false.
     */
    public void connectivityChanged() {
        if (this.connectivityListener != null) {
            if (AutoConnectUtil.connectionAvailable()) {
                ConnectivityManager.instance.checkConnection();
            } else {
               this.connectivityListener.onConnectivityChanged(AutoConnectUtil.connectionAvailable());
            }
        }
    }
}
