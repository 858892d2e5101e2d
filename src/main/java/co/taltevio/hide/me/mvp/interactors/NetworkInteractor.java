package co.taltevio.hide.me.mvp.interactors;

import com.android.vpn.models.VpnServer;
import co.taltevio.hide.me.mvp.listeners.NetworkListener;

import java.util.List;

import retrofit2.Callback;

/**
 * Network Interactor which is responsible for retrieving list of servers from the server
 */
public interface NetworkInteractor extends BaseInteractor {

    /**
     * Retrieves network list from the server.
     *
     * @param callback {@link NetworkListener} @NotNull Listener called when result is available
     */
    void getNetworkList(NetworkListener callback);

    /**
     * Retrieves recommended servers from the server.
     *
     * @param callback {@link Callback} @NotNull Callback called when result is available
     */
    void getRecommendedServers(Callback<List<VpnServer>> callback);
}
