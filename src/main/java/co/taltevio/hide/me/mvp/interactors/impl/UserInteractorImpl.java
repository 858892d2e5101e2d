/*
 * Loads the current user's data from the server with the stored token and sends the reply to
 * userCallback, a UserCallback that holds this instance. getUserData resets the retry count and
 * the cancel flag, stores the listener and sends the request. The static helpers let other code
 * read the listener, service factory, context, retry count, cancel and loading flags, dialog and
 * callback, and set the loading flag and dialog. As the endpoint check listener, success clears
 * loading, resets and sends the same request again, while an exhausted check hides progress and
 * shows the error text.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.models.responses.UserResponse;
import co.taltevio.hide.me.mvp.interactors.UserInteractor;
import co.taltevio.hide.me.mvp.listeners.UserListener;
import co.taltevio.hide.me.onlineCheck.EndpointOnlineCheck;
import co.taltevio.hide.me.utils.HideMeServiceFactory;
import co.taltevio.hide.me.utils.Util;

import javax.inject.Inject;

import retrofit2.Callback;

import unnamed.UserCallback;

public class UserInteractorImpl implements UserInteractor,EndpointOnlineCheck.EndpointOnlineCheckListener {

    public HideMeServiceFactory serviceFactory;
    public UserListener listener;
    /**
     * Set by cancel and cleared by reset, which both getUserData and onOnlineChecked call.
     */
    public boolean cancelled;
    public Context context;
    public EndpointOnlineCheck onlineCheck;
    public boolean loading = false;
    /**
     * Zeroed by reset; incrementRetryCount advances it.
     */
    public int retryCount;
    public AlertDialog dialog;

    @Inject
    public UserInteractorImpl(HideMeServiceFactory apiFactory, Context context) {
        this.serviceFactory = apiFactory;
        this.context = context;
        // The check gets this object as its listener, so its result arrives in onOnlineChecked or
        // reachedEndOfList.
        onlineCheck = new EndpointOnlineCheck(this, serviceFactory);
    }

    public static boolean isCancelled(UserInteractorImpl interactor) {
        return interactor.cancelled;
    }

    public static int getRetryCount(UserInteractorImpl interactor) {
        return interactor.retryCount;
    }

    /**
     * This is a post-increment, so it returns the count from before the increase: with retryCount
     * 0 it returns 0 and leaves 1.
     */
    public static int incrementRetryCount(UserInteractorImpl interactor) {
        return interactor.retryCount++;
    }

    public static UserListener getListener(UserInteractorImpl interactor) {
        return interactor.listener;
    }

    public static HideMeServiceFactory getServiceFactory(UserInteractorImpl interactor) {
        return interactor.serviceFactory;
    }

    public static Context getContext(UserInteractorImpl interactor) {
        return interactor.context;
    }

    public static boolean isLoading(UserInteractorImpl interactor) {
        return interactor.loading;
    }

    public static EndpointOnlineCheck getOnlineCheck(UserInteractorImpl interactor) {
        return interactor.onlineCheck;
    }

    public static AlertDialog getDialog(UserInteractorImpl interactor) {
        return interactor.dialog;
    }

    public static Callback getUserCallback(UserInteractorImpl interactor) {
        return interactor.userCallback;
    }

    public static boolean setLoading(UserInteractorImpl interactor, boolean loading) {
        interactor.loading = loading;
        return loading;
    }

    public static AlertDialog setDialog(UserInteractorImpl interactor, AlertDialog dialog) {
        interactor.dialog = dialog;
        return dialog;
    }

    @Override
    public void getUserData(UserListener listener) {
        // Resetting before the new request means a cancel from an earlier request does not carry
        // over.
        reset();
        this.listener = listener;
        serviceFactory.get().getUser(AppState.getToken()).enqueue(userCallback);
    }

    @Override
    public void onOnlineChecked() {
        loading = false;
        // Starts a fresh count of retries after the endpoint check passes.
        reset();
        // Serviceable availability has been confirmed, proceed with request
        serviceFactory.get().getUser(AppState.getToken()).enqueue(userCallback);
    }

    @Override
    public void reachedEndOfList(String string) {
        loading = false;
        // Expects getUserData to have set the listener first.
        listener.hideProgress();
        Util.showError(string);
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public void reset() {
        retryCount = 0;
        cancelled = false;
    }

    /**
     * Built when the object is created and shared by both request paths in this class.
     */
    public Callback<UserResponse> userCallback = new UserCallback(this);

}
