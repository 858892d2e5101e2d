/*
 * Base for fragments that serve as presenter views. It runs dependency injection in onCreate and
 * applies the saved language in onViewCreated. It shows error dialogs and a single blocking
 * progress dialog, posting the work to the UI thread when called from another thread. A progress
 * dialog can carry a 20-second timeout posted on the fragment's handler; hideProgress and
 * onDestroy remove that timeout.
 */
package co.taltevio.hide.me.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.dagger.components.AppComponent;
import co.taltevio.hide.me.mvp.views.BaseView;
import co.taltevio.hide.me.utils.Util;

import unnamed.DialogOkListener;
import unnamed.DialogQuitListener;
import unnamed.ProgressTimeoutRunnable;
import unnamed.ShowErrorRunnable;
import unnamed.ShowProgressRunnable;

public abstract class BaseFragment extends Fragment implements BaseView {

    public ProgressDialog progressDialog;
    /**
     * Created when the fragment is constructed, and bound to the looper of the thread that
     * constructs it.
     */
    public Handler handler = new Handler();
    /**
     * One runnable instance is reused, so the same object that is posted can be removed with
     * removeCallbacks.
     */
    public Runnable progressTimeoutRunnable = new ProgressTimeoutRunnable(this);

    /**
     * Lets code holding only a fragment reference reach showProgressDialog.
     */
    public static void showProgressDialogOn(BaseFragment fragment, String message, boolean withTimeout) {
        fragment.showProgressDialog(message, withTimeout);
    }

    public abstract void injectDependencies(AppComponent component);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that call super.onCreate first have their injected fields set before their
        // own setup runs.
        injectDependencies(HideMeApplication.getAppComponent());
    }

    @Override
    public void onPause() {
        // Only the dialog is dismissed here; a pending timeout stays posted until hideProgress or
        // onDestroy removes it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the timeout so that it cannot run against a destroyed fragment.
        handler.removeCallbacks(progressTimeoutRunnable);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses that call super first get the locale change before their own view setup runs.
        Util.changeLocale(AppState.getLanguage().getLocale(), getResources());
    }

    @Override
    public void showError(String message, int errorType) {
        // When the fragment is detached, the error is dropped and no dialog is shown.
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.app_name))
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.Common_OK), new DialogOkListener(this));

            // errorType 2 adds a Quit button; any other value gives only the OK button.
            if (2 == errorType) {
                builder.setNegativeButton(getString(R.string.Action_Quit), new DialogQuitListener(this));
            }

            // The builder may be prepared on any thread, but the dialog is shown through the
            // activity's UI thread.
            getActivity().runOnUiThread(new ShowErrorRunnable(this, builder));
        }
    }

    @Override
    public void showProgress() {
        showProgress(getString(R.string.MainPage_Loading));
    }

    @Override
    public void showProgress(String message) {
        showProgress(message, false);
    }

    @Override
    public void showProgress(String message, boolean withTimeout) {
        // No dialog is created without a live activity, because ProgressDialog is built on top of
        // it.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Only one dialog at a time: while one is showing, a new call is ignored and the shown
        // message stays the same.
        if (progressDialog == null || !progressDialog.isShowing()) {
            // On the main thread the dialog is shown at once; from other threads it goes through
            // ShowProgressRunnable on the UI thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showProgressDialog(message, withTimeout);
            } else {
                getActivity().runOnUiThread(new ShowProgressRunnable(this, message, withTimeout));
            }
        }
    }

    public final void showProgressDialog(String message, boolean withTimeout) {
        // A new dialog is created on every call and replaces the previous reference.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getString(R.string.app_name));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();

        if (withTimeout) {
            // 20000 ms is 20 seconds.
            handler.postDelayed(progressTimeoutRunnable, 20000L);
        }
    }

    @Override
    public void hideProgress() {
        // The timeout is removed only when a dialog is showing; otherwise any pending timeout
        // stays posted.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            handler.removeCallbacks(progressTimeoutRunnable);
        }
    }

    public void updateUI() {
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is detached.
        return getActivity();
    }
}
