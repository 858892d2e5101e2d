/*
 * Requests account upgrade settings from the remote service and reports back through an
 * UpgradeSettingsListener. getUpgradeSettings clears the cancel flag, stores the listener and
 * enqueues the request with an UpgradeSettingsCallback that holds this instance. That callback
 * reaches the shared state (cancelled, listener, inProgress, dialog and the online check) through
 * the static accessors and setters. When the EndpointOnlineCheck reports back, onOnlineChecked
 * clears inProgress and repeats the same request, while reachedEndOfList clears inProgress, hides
 * the listener's progress and shows the error code.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.mvp.interactors.AccountUpgradeInteractor;
import co.taltevio.hide.me.mvp.listeners.UpgradeSettingsListener;
import co.taltevio.hide.me.onlineCheck.EndpointOnlineCheck;
import co.taltevio.hide.me.utils.HideMeServiceFactory;
import co.taltevio.hide.me.utils.Util;

import javax.inject.Inject;

import unnamed.UpgradeSettingsCallback;

public class AccountUpgradeInteractorImpl implements AccountUpgradeInteractor, EndpointOnlineCheck.EndpointOnlineCheckListener
{

    /**
     * Resolved once from string resources at construction, so later reads never touch the Context
     * again.
     */
    public final String secureConnectionError;
    public HideMeServiceFactory serviceFactory;
    /**
     * Set by cancel and cleared by reset. Nothing here stops a request that is already enqueued,
     * so the flag takes effect only where isCancelled is read.
     */
    public boolean cancelled;
    public UpgradeSettingsListener listener;
    public AlertDialog dialog;
    public boolean inProgress = false;
    public EndpointOnlineCheck onlineCheck;

    @Inject
    public AccountUpgradeInteractorImpl(HideMeServiceFactory serviceFactory, Context context)
    {
        this.serviceFactory = serviceFactory;
        this.secureConnectionError = context.getString(R.string.Message_ApiSecureConnectionError);
        // The online check reports back to this instance through onOnlineChecked or
        // reachedEndOfList.
        onlineCheck = new EndpointOnlineCheck(this, serviceFactory);
    }

    // Accessors used by the upgrade settings callback
    public static boolean isCancelled(AccountUpgradeInteractorImpl impl)
    {
        return impl.cancelled;
    }

    public static UpgradeSettingsListener getListener(AccountUpgradeInteractorImpl impl)
    {
        return impl.listener;
    }

    public static boolean isInProgress(AccountUpgradeInteractorImpl impl)
    {
        return impl.inProgress;
    }

    public static EndpointOnlineCheck getOnlineCheck(AccountUpgradeInteractorImpl impl)
    {
        return impl.onlineCheck;
    }

    public static String getSecureConnectionError(AccountUpgradeInteractorImpl impl)
    {
        return impl.secureConnectionError;
    }

    public static AlertDialog getDialog(AccountUpgradeInteractorImpl impl)
    {
        return impl.dialog;
    }

    public static void requestUpgradeSettings(AccountUpgradeInteractorImpl impl)
    {
        impl.fetchUpgradeSettings();
    }

    @Override
    public void cancel()
    {
        cancelled = true;
    }

    @Override
    public void reset()
    {
        cancelled = false;
    }


    @Override
    public void getUpgradeSettings(UpgradeSettingsListener listener)
    {
        // Clearing the flag first lets a new request go ahead after an earlier cancel. The
        // listener must be stored before the fetch, because the callback and reachedEndOfList read
        // it.
        reset();
        this.listener = listener;

        fetchUpgradeSettings();
    }

    /**
     * Stores the flag and returns the value just stored.
     */
    public static boolean setInProgress(AccountUpgradeInteractorImpl impl, boolean inProgress)
    {
        impl.inProgress = inProgress;
        return inProgress;
    }

    public static AlertDialog setDialog(AccountUpgradeInteractorImpl impl, AlertDialog dialog)
    {
        impl.dialog = dialog;
        return dialog;
    }

    public final void fetchUpgradeSettings()
    {
        // The token and language are read from AppState on every call, so retries from
        // onOnlineChecked use the current values. The call is asynchronous and its callback holds
        // this instance.
        serviceFactory.get().getUpgradeSettings(AppState.getToken(), AppState.getLocale().getLanguage()).enqueue(new UpgradeSettingsCallback(this));
    }

    @Override
    public void onOnlineChecked()
    {
        inProgress = false;
        fetchUpgradeSettings();
    }

    @Override
    public void reachedEndOfList(String errorCode)
    {
        inProgress = false;
        // Relies on getUpgradeSettings having set the listener earlier.
        listener.hideProgress();
        Util.showError(errorCode);
    }

}
