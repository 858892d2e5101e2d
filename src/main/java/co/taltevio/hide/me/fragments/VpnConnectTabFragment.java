/*
 * Shows VPN errors in a dialog instead of the parent's toast, at most once per error connection
 * id. The fragment holds the latest error id and the last dismissed id read from DataUtil.
 * showErrorDialog opens a dialog only when the dismissed id is lower than the error id, and both
 * dialog listeners receive this fragment. Static accessors let code outside the class read the
 * error id and set the dismissed id and the dialog field.
 */
package co.taltevio.hide.me.fragments;

import android.app.AlertDialog;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.utils.DataUtil;

import unnamed.ErrorDialogClickListener;
import unnamed.ErrorDialogDismissListener;

public abstract class VpnConnectTabFragment extends VpnConnectFragment {

    public AlertDialog errorDialog;
    public long errorConnectionId;
    public long dismissedErrorConnectionId;


    @Override
    public void onResume() {
        super.onResume();
        // Both ids are read again on every resume. showErrorDialog reads the error id again too.
        errorConnectionId = DataUtil.getErrorConnectionId();
        dismissedErrorConnectionId = DataUtil.getDismissedErrorConnectionId();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any open dialog so none stays up while the fragment is paused.
        hideErrorDialog();
    }

    @Override
    public void onVpnError(String message) {
        hideProgress();
        showErrorDialog(message);
    }

    public void onErrorDialogDismissed() {

    }

    /**
     * Example: dismissed id 4 and error id 5 shows the dialog; once the dismissed id becomes 5 the
     * same error stays hidden. While errorDialog is non-null, no new dialog opens.
     */
    public void showErrorDialog(String message) {
        errorConnectionId = DataUtil.getErrorConnectionId();
        if (errorDialog == null && !isRemoving()) {
            if (dismissedErrorConnectionId < errorConnectionId) {
                errorDialog = new AlertDialog.Builder(getContext())
                    .setTitle(getString(R.string.app_name))
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.Common_OK), new ErrorDialogClickListener(this))
                    .show();
                errorDialog.setOnDismissListener(new ErrorDialogDismissListener(this));
            }
        }
    }


    public void hideErrorDialog() {
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
    }

    public static long setDismissedErrorConnectionId(VpnConnectTabFragment fragment, long dismissedErrorConnectionId) {
        fragment.dismissedErrorConnectionId = dismissedErrorConnectionId;
        return dismissedErrorConnectionId;
    }

    public static long getErrorConnectionId(VpnConnectTabFragment fragment) {
        return fragment.errorConnectionId;
    }

    public static AlertDialog setErrorDialog(VpnConnectTabFragment fragment, AlertDialog errorDialog) {
        fragment.errorDialog = errorDialog;
        return errorDialog;
    }
}
