/*
 * Callbacks for the two in-progress VPN states: connecting and disconnecting.
 */
package co.taltevio.hide.me.mvp.views;

public interface VpnTransitStateView {

    void onConnecting();

    void onDisconnecting();
}
