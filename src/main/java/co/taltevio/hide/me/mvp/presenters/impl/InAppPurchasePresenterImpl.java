/*
 * Presents the in-app purchase screen. init filters the two offer values, hiding any marked n/a
 * and handing the rest to the view, and submitPurchase shows a progress message, records the
 * purchase in AppState and passes it to the interactor. Results come back through the two handler
 * objects, which hold this presenter and reach its view, interactor, context and job listener
 * through the static accessors.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import android.content.Context;
import android.text.TextUtils;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.mvp.interactors.PurchaseSubmitInteractor;
import co.taltevio.hide.me.mvp.listeners.JobStatusListener;
import co.taltevio.hide.me.mvp.listeners.PurchaseSubmitListener;
import co.taltevio.hide.me.mvp.presenters.InAppPurchasePresenter;
import co.taltevio.hide.me.mvp.views.InAppPurchaseView;
import co.taltevio.hide.me.utils.SubscriptionUtil;

import java.util.ArrayList;

import javax.inject.Inject;

import unnamed.JobStatusHandler;
import unnamed.PurchaseSubmitHandler;

public class InAppPurchasePresenterImpl implements InAppPurchasePresenter {

    public InAppPurchaseView view;
    public PurchaseSubmitInteractor interactor;
    public Context context;
    /**
     * Field initializers run before the constructor body, so these handlers are built while view,
     * interactor and context are still null; they have to read them through the accessors when
     * called, not copy them at creation.
     */
    public JobStatusListener jobStatusListener = new JobStatusHandler(this);
    public PurchaseSubmitListener purchaseListener = new PurchaseSubmitHandler(this);

    @Inject
    public InAppPurchasePresenterImpl(InAppPurchaseView view, PurchaseSubmitInteractor interactor, Context context) {
        this.view = view;
        this.interactor = interactor;
        this.context = context;
    }

    public static InAppPurchaseView getView(InAppPurchasePresenterImpl presenter) {
        return presenter.view;
    }

    public static JobStatusListener getJobStatusListener(InAppPurchasePresenterImpl presenter) {
        return presenter.jobStatusListener;
    }

    public static PurchaseSubmitInteractor getInteractor(InAppPurchasePresenterImpl presenter) {
        return presenter.interactor;
    }

    public static Context getContext(InAppPurchasePresenterImpl presenter) {
        return presenter.context;
    }

    @Override
    public String getCurrentJobId() {
        // Job tracking is left entirely to the interactor; the presenter keeps no job state.
        return interactor.getCurrentJobId();
    }

    @Override
    public void init(final String offerOne, final String offerTwo) {
        ArrayList<String> offers = new ArrayList<>();

        // The input is lowercased before comparing, so "N/A" also hides the offer, and a null
        // offer throws NullPointerException here. Example: ("N/A", "9.99") hides offer one and
        // passes a list holding only "9.99".
        if (TextUtils.equals("n/a", offerOne.toLowerCase())) {
            view.hideOfferOne();
        } else {
            offers.add(offerOne);
        }
        if (TextUtils.equals("n/a", offerTwo.toLowerCase())) {
            view.hideOfferTwo();
        } else {
            offers.add(offerTwo);
        }
        // Called even when both offers are hidden, in which case the list is empty.
        view.activeSubscriptionOffers(offers);
    }

    @Override
    public void submitPurchase(SubscriptionUtil.Purchase purchase) {
        view.showProgress(context.getString(R.string.Purchase_SubmittingProgress), false);
        // The purchase is recorded before the interactor is called, so the record exists before
        // any result reaches the handler.
        AppState.submittingPurchase(purchase);

        interactor.submitPurchase(purchaseListener, purchase);
    }
}
