/*
 * Base fragment that turns the presenter's connection callbacks into progress and error UI and
 * drives the prepare-then-connect step. prepareVpnService hands preparation to the presenter.
 * onPrepared routes into onActivityResult with request code 1010, which connects on an OK result
 * and otherwise calls onPrepareCanceled, left empty for subclasses.
 */
package co.taltevio.hide.me.fragments;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.mvp.presenters.VpnConnectPresenter;
import co.taltevio.hide.me.mvp.views.VpnConnectView;

import javax.inject.Inject;

public abstract class VpnConnectFragment extends BaseFragment implements VpnConnectView {

    @Inject public VpnConnectPresenter presenter;

    @Override
    public void onDisconnecting() {
        showProgress(getString(R.string.MainForm_ConnectionState_Disconnecting));
    }

    @Override
    public void onDisconnected() {
        hideProgress();
    }

    @Override
    public void onConnecting() {
        showProgress(getString(R.string.MainForm_ConnectionState_Connecting));
    }

    @Override
    public void onConnected() {
        hideProgress();
    }

    @Override
    public void onAuthError(String message) {
    }

    @Override
    public void onPrepared() {
        // Feeds a made-up OK result under the same request code through onActivityResult, so
        // connecting is decided in one place.
        onActivityResult(1010, Activity.RESULT_OK, getActivity().getIntent());
    }

    @Override
    public void onVpnError(String message) {
        hideProgress();
        super.showError(message, Toast.LENGTH_LONG);
    }

    /**
     * Asks the presenter to prepare the VPN service.
     */
    public void prepareVpnService() {
        presenter.prepareVpn(getActivity());
    }

    /**
     * Called when preparing the VPN service did not end with an OK result.
     */
    public void onPrepareCanceled() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1010:
                // A missing presenter counts as canceled, so onPrepareCanceled runs instead of
                // connecting.
                if (resultCode == Activity.RESULT_OK && presenter != null) {
                    presenter.connectVpn();
                } else {
                    onPrepareCanceled();
                }
                break;

            default:
                // Any other request code goes to the parent's handling.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
