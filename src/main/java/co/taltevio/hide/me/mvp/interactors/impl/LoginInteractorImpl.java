/*
 * Validates credentials by posting a LoginWrapper to the backend login call, keyed by a SHA-1
 * value computed in validateCredentials. Replies go through one shared LoginResponseCallback.
 * handleLoginResponse and reportLoginFailure turn results into localized listener failures. Each
 * call stores the listener, wrapper and hash, so a successful online check can reset the counters
 * and resend the same request. Running out of endpoints hides progress and shows the error.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.responses.LoginResponse;
import co.taltevio.hide.me.models.wrappers.LoginWrapper;
import co.taltevio.hide.me.mvp.interactors.LoginInteractor;
import co.taltevio.hide.me.mvp.listeners.LoginListener;
import co.taltevio.hide.me.onlineCheck.EndpointOnlineCheck;
import co.taltevio.hide.me.utils.CryptUtil;
import co.taltevio.hide.me.utils.HideMeServiceFactory;
import co.taltevio.hide.me.utils.Util;

import com.google.gson.Gson;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;

import unnamed.LoginResponseCallback;

/**
 * LoginInteractor which validates credentials.
 */
public class LoginInteractorImpl implements LoginInteractor, EndpointOnlineCheck.EndpointOnlineCheckListener {

    public AlertDialog dialog;
    public Gson gson;
    public LoginListener listener;
    public EndpointOnlineCheck onlineCheck;
    public HideMeServiceFactory serviceFactory;
    /**
     * One callback instance serves both the first request and the one resent after an online
     * check.
     */
    public Callback<LoginResponse> responseCallback = new LoginResponseCallback(this);
    public Context context;
    public LoginWrapper loginWrapper;
    /**
     * Holds CryptUtil.sha1 of the username, not of the password, as computed in
     * validateCredentials; it is reused unchanged when the request is resent.
     */
    public String passwordHash;
    public boolean cancelled;
    public int retryCount;
    public boolean endpointCheckPending = false;

    @Inject
    public LoginInteractorImpl(HideMeServiceFactory serviceFactory, Gson gson, Context context) {
        this.serviceFactory = serviceFactory;
        this.context = context;
        this.gson = gson;
        onlineCheck = new EndpointOnlineCheck(this, serviceFactory);
    }

    /**
     * Validates given credentials against the server
     *
     * @param username {@link String} @NotNull Provided username
     * @param password {@link String} @NotNull Provided password
     * @param listener {@link LoginListener} @NotNull Listener that will be called when result is available
     */
    @Override
    public void validateCredentials(String username, String password, LoginListener listener) {
        this.reset();
        this.listener = listener;
        // The wrapper is kept so the identical body can be resent from onOnlineChecked.
        loginWrapper = new LoginWrapper(username, password);
        passwordHash = CryptUtil.sha1(username);

        Call<LoginResponse> call = serviceFactory.get().login(passwordHash, loginWrapper);
        call.enqueue(responseCallback);
    }

    @Override
    public void onOnlineChecked() {
        endpointCheckPending = false;
        // Resetting before the resend clears cancelled, so a cancel issued during the check no
        // longer silences reportLoginFailure.
        reset();
        Call<LoginResponse> call = serviceFactory.get().login(passwordHash, loginWrapper);
        call.enqueue(responseCallback);
    }

    @Override
    public void reachedEndOfList(String error) {
        endpointCheckPending = false;
        listener.hideProgress();
        Util.showError(error);
    }

    public final void handleLoginResponse(LoginResponse loginResponse) {
        // A null response goes to reportLoginFailure, which respects the cancel flag and a missing
        // listener.
        if (loginResponse == null) {
            reportLoginFailure();
        } else {
            // Codes 1, 2 and 3 give the invalid credentials, inactive account and banned account
            // messages, each with failure code 1. Any other code, such as 0, makes no listener
            // call here. These branches do not check cancelled.
            switch (loginResponse.getCode()) {
                case 1:
                    listener.onFailure(context.getString(R.string.Message_LoginInvalidCredentialsError), 1);
                    break;
                case 2:
                    listener.onFailure(context.getString(R.string.Message_AccountNotActiveError), 1);
                    break;
                case 3:
                    listener.onFailure(context.getString(R.string.Message_AccountBannedError), 1);
                    break;
            }
        }
    }

    public final void reportLoginFailure() {
        // Reports only when not cancelled and a listener exists; for example, after cancel() a
        // null response produces no callback.
        if (!cancelled && listener != null)
            listener.onFailure(context.getString(R.string.Message_CouldntLoginError), 1);
    }

    /**
     * Resets connection counters.
     */
    @Override
    public void reset() {
        // Clears both the retry counter and the cancel flag; validateCredentials and
        // onOnlineChecked call this before sending.
        retryCount = 0;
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
