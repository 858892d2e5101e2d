/*
 * Common screen contract: progress with optional message and delay flag, error dialog with button
 * count, and Context.
 */
package co.taltevio.hide.me.mvp.views;

import android.content.Context;

public interface BaseView {

    void showProgress();

    void showProgress(String message);

    void showProgress(String message, boolean showDelayed);

    void hideProgress();

    void showError(String message, int numButtons);

    Context getContext();
}
