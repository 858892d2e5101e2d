/*
 * Declares a hook run after account renewal and an alert built from a user response.
 */
package co.taltevio.hide.me.mvp.presenters;

import com.android.vpn.models.responses.UserResponse;

public interface RateAppPresenter {

    void afterRenewAccount();

    void showAlert(UserResponse userResponse);
}
