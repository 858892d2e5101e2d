/*
 * Server list screen: shows VpnServer entries with its own list progress indicator.
 */
package co.taltevio.hide.me.mvp.views;

import com.android.vpn.models.VpnServer;

import java.util.List;

public interface NetworkView extends BaseView {

    void showNetworkList(List<VpnServer> entries);

    void showNetworkProgress();

    void hideNetworkProgress();
}
