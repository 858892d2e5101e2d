package co.taltevio.hide.me.mvp.presenters;

public interface InfoPresenter extends BasePresenter{

    /**
     * Method that clears http cache and gets fresh user data
     */
    void forceUpdateInfo();

    /**
     * When retrying, InfoPresenterImpl waits 1500 ms before refreshing; otherwise it adds no
     * delay.
     */
    void refreshIpAddress(boolean retrying);

    /**
     * Method that gets user data using {@link UserInteractor} and updates UI using {@link #onSuccess(UserResponse)}
     * or {@link #onFailure(String, int)}.
     */
    void updateInfo();
}
