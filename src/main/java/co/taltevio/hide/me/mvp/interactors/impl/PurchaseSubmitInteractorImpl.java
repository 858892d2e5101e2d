/*
 * Sends a store purchase to the server along with the user token, and reports the result through a
 * PurchaseSubmitCallback that holds this instance. It extends the job-polling interactor, so
 * getCurrentJobId reads the job path stored by the parent's checkStatus. Its listener, dialog,
 * error message, loading flag and online check are declared again here and hide the parent fields
 * of the same names, so this class's static helpers work on these copies. When the endpoint check
 * passes, loading is cleared and the stored purchase is sent again.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.mvp.interactors.PurchaseSubmitInteractor;
import co.taltevio.hide.me.mvp.listeners.PurchaseSubmitListener;
import co.taltevio.hide.me.onlineCheck.EndpointOnlineCheck;
import co.taltevio.hide.me.utils.HideMeServiceFactory;
import co.taltevio.hide.me.utils.SubscriptionUtil;
import co.taltevio.hide.me.utils.Util;

import javax.inject.Inject;

import unnamed.PurchaseSubmitCallback;

public class PurchaseSubmitInteractorImpl extends PendingInteractorImpl implements PurchaseSubmitInteractor, EndpointOnlineCheck.EndpointOnlineCheckListener {
    public PurchaseSubmitListener listener;
    public AlertDialog dialog;
    public final String connectionErrorMessage;
    public boolean loading = false;
    public SubscriptionUtil.Purchase purchase;
    public EndpointOnlineCheck onlineCheck;

    @Inject
    public PurchaseSubmitInteractorImpl(@NonNull HideMeServiceFactory apiFactory, Context context) {
        // The parent constructor also builds an online check with this object as its listener;
        // because onOnlineChecked is overridden here, a result from either check runs the purchase
        // version.
        super(apiFactory, context);
        connectionErrorMessage = context.getString(R.string.Message_ApiSecureConnectionError);
        // A second check, kept in this class's own field and returned by getPurchaseOnlineCheck.
        onlineCheck = new EndpointOnlineCheck(this, apiFactory);
    }

    public static PurchaseSubmitListener getSubmitListener(PurchaseSubmitInteractorImpl interactor) {
        return interactor.listener;
    }

    public static boolean isLoading(PurchaseSubmitInteractorImpl interactor) {
        return interactor.loading;
    }

    public static EndpointOnlineCheck getPurchaseOnlineCheck(PurchaseSubmitInteractorImpl interactor) {
        return interactor.onlineCheck;
    }

    public static String getPurchaseErrorMessage(PurchaseSubmitInteractorImpl interactor) {
        return interactor.connectionErrorMessage;
    }

    public static AlertDialog getPurchaseDialog(PurchaseSubmitInteractorImpl interactor) {
        return interactor.dialog;
    }

    public static void resendPurchaseRequest(PurchaseSubmitInteractorImpl interactor) {
        interactor.sendPurchaseRequest();
    }

    public static boolean setLoading(PurchaseSubmitInteractorImpl interactor, boolean loading) {
        interactor.loading = loading;
        return loading;
    }

    public static AlertDialog setPurchaseDialog(PurchaseSubmitInteractorImpl interactor, AlertDialog dialog) {
        interactor.dialog = dialog;
        return dialog;
    }

    @Override
    public void submitPurchase(PurchaseSubmitListener listener, SubscriptionUtil.Purchase purchase) {
        //Setting the listeners
        this.listener = listener;
        // Kept so that a later resend submits the same purchase.
        this.purchase = purchase;

        sendPurchaseRequest();
    }

    /**
     * Each send builds a new callback, and it needs the purchase stored by submitPurchase.
     */
    public final void sendPurchaseRequest() {
        //Making service call
        service.get().submitPurchase(AppState.getToken(), purchase).enqueue(new PurchaseSubmitCallback(this));
    }

    @Override
    public void onOnlineChecked() {
        loading = false;

        sendPurchaseRequest();
    }

    @Override
    public void reachedEndOfList(String string) {
        loading = false;
        // Expects submitPurchase to have set this class's listener first.
        listener.hideProgress();
        Util.showError(string);
    }

    @Override
    public String getCurrentJobId() {
        // TextUtils.isEmpty counts null as empty, so before any checkStatus call this returns "".
        if(!TextUtils.isEmpty(currentJob)) {
            // Takes the last path segment: "jobs/42" splits into ["jobs", "42"] and gives "42".
            String [] jobs = currentJob.split("/");
            // A path made only of slashes, such as "/", splits into an empty array, and this check
            // turns that into the empty result.
            if(jobs.length>0)
                return jobs[jobs.length-1];
        }

        return "";
    }
}
