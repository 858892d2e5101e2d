/*
 * Short-lived activity that toggles the VPN each time it resumes: if connected it disconnects,
 * otherwise the presenter prepares a connection. It reuses VpnConnectActivity's presenter
 * callbacks. It shows progress while connecting or disconnecting and finishes on connection,
 * permission denial, auth error or error-dialog dismissal. On disconnect it may wait until
 * disconnectDismissTime by posting a dismissal on its handler.
 */
package co.taltevio.hide.me.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.dagger.components.AppComponent;
import co.taltevio.hide.me.dagger.modules.VpnConnectModule;

import unnamed.WidgetVpnDismissRunnable;

public class WidgetVpnConnectActivity extends VpnConnectActivity {

    public static Intent getConnectIntent() {
        Intent intent = new Intent(HideMeApplication.getInstance(), WidgetVpnConnectActivity.class);
        // NEW_TASK is required to start an activity from the application context; together with
        // CLEAR_TASK it replaces any existing task, and EXCLUDE_FROM_RECENTS keeps it off the
        // recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public Handler handler = new Handler();
    /**
     * One shared instance, so removeCallbacks can cancel a dismissal that is still pending.
     */
    public Runnable dismissRunnable = new WidgetVpnDismissRunnable(this);

    @Override
    @SuppressWarnings("unchecked")
    public void injectDependencies(AppComponent appComponent) {
        appComponent.plus(new VpnConnectModule(this))
                .inject(this);
    }

    public final void dismissActivity() {
        hideProgress();
        finish();
    }

    @Override
    public void onVpnPermissionDenied() {
        dismissActivity();
    }

    @Override
    public void onErrorDialogDismissed() {
        dismissActivity();
    }

    @Override
    public void onAuthError(String s) {
        dismissActivity();
    }

    @Override
    public void onConnecting() {
        showProgress(getString(R.string.MainForm_ConnectionState_Connecting));
    }

    @Override
    public void onConnected() {
        dismissActivity();
    }

    @Override
    public void onDisconnecting() {
        showProgress(getString(R.string.MainForm_ConnectionState_Disconnecting));
    }

    @Override
    public void onDisconnected() {
        // If the dismissal deadline is still ahead, wait until 100 ms past it: a deadline of 5000
        // with uptime 4200 gives a delay of 900 ms. Earlier callbacks are removed first so
        // repeated disconnect events leave only one pending dismissal.
        if (disconnectDismissTime > 0 && disconnectDismissTime > SystemClock.uptimeMillis()) {
            long delay = disconnectDismissTime - SystemClock.uptimeMillis() + 100;
            handler.removeCallbacks(dismissRunnable);
            handler.postDelayed(dismissRunnable, delay);
        } else {
            dismissActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // toggle the vpn connection
        if (HideMeApplication.isVpnConnected()) {
            presenter.disconnectVpn();
        } else {
            presenter.prepareVpn(getActivity());
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
