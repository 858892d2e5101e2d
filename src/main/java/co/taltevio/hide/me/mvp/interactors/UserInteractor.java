package co.taltevio.hide.me.mvp.interactors;

import co.taltevio.hide.me.mvp.listeners.UserListener;

/**
 * User Interactor which is responsible for retrieving user data from the server
 */
public interface UserInteractor extends BaseInteractor {

    /**
     * Retrieves user information from the server
     *
     * @param callback {@link UserListener} @NotNull Listener called when result is available
     */
    void getUserData(UserListener callback);

}
