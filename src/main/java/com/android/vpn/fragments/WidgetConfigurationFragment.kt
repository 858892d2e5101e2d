/*
 * Server list used to choose the widget's quick server: a valid pick is saved and the host
 * activity closes.
 */
package com.android.vpn.fragments

import android.os.Bundle
import android.view.View
import com.android.vpn.AppState
import com.android.vpn.models.VpnServer

class WidgetConfigurationFragment: AllServersFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshServerListIfNecessary()
    }

    override fun onClick(server: VpnServer) {
        if (!server.isAvailable || server.isInMaintenance || server.isDisabled) {
            // An unselectable server only redraws the list and leaves the saved quick server
            // unchanged.
            adapter?.notifyDataSetChanged()
            return
        }

        serversViewModel?.saveQuickServer(server)

        activity?.finish()
    }

    override fun onFavoritesClick(server: VpnServer) {
        // Favorites change only for servers that could also be picked, and the list is rebuilt
        // afterwards.
        if (server.isAvailable && !server.isInMaintenance && !server.isDisabled) {
            AppState.addRemoveFavorite(server)

            updateServerList()
        }
    }
}
