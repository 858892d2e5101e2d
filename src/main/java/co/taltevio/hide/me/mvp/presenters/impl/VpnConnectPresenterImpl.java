/*
 * Drives the VPN connect screen. connectVpn and disconnectVpn first put the view into its
 * connecting or disconnecting state, then start or stop VpnManagerService through the injected
 * context. prepareVpn asks the platform for VPN permission and reports the outcome to the view,
 * either directly or by launching the consent screen whose result returns to the activity under
 * PREPARE_VPN_SERVICE. The status receiver is built around the same view, so registerReceiver and
 * unregisterReceiver are meant to be called as a pair against the same context.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.mvp.presenters.VpnConnectPresenter;
import co.taltevio.hide.me.mvp.views.VpnConnectView;
import co.taltevio.hide.me.receivers.VpnStatusReceiver;
import co.taltevio.hide.me.services.VpnManagerService;
import co.taltevio.hide.me.utils.SentryUtils;

import javax.inject.Inject;

public class VpnConnectPresenterImpl implements VpnConnectPresenter {

    /**
     * Request code the calling activity matches in onActivityResult to recognise the consent
     * screen's result.
     */
    public static final int PREPARE_VPN_SERVICE = 1010;

    public VpnConnectView view;
    public Context context;
    public VpnStatusReceiver statusReceiver;

    @Inject
    public VpnConnectPresenterImpl(VpnConnectView connectView,
                                   Context context) {
        view = connectView;
        this.context = context;
        statusReceiver = new VpnStatusReceiver(connectView);
    }

    @Override
    public void connectVpn() {
        view.onConnecting();
        VpnManagerService.startVpnService(context);
    }

    @Override
    public void disconnectVpn() {
        view.onDisconnecting();
        VpnManagerService.stopVpnService(context);
    }

    @Override
    public void prepareVpn(Activity activity) {
        Intent intent;
        try {
            // Returns null when permission is already granted, otherwise an intent for the system
            // consent screen.
            intent = VpnService.prepare(context);
        }
        catch (Exception e) {
            // Only these two exception types produce a message; any other exception returns with
            // no view callback at all.
            if (e instanceof IllegalStateException) {
                view.onVpnError(context.getString(R.string.Message_VPNNotSupportedLockdown));
            }
            else if (e instanceof NullPointerException) {
                view.onVpnError(context.getString(R.string.Message_VPNNotSupported));
            }
            return;
        }
        if (intent != null) {
            try {
                activity.startActivityForResult(intent, PREPARE_VPN_SERVICE);
            }
            catch (ActivityNotFoundException e) {
                SentryUtils.capture("VPN not supported", e);
                view.onVpnError(context.getString(R.string.Message_VPNNotSupported));
            }
        }
        else {
            view.onPrepared();
        }
    }

    @Override
    public void registerReceiver() {
        statusReceiver.register(context);
    }

    @Override
    public void unregisterReceiver() {
        statusReceiver.unregister(context);
    }
}
