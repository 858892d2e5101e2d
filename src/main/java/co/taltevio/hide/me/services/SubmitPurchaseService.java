/*
 * Resubmits a pending purchase, held in AppState, to the API on the IntentService worker thread.
 * It clears the purchase only once the response yields a job location.
 */
package co.taltevio.hide.me.services;

import android.app.IntentService;
import android.content.Intent;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.utils.ApiUtil;
import co.taltevio.hide.me.utils.HideMeServiceFactory;
import co.taltevio.hide.me.utils.LogUtil;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Response;

public class SubmitPurchaseService extends IntentService {

    @Inject
    public HideMeServiceFactory serviceFactory;

    public SubmitPurchaseService() {
        super("Submit purchase service");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        LogUtil.d("Purchase submit service started");

        // Injection happens only when there is a purchase to send.
        if (AppState.getSubmittingPurchase() != null) {

            HideMeApplication.getAppComponent().plus().inject(this);

            Response response = null;
            try {
                // A blocking execute is allowed here because onHandleIntent runs off the main
                // thread; an IOException leaves response null.
                response = serviceFactory.get().submitPurchase(AppState.getToken(), AppState.getSubmittingPurchase()).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (response != null) {
                // Without a job location, or after a failed call, the purchase stays in AppState
                // for a later run.
                if (ApiUtil.getJobLocation(response) != null) {
                    LogUtil.d("Purchase submitted from service");
                    AppState.clearSubmittingPurchase();
                }
            }
        }
    }
}
