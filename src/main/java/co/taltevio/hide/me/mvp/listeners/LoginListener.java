/*
 * Login callbacks with progress handling; success delivers the VPN configuration as a string.
 */
package co.taltevio.hide.me.mvp.listeners;

public interface LoginListener extends BaseListener {

    void showProgress();

    void hideProgress();

    void onSuccess(String vpnConfig);
}
