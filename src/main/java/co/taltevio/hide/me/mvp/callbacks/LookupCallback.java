package co.taltevio.hide.me.mvp.callbacks;

import co.taltevio.hide.me.models.VpnServer;

import java.util.List;

public interface LookupCallback {
    void onFinish(List<VpnServer> vpnServers, boolean all);
}
