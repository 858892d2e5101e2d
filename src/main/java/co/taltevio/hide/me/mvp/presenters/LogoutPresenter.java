package co.taltevio.hide.me.mvp.presenters;

/**
 * Logout flow: a confirmation prompt first, then the actual or forced logout.
 */
public interface LogoutPresenter extends BasePresenter{

    /**
     * Show an alert asking the user if he really wants to log out.
     */
    void logoutClicked();

    /**
     * Method that logs the user out of the app.
     */
    void logout();

    /**
     * Force logout user.
     *
     * @param force Should the user really want to log out.
     */
    void forceLogout(boolean force);
}
