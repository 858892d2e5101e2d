/*
 * Geo-IP screen callbacks: show the response, or report no network or undefined IP.
 */
package co.taltevio.hide.me.mvp.views;

import com.android.vpn.models.responses.GeoIpResponse;

public interface GeoIpView extends BaseView{

    void showGeoIpData(GeoIpResponse response);

    void noNetwork();

    void undefinedIp();
}
