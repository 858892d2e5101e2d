/*
 * Result callbacks for VpnConnectInteractorImpl's hostname lookup; unlike the others, this
 * interface does not extend BaseListener.
 */
package co.taltevio.hide.me.mvp.listeners;

import com.android.vpn.models.HostnameIp;

public interface DnsResolverListener {

    void onResolvedHostnameIp(HostnameIp hostnameIp);

    void onResolveHostnameIpFailed();
}
