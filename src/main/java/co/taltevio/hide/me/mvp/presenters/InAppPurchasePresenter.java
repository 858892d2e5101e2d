package co.taltevio.hide.me.mvp.presenters;

import co.taltevio.hide.me.utils.SubscriptionUtil;

/**
 * Drives the purchase screen: which subscription offers are shown, submitting a purchase and
 * reporting the current job ID.
 */
public interface InAppPurchasePresenter {

    /**
     * Method that returns current job id.
     *
     * @return Current subscription job ID.
     */
    String getCurrentJobId();

    /**
     * Hides offers marked as "n/a" and passes the remaining ones on as active subscription offers.
     *
     * @param offerOne Value for the first offer.
     * @param offerTwo Value for the second offer.
     */
    void init(String offerOne, String offerTwo);

    /**
     * Submits purchase.
     *
     * @param purchase Simple {@link SubscriptionUtil.Purchase} object.
     */
    void submitPurchase(SubscriptionUtil.Purchase purchase);
}
