/*
 * Single callback for showing a rate-the-app alert, independent of BaseView.
 */
package co.taltevio.hide.me.mvp.views;

public interface RateAppView {
    void showRateAppAlert();
}
