/*
 * Callbacks for loading the user, delivering a UserResponse on success or signalling onInvalid,
 * alongside progress handling.
 */
package co.taltevio.hide.me.mvp.listeners;

import com.android.vpn.models.responses.UserResponse;

public interface UserListener extends BaseListener {

    void showProgress();

    void hideProgress();

    void onSuccess(UserResponse userResponse);

    void onInvalid();
}
