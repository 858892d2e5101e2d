package co.taltevio.hide.me.mvp.views;

/**
 * Defines the contract between View and Presenter.
 */
public interface VpnConnectView extends VpnView {

    /**
     * Called when VPN consent is already granted and connecting may proceed.
     */
    void onPrepared();
}
