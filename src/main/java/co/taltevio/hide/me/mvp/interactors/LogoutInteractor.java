package co.taltevio.hide.me.mvp.interactors;

import co.taltevio.hide.me.mvp.listeners.LogoutListener;

/**
 * Logout interactor is responsible for logging out the user.
 */
public interface LogoutInteractor extends BaseInteractor {

    /**
     * Logs out the user.
     *
     * @param callback {@link LogoutListener} @NotNull Listener that will be called when result is available
     */
    void logoutUser(LogoutListener callback);
}
