package co.taltevio.hide.me.mvp.presenters;

import android.content.Context;

import co.taltevio.hide.me.utils.SubscriptionUtil;

/**
 * Restore flow contract: a dialog with formatted strings for a purchase, and restoring that
 * purchase.
 */
public interface RestorePurchasePresenter {

    /**
     * Creates Alert Dialog with string format dialog title and message strings.
     *
     * @param context  Dialog context.
     * @param purchase Purchase object.
     */
    void createDialog(Context context, SubscriptionUtil.Purchase purchase);

    /**
     * Restores the given purchase.
     *
     * @param purchase Purchase
     */
    void restorePurchase(SubscriptionUtil.Purchase purchase);
}
