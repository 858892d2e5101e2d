/*
 * Reports a restored purchase by product id and code, plus base view features.
 */
package co.taltevio.hide.me.mvp.views;

public interface RestorePurchaseView extends BaseView {
    void purchaseRestored(String productId, String productIdCode);
}
