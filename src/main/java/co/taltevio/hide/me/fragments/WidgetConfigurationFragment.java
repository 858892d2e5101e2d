package co.taltevio.hide.me.fragments;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.models.VpnServer;

/**
 * Configuration fragment for Widget (similar as AllServersFragment)
 */
public class WidgetConfigurationFragment extends AllServersFragment {

    /**
     * Click on server item to set server and complete the setup of the widget.
     *
     * @param server The clicked {@link VpnServer} item.
     */
    @Override
    public void onClick(VpnServer server) {
        // Only available servers can be picked. Picking one saves it as the quick server and
        // closes the activity.
        if (server.isAvailable()) {
            networkPresenter.saveQuickServer(getActivity(), server);
            getActivity().finish();
        } else {
            // An unavailable server only refreshes the list so its row is redrawn.
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Favorite selected server.
     *
     * @param data The {@link VpnServer} item for which is favorites toggled.
     */
    @Override
    public void onFavoritesClick(VpnServer data) {
        // Favorites are not toggled for servers that are not available.
        if (data.isAvailable()) {
            AppState.addRemoveFavorite(data);
            updateServerList();
        }
    }
}
