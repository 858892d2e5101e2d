package co.taltevio.hide.me.mvp.interactors;

/**
 * Base interactor
 */
public interface BaseInteractor {

    /**
     * Cancels requests
     */
    void cancel();

    /**
     * Resets the interactor state
     */
    void reset();
}
