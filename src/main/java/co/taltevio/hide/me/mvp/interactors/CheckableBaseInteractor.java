package co.taltevio.hide.me.mvp.interactors;

/**
 * Checkable BaseInteractor
 */
public interface CheckableBaseInteractor extends BaseInteractor {

    /**
     * Returns state of running interactor.
     *
     * @return True if interactor is running
     */
    boolean isRunning();
}
