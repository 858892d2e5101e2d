/*
 * Asks the server to restore an earlier store purchase and reports the result through a
 * RestorePurchaseCallback that holds this instance. Unlike the submit request, the restore request
 * passes only the purchase and no user token. The class extends the job-polling interactor but
 * declares its own listener, dialog, error message, loading flag and online check, which hide the
 * parent fields of the same names; the static helpers here read and set these copies. When the
 * endpoint check passes, loading is cleared and the stored purchase is sent again.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import co.taltevio.hide.me.R;
import co.taltevio.hide.me.mvp.interactors.RestorePurchaseInteractor;
import co.taltevio.hide.me.mvp.listeners.RestorePurchaseListener;
import co.taltevio.hide.me.onlineCheck.EndpointOnlineCheck;
import co.taltevio.hide.me.utils.HideMeServiceFactory;
import co.taltevio.hide.me.utils.SubscriptionUtil;
import co.taltevio.hide.me.utils.Util;

import javax.inject.Inject;

import unnamed.RestorePurchaseCallback;

public class RestorePurchaseInteractorImpl extends PendingInteractorImpl implements RestorePurchaseInteractor, EndpointOnlineCheck.EndpointOnlineCheckListener {
    public RestorePurchaseListener listener;
    public AlertDialog dialog;
    public final String connectionErrorMessage;
    public boolean loading = false;
    public SubscriptionUtil.Purchase purchase;
    public EndpointOnlineCheck onlineCheck;

    @Inject
    public RestorePurchaseInteractorImpl(@NonNull HideMeServiceFactory apiFactory, Context context) {
        // The parent constructor also builds an online check with this object as its listener, so
        // a result from that check runs the overridden onOnlineChecked below as well.
        super(apiFactory, context);
        connectionErrorMessage = context.getString(R.string.Message_ApiSecureConnectionError);
        // A second check, kept in this class's own field and returned by getRestoreOnlineCheck.
        onlineCheck = new EndpointOnlineCheck(this, apiFactory);
    }

    public static RestorePurchaseListener getRestoreListener(RestorePurchaseInteractorImpl interactor) {
        return interactor.listener;
    }

    public static boolean isLoading(RestorePurchaseInteractorImpl interactor) {
        return interactor.loading;
    }

    public static EndpointOnlineCheck getRestoreOnlineCheck(RestorePurchaseInteractorImpl interactor) {
        return interactor.onlineCheck;
    }

    public static String getRestoreErrorMessage(RestorePurchaseInteractorImpl interactor) {
        return interactor.connectionErrorMessage;
    }

    public static AlertDialog getRestoreDialog(RestorePurchaseInteractorImpl interactor) {
        return interactor.dialog;
    }

    public static void resendRestoreRequest(RestorePurchaseInteractorImpl interactor) {
        interactor.sendRestoreRequest();
    }

    public static boolean setLoading(RestorePurchaseInteractorImpl interactor, boolean loading) {
        interactor.loading = loading;
        return loading;
    }

    public static AlertDialog setRestoreDialog(RestorePurchaseInteractorImpl interactor, AlertDialog dialog) {
        interactor.dialog = dialog;
        return dialog;
    }

    @Override
    public void restorePurchase(RestorePurchaseListener listener, SubscriptionUtil.Purchase purchase) {
        //Setting the listeners
        this.listener = listener;
        // Kept so that resendRestoreRequest and onOnlineChecked repeat the same request.
        this.purchase = purchase;

        sendRestoreRequest();
    }

    /**
     * Each send builds a new callback, and it needs the purchase stored by restorePurchase.
     */
    public final void sendRestoreRequest() {
        //Making service call
        service.get().restorePurchase(purchase).enqueue(new RestorePurchaseCallback(this));
    }

    @Override
    public void onOnlineChecked() {
        loading = false;

        sendRestoreRequest();
    }

    @Override
    public void reachedEndOfList(String string) {
        loading = false;
        // Expects restorePurchase to have set this class's listener first.
        listener.hideProgress();
        Util.showError(string);
    }
}
