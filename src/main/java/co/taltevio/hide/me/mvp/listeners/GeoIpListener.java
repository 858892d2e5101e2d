/*
 * Callbacks for a GeoIP lookup, adding a no-network case and a message-less failure beside the
 * inherited onFailure.
 */
package co.taltevio.hide.me.mvp.listeners;

import com.android.vpn.models.responses.GeoIpResponse;

public interface GeoIpListener extends BaseListener {

    void onSuccess(GeoIpResponse response);

    void noNetwork();

    void showProgress();

    void hideProgress();

    void onFailure();
}
