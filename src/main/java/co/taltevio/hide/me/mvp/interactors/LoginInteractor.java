package co.taltevio.hide.me.mvp.interactors;

import co.taltevio.hide.me.mvp.listeners.LoginListener;

/**
 * LoginInteractor which validates credentials.
 */
public interface LoginInteractor extends BaseInteractor {

    /**
     * Validates given credentials against the server
     * @param username {@link String} @NotNull Provided username
     * @param password {@link String} @NotNull Provided password
     * @param listener {@link LoginListener} @NotNull Listener that will be called when result is available
     */
    void validateCredentials(String username, String password, LoginListener listener);
}
