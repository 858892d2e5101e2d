package co.taltevio.hide.me.mvp.interactors;

import co.taltevio.hide.me.mvp.listeners.RestorePurchaseListener;
import co.taltevio.hide.me.utils.SubscriptionUtil;

/**
 * Restore purchase interactor is responsible for restoring an existing purchase.
 */
public interface RestorePurchaseInteractor extends PendingInteractor {

    /**
     * Submits an already made purchase to the server.
     *
     * @param callback {@link RestorePurchaseListener} Listener called when result is available
     * @param purchase {@link SubscriptionUtil.Purchase} Purchase that user already made
     */
    void restorePurchase(RestorePurchaseListener callback, SubscriptionUtil.Purchase purchase);
}
