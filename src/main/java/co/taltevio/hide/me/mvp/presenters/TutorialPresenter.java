package co.taltevio.hide.me.mvp.presenters;

/**
 * Tutorial screen contract: preference setup and opening the free-trial registration page.
 */
public interface TutorialPresenter {

    /**
     * Initializing shared preferences if not already initialized.
     */
    void init();

    /**
     * A method that redirects the user to the registration page using a system Browser.
     */
    void startFreeTrial();
}
