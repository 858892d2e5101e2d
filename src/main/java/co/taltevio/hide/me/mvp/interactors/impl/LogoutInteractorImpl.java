/*
 * Logs the user out on the server, first shutting the VPN down when one is connected. logoutUser
 * either sends the logout request at once or registers a status receiver, stops the VPN service
 * and waits for onDisconnected, which unregisters the receiver and then sends the request. The
 * reply goes to logoutCallback, which holds this instance. notifyLogoutSuccess is the step that
 * tells the listener, and cancel silences that step until the next logoutUser call clears the
 * flag.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import android.content.Context;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.mvp.interactors.LogoutInteractor;
import co.taltevio.hide.me.mvp.listeners.LogoutListener;
import co.taltevio.hide.me.mvp.views.VpnFinalStateView;
import co.taltevio.hide.me.receivers.VpnStatusReceiver;
import co.taltevio.hide.me.services.NetworkSchedulerService;
import co.taltevio.hide.me.services.VpnManagerService;
import co.taltevio.hide.me.utils.HideMeServiceFactory;

import javax.inject.Inject;

import retrofit2.Callback;

import unnamed.LogoutCallback;

public class LogoutInteractorImpl implements LogoutInteractor, VpnFinalStateView {
    public final HideMeServiceFactory serviceFactory;
    public final Context context;
    public LogoutListener listener;
    public VpnStatusReceiver vpnStatusReceiver;
    /**
     * Set by cancel and cleared by reset; while it is true, notifyLogoutSuccess does nothing.
     */
    public boolean cancelled;

    @Inject
    public LogoutInteractorImpl(HideMeServiceFactory apiFactory, Context context) {
        this.serviceFactory = apiFactory;
        this.context = context;
    }

    public static void handleLogoutSuccess(LogoutInteractorImpl interactor) {
        interactor.notifyLogoutSuccess();
    }

    @Override
    public void logoutUser(LogoutListener listener) {
        // Clearing the flag first lets a new logout report success even after an earlier one was
        // cancelled.
        reset();

        this.listener = listener;

        if (HideMeApplication.isVpnConnected()) {
            // The receiver gets this object as its view, so the end of the disconnect arrives in
            // onDisconnected.
            vpnStatusReceiver = new VpnStatusReceiver(this);
            vpnStatusReceiver.register(context);

            VpnManagerService.stopVpnService(context);
        } else {
            requestLogout();
        }
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {
        // Uses the receiver created in logoutUser, so the server logout is sent only after the VPN
        // reports that it is down.
        vpnStatusReceiver.unregister(context);
        requestLogout();
    }

    public final void requestLogout() {
        serviceFactory.get().logout(AppState.getToken())
                .enqueue(logoutCallback);
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Built when the object is created, and shared by every logout request this instance sends.
     */
    public Callback<Object> logoutCallback = new LogoutCallback(LogoutInteractorImpl.this);

    public final void notifyLogoutSuccess() {
        if (!cancelled && listener != null) {
            listener.onSuccess();
            // Runs after the listener has been told, and under the same not-cancelled condition.
            NetworkSchedulerService.stopNetworkService();
        }
    }

    @Override
    public void reset() {
        cancelled = false;
    }
}
