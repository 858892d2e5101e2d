package co.taltevio.hide.me.mvp.listeners;

import co.taltevio.hide.me.models.HostnameIp;

/**
 * Does not extend BaseListener, so it has no onFailure(String, int).
 */
public interface DnsResolverListener {

    void onResolvedHostnameIp(HostnameIp hostnameIp);

    void onResolveHostnameIpFailed();
}
