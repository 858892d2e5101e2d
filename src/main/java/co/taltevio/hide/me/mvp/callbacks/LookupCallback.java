/*
 * Callback that reports a finished VPN server lookup, passing the server list and a boolean flag.
 */
package co.taltevio.hide.me.mvp.callbacks;

import com.android.vpn.models.VpnServer;

import java.util.List;

public interface LookupCallback {
    void onFinish(List<VpnServer> vpnServers, boolean all);
}
