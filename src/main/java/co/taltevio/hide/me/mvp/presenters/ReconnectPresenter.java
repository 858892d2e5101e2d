/*
 * Declares automatic reconnection to a named server with two flags, callbacks for connection
 * failure and success, and a shared error key.
 */
package co.taltevio.hide.me.mvp.presenters;

public interface ReconnectPresenter extends BasePresenter {

    String ERROR_FAILED_RECONNECT = "error_failed_reconnect";

    void autoConnect(final String server, final boolean showProgress, final boolean infinite);

    void onConnectionFailed();

    void onConnectionEstablished();
}
