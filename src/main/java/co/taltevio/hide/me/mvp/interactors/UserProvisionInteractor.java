package co.taltevio.hide.me.mvp.interactors;

import co.taltevio.hide.me.mvp.listeners.CreateUserListener;

/**
 * UserProvision Interactor is responsible for creating user on server.
 */
public interface UserProvisionInteractor extends PendingInteractor {

    /**
     * Creates user on the server
     *
     * @param callback {@link CreateUserListener} @NotNull Listener called when result is available
     */
    void createUser(CreateUserListener callback);
}
