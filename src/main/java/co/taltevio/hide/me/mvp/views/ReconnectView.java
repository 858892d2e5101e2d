package co.taltevio.hide.me.mvp.views;

/**
 * Defines the contract between View and Presenter.
 */
public interface ReconnectView {

    /**
     * Reconnect callbacks; these do not extend BaseView, so no progress or dialog calls.
     */
    void onVpnError(String msg);

    void disconnectVpn();

    void retryConnection();
}
