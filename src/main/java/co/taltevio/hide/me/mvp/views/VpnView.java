/*
 * Full VPN state contract: settled and transitional states plus authentication and VPN errors.
 */
package co.taltevio.hide.me.mvp.views;

public interface VpnView extends VpnFinalStateView, VpnTransitStateView {

    void onAuthError(String message);

    void onVpnError(String error);
}
