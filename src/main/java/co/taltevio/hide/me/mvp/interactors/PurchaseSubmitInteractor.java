package co.taltevio.hide.me.mvp.interactors;

import co.taltevio.hide.me.mvp.listeners.PurchaseSubmitListener;
import co.taltevio.hide.me.utils.SubscriptionUtil;

/**
 * Purchase submit interactor is responsible for submitting already made payment to the server
 */
public interface PurchaseSubmitInteractor extends PendingInteractor {

    /**
     * Submits a purchase to the server
     *
     * @param callback {@link PurchaseSubmitListener} Listener that will be called when result is available.
     * @param purchase {@link SubscriptionUtil.Purchase} Purchase that user already made
     */
    void submitPurchase(PurchaseSubmitListener callback, SubscriptionUtil.Purchase purchase);

    /**
     * Returns current job id.
     *
     * @return Current jobId.
     */
    String getCurrentJobId();
}
