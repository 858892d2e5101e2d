/*
 * Account screen: renders a UserResponse, shows a typed warning, handles a forbidden user, toggles
 * its own progress.
 */
package co.taltevio.hide.me.mvp.views;

import com.android.vpn.models.WarningType;
import com.android.vpn.models.responses.UserResponse;

public interface UserView extends BaseView {

    void updateView(UserResponse userResponse);

    void showWarningMessage(WarningType warningType);

    void forbiddenUser();

    void showUserProgress();

    void hideUserProgress();
}
