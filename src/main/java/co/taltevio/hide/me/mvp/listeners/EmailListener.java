/*
 * Progress and success callbacks for an email request that returns its response as a string.
 */
package co.taltevio.hide.me.mvp.listeners;

public interface EmailListener extends BaseListener {

    void onSuccess(String response);

    void showProgress();

    void hideProgress();
}
