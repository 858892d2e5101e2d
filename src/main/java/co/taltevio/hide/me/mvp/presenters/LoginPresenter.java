package co.taltevio.hide.me.mvp.presenters;

/**
 * Login screen contract: registration in a browser and credential login, whose pending work
 * cancel() stops.
 */
public interface LoginPresenter extends BasePresenter {

    /**
     * A method that redirects the user to the registration page using a system Browser.
     */
    void registerUser();

    /**
     * Calls {@link #tryLogin(String, String, boolean)} with the username shown in the progress message.
     *
     * @param username Username.
     * @param password Password.
     */
    void tryLogin(String username, String password);

    /**
     * Use credential provided to try to login user.
     *
     * @param username Username.
     * @param password Password.
     * @param saveData Whether the progress message shows the username.
     */
    void tryLogin(String username, String password, boolean saveData);
}
