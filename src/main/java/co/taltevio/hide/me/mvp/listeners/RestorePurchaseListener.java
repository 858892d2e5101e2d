/*
 * Callbacks for restoring purchases; success returns the tokens as one string, and failures are
 * split as for purchase submission.
 */
package co.taltevio.hide.me.mvp.listeners;

public interface RestorePurchaseListener extends BaseListener {

    void showProgress();

    void hideProgress();

    void onFailure();

    void onNoNetwork();

    void onServerError();

    void onSuccess(String tokens);
}
