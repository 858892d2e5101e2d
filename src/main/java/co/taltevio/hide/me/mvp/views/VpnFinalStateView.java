/*
 * Callbacks for the two settled VPN states: connected and disconnected.
 */
package co.taltevio.hide.me.mvp.views;

public interface VpnFinalStateView {

    void onConnected();

    void onDisconnected();
}
