/*
 * Declares VPN connect, disconnect and activity-based preparation, plus paired receiver
 * registration and unregistration calls.
 */
package co.taltevio.hide.me.mvp.presenters;

import android.app.Activity;

public interface VpnConnectPresenter {

    void connectVpn();

    void disconnectVpn();

    void prepareVpn(Activity activity);

    void registerReceiver();

    void unregisterReceiver();
}
