package co.taltevio.hide.me.mvp.interactors;

import co.taltevio.hide.me.mvp.listeners.DeleteConnectionListener;

/**
 * Delete Connection interactor is responsible for deleting last active connection on server
 */
public interface DeleteConnectionInteractor extends CheckableBaseInteractor {

    /**
     * Tag passed to HideMeLogger when deleting the last connection fails, for both error bodies
     * and failed requests.
     */
    public static final String CONNECTION_ERROR = "DELETE_LAST_CONNECTION_ERROR";

    /**
     * Deletes active connection on server.
     *
     * @param username {@link String} user username
     * @param listener {@link DeleteConnectionListener} Listener called when result is available.
     */
    void deleteActiveConnection(String username, DeleteConnectionListener listener);
}
