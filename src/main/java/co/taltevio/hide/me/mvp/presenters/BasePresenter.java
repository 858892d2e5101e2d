package co.taltevio.hide.me.mvp.presenters;

/**
 * Shared by presenters whose pending interactor work can be cancelled.
 */
public interface BasePresenter {

    /**
     * Method canceling all pending interactors.
     */
    void cancel();
}
