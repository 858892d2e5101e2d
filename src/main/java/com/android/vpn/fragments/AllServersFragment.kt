/*
 * Builds the grouped server list from a flat mix of uppercase header strings and VpnServer entries
 * and hands it to the adapter. updateServerList sorts the view model's servers under an
 * all-countries header, then either builds at once or asks for a lookup whose observed result
 * reaches buildServerList. buildServerList puts the recommended, custom and favorites sections in
 * front and shifts the expanded groups to match. isLoading is set in updateServerList and cleared
 * only at the end of buildServerList, and the expand listener is detached around every
 * programmatic expand or collapse.
 */
package com.android.vpn.fragments

import android.os.Bundle
import android.view.View
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.errors.RequestError
import com.android.vpn.models.VpnServer
import com.android.vpn.utils.ServersUtils
import com.android.vpn.viewmodels.ServersViewModel
import com.android.vpn.views.SortView
import java.util.Collections
import java.util.Locale

open class AllServersFragment : ServersBaseFragment() {
    /**
     * True while the list holds search results, so the next updateServerList collapses those
     * groups first.
     */
    private var searchActive = false

    /**
     * The result value is ignored; any bandwidth change just fetches the servers again.
     */
    private fun onBandwidthSpentChanged(result: Boolean?) {
        serversViewModel?.getServers()
    }

    // Shifts the expanded groups by the change in size of the favorites section.
    private fun restoreExpandedGroups(favoritesOffset: Int) {
        val groupsExpandedStateList = ArrayList<Int>()

        // Detached so the collapses and expansions below don't reach this fragment's own expand
        // handler.
        binding?.list?.setOnGroupExpandListener(null)
        try {
            val groupCount: Int = adapter?.groupCount ?: 0
            for (groupPosition in 0 until groupCount) {
                if (binding?.list?.isGroupExpanded(groupPosition) == true) {
                    groupsExpandedStateList.add(groupPosition)
                }
            }
            // All recorded groups are collapsed before any is expanded, so a group whose old
            // position is another group's new one ends up in the right state.
            for (elem in groupsExpandedStateList) {
                binding?.list?.collapseGroup(elem)
            }
            for (elem in groupsExpandedStateList) {
                // Each expanded group is collapsed at its old position and then expanded at its
                // shifted one, so the same servers stay open after the favorites section changes size.
                binding?.list?.expandGroup(elem + favoritesOffset)
            }
        } catch (e: Exception) {
        }
        binding?.list?.setOnGroupExpandListener(this)
    }

    /**
     * A stored count of -1 means no favorites and is treated as 0. The new count includes the
     * header row: 4 (header plus 3) going to 5 favorites gives 6 - 4 = 2.
     */
    private fun getFavoritesOffset(favoriteServers: List<VpnServer>): Int {
        val oldCount: Int = Math.max(adapter?.favoritesCount ?: 0, 0)
        val newCount =
            if (favoriteServers.isEmpty()) 0 else favoriteServers.size + 1
        return newCount - oldCount
    }

    /**
     * Expects mainServerList to already hold the all-countries section. Each section is inserted
     * at index 0, so the final order is favorites, custom, recommended, all countries. A null or
     * empty argument keeps the previous recommendedList.
     */
    fun buildServerList(apiServers: List<VpnServer>?) {
        if (!apiServers.isNullOrEmpty()) {
            recommendedList = apiServers
        }

        val state = AppState
        val skipRecommended = state.user.skipRecommended

        if (skipRecommended) {
            recommendedList = emptyList()
        }

        val sortType = sortView?.selectedType
        val sortedByPing: Boolean = sortType == SortView.BY_PING

        if (recommendedList.isNotEmpty()) {
            if (sortedByPing) {
                // Sorted in place, and only under ping sorting.
                Collections.sort<VpnServer>(recommendedList, ServersUtils.pingComparator)
            }
            mainServerList.add(
                0,
                getString(R.string.Servers_Recommended).uppercase(Locale.getDefault())
            )
            mainServerList.addAll(1, recommendedList)
        }

        val customServers = state.getCustomServers()

        Collections.sort(customServers, ServersUtils.nameComparator)

        val favoritesList = ArrayList<VpnServer>()

        // Candidates come from all servers, multihop servers and custom servers, and are picked by
        // ServersUtils using the ping flag.
        val favoriteList = ArrayList<VpnServer>()
        favoriteList.addAll(ServersViewModel.servers.value ?: emptyList())
        favoriteList.addAll(state.multihop)
        favoriteList.addAll(customServers)

        favoritesList.addAll(ServersUtils.getFavoriteServers(favoriteList, sortedByPing))

        if (customServers.isNotEmpty()) {
            mainServerList.add(
                0,
                getString(R.string.Servers_CustomLocations).uppercase(Locale.getDefault())
            )
            mainServerList.addAll(1, customServers)
        }

        if (favoritesList.isNotEmpty()) {
            mainServerList.add(
                0,
                getString(R.string.Servers_Favorites).uppercase(Locale.getDefault())
            )
            mainServerList.addAll(1, favoritesList)
        }

        // Must run before favoritesCount is overwritten below, because getFavoritesOffset reads
        // the old value.
        val favoritesOffset = getFavoritesOffset(favoritesList)

        // -1 marks an empty favorites section; otherwise the header row is counted too.
        adapter?.favoritesCount = if (favoritesList.isEmpty()) -1 else 1 + favoritesList.size
        adapter?.setServerList(mainServerList)

        restoreExpandedGroups(favoritesOffset)

        // Releases the guard that updateServerList set, allowing the next rebuild.
        isLoading = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        serversViewModel?.getServers()
        ServersViewModel.bandwidthSpent.observe(this) { result ->
            onBandwidthSpentChanged(result)
        }
    }

    override fun refreshServerListIfNecessary() {
        val serversLive = ServersViewModel.servers
        // Fetches only when no servers are cached, showing progress until the servers or error
        // observer hides it.
        if (serversLive.value.isNullOrEmpty()) {
            showNetworkProgress()

            serversViewModel?.getServers()
        }
    }

    override fun search(text: String) {
        binding?.list?.setOnGroupExpandListener(null)
        mainServerList.clear()

        for (i in 0 until (adapter?.groupCount ?: 0)) {
            binding?.list?.collapseGroup(i)
        }

        // Empty text restores the normal sectioned list; other text shows a flat list of matches
        // without stream servers.
        if (text.isEmpty()) {
            searchActive = false
            updateServerList()
        } else {
            searchActive = true

            val list = ArrayList<VpnServer>()
            list.addAll(ServersViewModel.servers.value ?: emptyList())
            list.addAll(AppState.getCustomServers())

            mainServerList.addAll(
                ServersUtils.searchWithChildren(list, text).filter { !it.isStream }
            )

            adapter?.setServerList(mainServerList);

            for (i in 0 until mainServerList.size) {
                val mainServerItem = mainServerList[i]
                if (mainServerItem is VpnServer) {
                    // Only groups within the adapter's range whose children match the text are
                    // expanded.
                    if (i < adapter?.groupCount ?: 0 &&
                        ServersUtils.childContainsKey(mainServerItem.children, text)
                    ) {
                        binding?.list?.expandGroup(i)
                    }
                }
            }
        }

        binding?.list?.setOnGroupExpandListener(this)
    }

    override fun updateServerList(reloadLookup: Boolean) {
        // Skips while a previous build is still pending, such as one waiting on a lookup result.
        if (!isLoading && null != serversViewModel) {
            isLoading = true

            if (searchActive) {
                searchActive = false
                for (i in 0 until (adapter?.groupCount ?: 0)) {
                    binding?.list?.collapseGroup(i)
                }
            }

            val pingBased = sortView?.selectedType == SortView.BY_PING

            // Availability order applies only to free users, and only when that sort is chosen or
            // there is no sort view.
            val availabilityFlag =
                (sortView == null || sortView?.selectedType == SortView.BY_AVAILABILITY) && AppState.user.isFree

            serverList = ArrayList(ServersViewModel.servers.value ?: emptyList())
                .filter { !it.isStream || this is WidgetConfigurationFragment }
            mainServerList.clear()
            try {
                when {
                    pingBased -> Collections.sort<VpnServer>(serverList, ServersUtils.pingComparator)
                    availabilityFlag -> Collections.sort(
                        serverList, ServersUtils.availabilityComparator
                    )

                    else -> Collections.sort(serverList, ServersUtils.nameComparator)
                }
            } catch (e: Exception) {
            }
            mainServerList.addAll(serverList)
            // The header goes to index 0 after the servers are added, so it heads their section.
            mainServerList.add(0, getString(R.string.Servers_AllCountries).uppercase(Locale.getDefault()))

            val skipRecommended = AppState.user.skipRecommended
            // With reloadLookup, isLoading stays true until the lookup observer calls
            // buildServerList.
            when {
                skipRecommended -> buildServerList(null)
                reloadLookup -> serversViewModel?.getLookup()
                else -> buildServerList(ServersViewModel.lookup.value)
            }
        }
    }

    override fun observeLookup() {
        ServersViewModel.lookup.observe(this) { result -> applyLookupResult(result) }
    }

    private fun applyLookupResult(lookupList: List<VpnServer>?) {
        // buildServerList calls getString, so results arriving while the fragment is detached are
        // dropped.
        if (null != activity) {
            buildServerList(lookupList)
        }
    }

    private fun handleRequestError(result: RequestError?) {
        hideNetworkProgress()
        result?.error?.let {
            showError(it)
        }
    }

    private fun handleServersChanged(result: List<VpnServer>?) {
        hideNetworkProgress()
        if (null != activity) {
            if (!result.isNullOrEmpty()) {
                showNetworkList()
            } else {
                // An empty or null server result shows an error with an empty message.
                showError("")
            }
        }
    }

    override fun observeRequestError() {
        ServersViewModel.requestError.observe(
            this
        ) { result ->
            handleRequestError(result)
        }
    }

    override fun observeServers() {
        ServersViewModel.servers.observe(
            this
        ) { result ->
            handleServersChanged(result)
        }
    }
}
