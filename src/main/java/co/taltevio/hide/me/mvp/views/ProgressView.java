/*
 * Manages one progress dialog and simple alert dialogs for the Activity in context, which must be
 * set before use since every method reads it. showProgress creates the dialog only when none
 * exists, and hideProgress either dismisses it or, while a minimum display time is pending,
 * reschedules hideRunnable; hideAtMillis links the two. Its showProgress, hideProgress and
 * showError(String, int) match BaseView's signatures.
 */
package co.taltevio.hide.me.mvp.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.SystemClock;

import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.services.VpnManagerService;
import co.taltevio.hide.me.utils.DataUtil;

import unnamed.OkClickListener;
import unnamed.ProgressHideRunnable;
import unnamed.QuitClickListener;

public class ProgressView {

    public Activity context;

    public ProgressDialog progressDialog;
    public Handler handler = new Handler();
    public long hideAtMillis = -1;

    public Runnable hideRunnable = new ProgressHideRunnable(this);

    public ProgressView() {
    }

    public Activity getActivity() {
        return context;
    }

    public String getString(int resId) {
        return getActivity().getString(resId);
    }

    public void quitApp() {
        if (HideMeApplication.isVpnConnected()) {
            VpnManagerService.stopVpnService(context);
        }
        DataUtil.appRunning(false);
        getActivity().finish();
    }

    public void showError(String error, final int numButtons) {
        if (!getActivity().isFinishing()){
            AlertDialog.Builder b = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.app_name))
                    .setMessage(error)
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.Common_OK), new OkClickListener(this));
            // Only exactly 2 adds the Quit button; any other count gives an OK-only dialog.
            if (2 == numButtons) {
                b.setNegativeButton(getString(R.string.Action_Quit), new QuitClickListener(this));
            }
            b.show();
        }
    }

    public void showError(int error) {
        showError(getString(error), 1);
    }

    public void showProgress() {
        showProgress(getString(R.string.MainPage_Loading));
    }

    public void showProgress(String message) {
        showProgress(message, true);
    }

    public void showProgress(String message, boolean showDelayed) {
        // While a dialog exists further calls do nothing, so the first message stays.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(getString(R.string.app_name));
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            if (!getActivity().isFinishing()) {
                if (getString(R.string.MainForm_ConnectionState_Disconnecting).equals(message)) {
                    // Disconnecting dialogs stay at least 2000 ms: hideProgress defers dismissal
                    // until this uptime passes.
                    hideAtMillis = SystemClock.uptimeMillis() + 2000;
                }
                progressDialog.show();
                if (showDelayed) {
                    // hideRunnable is queued for 20000 ms later unless hideProgress removes it
                    // first.
                    handler.postDelayed(hideRunnable, 20000);
                }
            }
            else {
                // Dropped so a later call can try again with a live activity.
                progressDialog = null;
            }
        }
    }

    public void hideProgress() {
        if (progressDialog != null && !getActivity().isFinishing()) {
            if (hideAtMillis > 0 && hideAtMillis > SystemClock.uptimeMillis()) {
                // Waits out the remainder plus 100 ms on the handler's uptime clock; e.g.
                // hideAtMillis 3000 at uptime 2200 gives 900 ms.
                long delayMillis = hideAtMillis - SystemClock.uptimeMillis() + 100;
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, delayMillis);
            } else {
                hideAtMillis = -1;
                progressDialog.dismiss();
                progressDialog = null;
                // Cancels any pending 20 s run so it cannot fire on a later dialog.
                handler.removeCallbacks(hideRunnable);
            }
        }
    }
}
