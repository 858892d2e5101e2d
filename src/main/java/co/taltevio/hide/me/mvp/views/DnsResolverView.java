package co.taltevio.hide.me.mvp.views;

/**
 * Defines the contract between View and Presenter.
 */
public interface DnsResolverView extends BaseView {

    /**
     * Receives the resolved gateway address as a string.
     */
    void onGatewayResolve(String gatewayIp);
}
