package co.taltevio.hide.me.mvp.presenters;

import android.app.Activity;

import com.android.vpn.models.VpnServer;
import co.taltevio.hide.me.mvp.callbacks.LookupCallback;

/**
 * Server list contract; quick-connect and full-list selections are saved through separate methods.
 */
public interface NetworkPresenter extends BasePresenter {

    /**
     * Method that requests user's VPN servers.
     */
    void getServers();

    /**
     * Recommended servers are delivered through the given callback.
     */
    void getRecommendedServers(LookupCallback callback);

    /**
     * Saves clicked quick server connect spoiler item.
     *
     * @param context Current activity.
     * @param server Current server.
     */
    void saveQuickServer(Activity context, VpnServer server);

    /**
     * Saves clicked full server connect list item.
     *
     * @param context Current activity.
     * @param server Current server.
     */
    void saveServer(Activity context, VpnServer server);
}
