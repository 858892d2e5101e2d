/*
 * Callbacks for fetching the server list, showing progress and delivering the VpnServer entries on
 * success.
 */
package co.taltevio.hide.me.mvp.listeners;

import com.android.vpn.models.VpnServer;

import java.util.List;

public interface NetworkListener extends BaseListener {

    void showProgress();

    void hideProgress();

    void onSuccess(List<VpnServer> servers);
}
