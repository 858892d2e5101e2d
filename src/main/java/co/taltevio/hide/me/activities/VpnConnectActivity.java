/*
 * Base for activities that start a VPN connection through an injected VpnConnectPresenter.
 * prepareVpnService asks the presenter to prepare; a result with request code 1010 then either
 * connects or calls onVpnPermissionDenied, and onPrepared replays that path with RESULT_OK. The
 * presenter's receiver is registered in onResume and unregistered in onPause. A VPN error shows a
 * dialog only when its connection id is newer than the last dismissed one, and both ids are
 * reloaded from DataUtil.
 */
package co.taltevio.hide.me.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.mvp.presenters.VpnConnectPresenter;
import co.taltevio.hide.me.mvp.views.VpnConnectView;
import co.taltevio.hide.me.utils.DataUtil;

import javax.inject.Inject;

import unnamed.ErrorDialogDismissListener;
import unnamed.ErrorDialogPositiveListener;

/**
 * Handles the connectivity between the view and the presenter
 */
public abstract class VpnConnectActivity extends BaseActivity implements VpnConnectView {

  @Inject public VpnConnectPresenter presenter;
  public AlertDialog errorDialog;

  /**
   * Compared in showErrorDialog. Both ids are loaded from DataUtil on resume, and the dismissed id
   * can also be changed through the static setter below.
   */
  public long errorConnectionId;
  public long dismissedErrorConnectionId;

  public void hideErrorDialog() {
    if (errorDialog != null) {
      errorDialog.dismiss();
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 1010 is the request code this class handles as the VPN preparation result; any other code
    // goes to the parent.
    if (requestCode == 1010) {
      if (resultCode == Activity.RESULT_OK) {
        presenter.connectVpn();
      }
      else {
        onVpnPermissionDenied();
      }
    }
    else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override public void onPause() {
    presenter.unregisterReceiver();
    // Any open error dialog is dismissed before the parent pause runs.
    hideErrorDialog();
    super.onPause();
  }

  /**
   * Current activity that is keeping the presenter
   * @return the activity that extends current abstract class
   */
  public abstract Activity getActivity();

  @Override public void onPrepared() {
    onActivityResult(1010, Activity.RESULT_OK, getIntent());
  }

  @Override public void onResume() {
    super.onResume();

    //register the receiver and reload the stored error connection ids
    presenter.registerReceiver();
    errorConnectionId = DataUtil.getErrorConnectionId();
    dismissedErrorConnectionId = DataUtil.getDismissedErrorConnectionId();
  }

  @Override public void onVpnError(String errorMessage) {
    hideProgress();
    showErrorDialog(errorMessage);
  }

  /**
   * Called when preparing the VPN did not return RESULT_OK
   */
  public abstract void onVpnPermissionDenied();

  public void prepareVpnService() {
    presenter.prepareVpn(getActivity());
  }

  public void showErrorDialog(String errorMessage) {
    errorConnectionId = DataUtil.getErrorConnectionId();
    // At most one dialog is built, and only for a newer error: with a dismissed id of 5, an error
    // id of 6 shows the dialog and 5 does not. While errorDialog is non-null, no new dialog is
    // built.
    if (errorDialog == null && !isFinishing() && dismissedErrorConnectionId < errorConnectionId) {
      errorDialog =
          new AlertDialog.Builder(this).setTitle(getString(R.string.app_name))
                           .setMessage(errorMessage)
                           .setCancelable(true)
                           .setPositiveButton(getString(R.string.Common_OK), new ErrorDialogPositiveListener(this))
                           .show();

      errorDialog.setOnDismissListener(new ErrorDialogDismissListener(this));
    }
  }

  /**
   * These static accessors return the value they set or read, so listeners outside the class can
   * work with the activity's fields.
   */
  public static long setDismissedErrorConnectionId(VpnConnectActivity activity, long dismissedErrorConnectionId) {
    activity.dismissedErrorConnectionId = dismissedErrorConnectionId;
    return dismissedErrorConnectionId;
  }

  public static AlertDialog setErrorDialog(VpnConnectActivity activity, AlertDialog alertDialog) {
    activity.errorDialog = alertDialog;
    return alertDialog;
  }

  public static long getErrorConnectionId(VpnConnectActivity activity) {
    return activity.errorConnectionId;
  }

  /**
   * Hook for subclasses; does nothing by default
   */
  public void onErrorDialogDismissed() {
  }
}
