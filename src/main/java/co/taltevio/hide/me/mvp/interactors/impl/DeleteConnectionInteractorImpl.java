/*
 * Asks the server to delete the last connection for a username, acting as its own Retrofit
 * callback and endpoint online check listener. running is set when a request starts and cleared
 * only by a response that checkErrorCode does not flag. cancel and reset toggle a flag that
 * silences the listener without stopping the request. A transport failure starts one online check
 * at a time, and a successful check resends the request with the stored username. Flagged error
 * codes open a countdown alert with a retry listener instead of finishing the call.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import android.support.v7.app.AlertDialog;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.wrappers.UsernameWrapper;
import co.taltevio.hide.me.mvp.interactors.DeleteConnectionInteractor;
import co.taltevio.hide.me.mvp.listeners.DeleteConnectionListener;
import co.taltevio.hide.me.onlineCheck.EndpointOnlineCheck;
import co.taltevio.hide.me.utils.HideMeLogger;
import co.taltevio.hide.me.utils.HideMeServiceFactory;
import co.taltevio.hide.me.utils.Util;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.DeleteConnectionRetryListener;

/**
 * Delete Connection interactor is responsible for deleting last active connection on server
 */
public class DeleteConnectionInteractorImpl implements
        DeleteConnectionInteractor,
        Callback<Object>,
        EndpointOnlineCheck.EndpointOnlineCheckListener {

    public DeleteConnectionListener listener;
    public HideMeServiceFactory serviceFactory;
    public EndpointOnlineCheck onlineCheck;
    /**
     * Set by cancel and cleared only by reset; while true, handled responses never reach the
     * listener.
     */
    public boolean cancelled;
    /**
     * True from deleteActiveConnection until a response not flagged by checkErrorCode. It stays
     * true through transport failures, online checks and the countdown alert, so isRunning reports
     * those as still running.
     */
    public boolean running;
    public boolean endpointCheckPending = false;
    public AlertDialog dialog;
    /**
     * Kept so that onOnlineChecked can resend the request for the same username.
     */
    public String username = "";

    @Inject
    public DeleteConnectionInteractorImpl(HideMeServiceFactory serviceFactory) {
        this.serviceFactory = serviceFactory;
        onlineCheck = new EndpointOnlineCheck(this, serviceFactory);
    }

    /**
     * Deletes active connection on server.
     *
     * @param username username of the connection to delete
     * @param listener {@link DeleteConnectionListener} Listener called when result is available.
     */
    @Override
    public void deleteActiveConnection(String username, DeleteConnectionListener listener) {
        running = true;
        this.username = username;
        this.listener = listener;
        // The token is read from AppState at send time, and this class receives the response.
        serviceFactory.get().deleteLastConnection(AppState.getToken(), new UsernameWrapper(username)).enqueue(this);
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        // On a flagged code, running stays true and the listener is not called; the retry listener
        // is handed this interactor.
        if (Util.checkErrorCode(response.code())) {
            dialog = Util.showAlertWithCountDown(response.code(), new DeleteConnectionRetryListener(this));
        } else {
            running = false;
            // The listener is skipped if cancel was called or no listener was ever set, but
            // running is cleared either way.
            if (!cancelled && listener != null) {
                if (response.isSuccessful()) {
                    listener.onConnectionDeleted();
                } else {
                    running = false;
                    // The failure code passed is always 1, with a localized message rather than
                    // the server's body.
                    listener.onFailure(HideMeApplication.getInstance().getString(R.string.DeleteConnectionError), 1);
                    try {
                        // The server's error body is only logged under CONNECTION_ERROR. Any
                        // exception while reading it is caught here, so it cannot escape the
                        // callback.
                        HideMeLogger.e(CONNECTION_ERROR, response.errorBody().string());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        // While a check is pending, further failures are only logged.
        if (!endpointCheckPending) {
            endpointCheckPending = true;
            onlineCheck.check(t);
        }
        if (t != null)
            HideMeLogger.e(CONNECTION_ERROR, t.getLocalizedMessage());
    }

    @Override
    public void onOnlineChecked() {
        endpointCheckPending = false;
        // Uses the username stored by the last deleteActiveConnection call and a freshly read
        // token.
        serviceFactory.get().deleteLastConnection(AppState.getToken(), new UsernameWrapper(username)).enqueue(this);
    }

    @Override
    public void reachedEndOfList(String error) {
        // Only the pending flag is cleared here; the error goes to Util.showError and the listener
        // is not called.
        endpointCheckPending = false;
        Util.showError(error);
    }

    /**
     * Returns state of running interactor.
     *
     * @return True if interactor is running
     */
    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Clears the cancelled state
     */
    @Override
    public void reset() {
        cancelled = false;
    }

    /**
     * Cancels requests
     */
    @Override
    public void cancel() {
        cancelled = true;
    }
}
