/*
 * Purchase screen callbacks: submitted purchase, active offer IDs as strings, and hiding either
 * offer.
 */
package co.taltevio.hide.me.mvp.views;

import java.util.ArrayList;

public interface InAppPurchaseView extends BaseView {
    void purchaseSubmitted();

    void activeSubscriptionOffers(ArrayList<String> purchases);

    void hideOfferOne();

    void hideOfferTwo();
}
