package co.taltevio.hide.me.mvp.interactors;

import co.taltevio.hide.me.mvp.listeners.GeoIpListener;

/**
 * Interactor retrieving geo location from server.
 */
public interface GeoIpInteractor extends BaseInteractor {

    /**
     * Retrieves GeoIp from the server.
     *
     * @param callback {@link GeoIpListener} Listener that will be called when result is available.
     */
    void getGeoIp(GeoIpListener callback);
}
