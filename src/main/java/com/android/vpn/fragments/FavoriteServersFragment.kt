/*
 * Shows the user's favorite servers on the shared server list screen, reusing the base fragment's
 * list, adapter and progress views. updateServerList takes the favorites from ServersViewModel,
 * sorts them and copies them into mainServerList, which the adapter displays. search filters that
 * last favorites snapshot into mainServerList, or rebuilds the list when the query is empty.
 */
package com.android.vpn.fragments

import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import com.android.vpn.R
import com.android.vpn.utils.ServersUtils
import com.android.vpn.viewmodels.ServersViewModel
import com.android.vpn.views.AppTextView
import java.util.Collections

class FavoriteServersFragment : ServersBaseFragment() {

    override fun onResume() {
        super.onResume()
        requireView().findViewById<AppTextView>(R.id.title)
            .setText(R.string.Servers_AddFavoritesTitle)
        requireView().findViewById<AppTextView>(R.id.empty_message)
            .setText(R.string.Servers_AddFavoritesMessage)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter?.setFavoritesScreen(true)
    }

    /**
     * An empty query restores the full favorites list. Otherwise every group is collapsed and the
     * empty view is removed, so a search with no hits shows a blank list instead of the
     * add-favorites prompt.
     */
    override fun search(text: String) {
        mainServerList.clear()
        val length = text.length
        if (length == 0) {
            updateServerList()
        } else {
            val groupCount = adapter?.groupCount ?: 0
            for (i in 0 until groupCount) {
                requireView().findViewById<ExpandableListView>(R.id.list).collapseGroup(i)
            }
            view?.findViewById<ExpandableListView>(R.id.list)?.setEmptyView(null)
            // Searches serverList, so results reflect the favorites as of the last
            // updateServerList call.
            mainServerList.addAll(ServersUtils.search(serverList, text))
            adapter?.setServerList(mainServerList)
        }
    }

    override fun updateServerList(reloadLookup: Boolean) {
        val servers = ServersViewModel.servers.value
        // A null or empty server list shows the progress view and leaves the displayed list as it
        // was.
        if (servers.isNullOrEmpty()) {
            showNetworkProgress()
            return
        }
        hideNetworkProgress()
        requireView().findViewById<TextView>(R.id.empty_list).visibility = View.GONE
        requireView().findViewById<ExpandableListView>(R.id.list).visibility = View.VISIBLE

        // Returns without rebuilding while the flag is set; it is cleared at the end of the
        // rebuild.
        if (isLoading) {
            return
        }
        isLoading = true
        requireView().findViewById<ExpandableListView>(R.id.list)
            .setEmptyView(requireView().findViewById(R.id.addFavoritesView))
        // Selected type 1 sorts by ping, anything else by name
        val sort: Int = if (sortView?.selectedType == 1) 1 else 0

        serverList = ServersUtils.getFavoriteServers(ServersViewModel.servers.value ?: listOf(), sort == 1)
        mainServerList.clear()
        // Any exception from sorting is dropped, which leaves serverList in the order
        // getFavoriteServers returned.
        try {
            if (sort != 0) {
                Collections.sort(serverList, ServersUtils.pingComparator)
            } else {
                Collections.sort(serverList, ServersUtils.nameComparator)
            }
        } catch (_: Exception) {
        }
        mainServerList.addAll(serverList)
        adapter?.setServerList(mainServerList)
        isLoading = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
