/*
 * Callbacks for submitting a purchase, splitting failures into no-network, server-error and
 * generic cases; success carries a parcel id.
 */
package co.taltevio.hide.me.mvp.listeners;

public interface PurchaseSubmitListener extends BaseListener {

    void showProgress();

    void hideProgress();

    void onFailure();

    void onNoNetwork();

    void onServerError();

    void onSuccess(String parcelId);
}
