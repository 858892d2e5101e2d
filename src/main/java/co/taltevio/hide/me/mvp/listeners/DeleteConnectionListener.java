/*
 * Callback signalling that a connection was deleted, plus the inherited failure path.
 */
package co.taltevio.hide.me.mvp.listeners;

public interface DeleteConnectionListener extends BaseListener {

    void onConnectionDeleted();
}
