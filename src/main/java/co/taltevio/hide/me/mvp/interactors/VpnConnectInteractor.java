package co.taltevio.hide.me.mvp.interactors;

import co.taltevio.hide.me.mvp.listeners.DnsResolverListener;

/**
 * Interactor for resolving given URL.
 */
public interface VpnConnectInteractor {

    /**
     * Resolves IP address of the given URL.
     *
     * @param url      URL to resolve
     * @param listener {@link DnsResolverListener} Called when success or failure happens
     */
    void resolveUrlIP(String url, DnsResolverListener listener);
}
