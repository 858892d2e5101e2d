/*
 * Gathers VPN server lists from every network in the app configuration by firing one Retrofit
 * request per network, then merges them once all the networks have answered. The merged list
 * refreshes the saved server, quick server and multihop entries in AppState, drops hidden entries,
 * may add the default server, is sorted by name and is handed to the listener. The busy flag and
 * listener are shared with the BaseRepository callbacks onOnlineChecked and reachedEndOfList, so
 * each path that ends a fetch clears busy. Per-network results arrive on coroutines launched in
 * AppScope and are merged under a one-permit Semaphore.
 */
package com.android.vpn.repositories

import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.errors.APIError
import com.android.vpn.errors.UnknownError
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.VpnServer
import com.android.vpn.models.responses.Network
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.utils.AppScope
import com.android.vpn.utils.DataUtil
import com.android.vpn.utils.ServersUtils
import com.android.vpn.viewmodels.BaseViewModel
import com.android.vpn.viewmodels.ServersViewModel

import java.util.ArrayList
import java.util.Collections

import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ServersRepository : BaseRepository() {
    /**
     * Holds the completion from the latest accepted getServers call; the 304 path and the
     * base-class callbacks reply through it rather than through a per-call reference.
     */
    var listener: APIResponse<List<VpnServer>>? = null
    /**
     * True while a fetch is in flight; getServers ignores new calls until one of the completion
     * paths resets it.
     */
    var busy = false
    override fun onOnlineChecked() {
        // Busy is cleared first because otherwise getServers would return at its guard and the
        // retry would never run.
        busy = false
        getServers(listener)
    }

    /**
     * Reports the given message to the current listener as an APIError with no data, then ends the
     * fetch.
     */
    override fun reachedEndOfList(error: String) {
        listener?.onResponse(
            ResponseWrapper(
                data = null,
                error = APIError(error)
            )
        )
        busy = false
    }

    fun countAvailableServers(servers: List<VpnServer>): Int {
        return servers.count { it.isAvailable }
    }

    fun getServers(completion: APIResponse<List<VpnServer>>?) {
        // A call made while busy is dropped, and its completion is never stored or answered.
        if(busy) return
        busy = true
        listener = completion
        val networkList = AppState.configuration.networkList
        // A null or empty network list fails at once with the try-again-later message.
        if((networkList?.size ?: 0) > 0) {
            val totalCount = networkList!!.size
            var counter = 0
            val vpnServers = ArrayList<VpnServer>()
            // One permit makes each coroutine's update of vpnServers and counter exclusive, so two
            // responses cannot interleave their appends or increments.
            val mutex = Semaphore(1)
            for(n in networkList) {
                fetchNetworkServers(n, object : APIResponse<List<VpnServer>> {
                    override fun onResponse(response: ResponseWrapper<List<VpnServer>>) {
                        AppScope.get().launch {
                            mutex.acquire()
                            response.data?.let {
                                if(it.isNotEmpty()) vpnServers.addAll(it)
                            }
                            // Every completion advances counter, including empty and failed ones;
                            // with three networks, the third answer makes counter 3 and triggers
                            // processing. Failures routed to checkEndpoints never call completion
                            // and do not advance it.
                            counter++
                            if(counter == totalCount) {
                                processServers(vpnServers)
                                busy = false
                            }
                            mutex.release()
                        }
                    }
                })
            }
        } else {
            listener?.onResponse(
                ResponseWrapper(
                    null,
                    UnknownError(MyApplication.get().getString(R.string.Message_TryAgainLater))
                )
            )
            busy = false
        }
    }

    private fun fetchNetworkServers(network: Network, completion: APIResponse<List<VpnServer>>) {
        // The token goes only to private networks; public ones are requested with a null auth
        // argument.
        val auth = if(network.isPrivate) AppState.token else null
        RetrofitServiceFactory.instance().get().getNetwork(
            (network.url ?: "").stripLeadingSlash(),
            auth
        ).enqueue(object : Callback<List<VpnServer>> {
            override fun onResponse(call: Call<List<VpnServer>>, response: Response<List<VpnServer>>) {
                // Any HTTP response, successful or not, marks the API as reached.
                BaseViewModel.apiSuccess.value = true
                if (response.isSuccessful) {
                    completion.onResponse(
                        ResponseWrapper(
                            response.body(),
                            error = null
                        )
                    )
                } else {
                    // On 304 the list already held by ServersViewModel goes straight to the
                    // listener instead of through the per-network completion, and the fetch ends.
                    if(response.code() == 304) {
                        listener?.onResponse(
                            ResponseWrapper(
                                ServersViewModel.servers.value,
                                error = null
                            )
                        )
                        // The 304 branch ends the whole fetch here, even if other networks are
                        // still pending.
                        busy = false
                    } else {
                        // Other HTTP errors count as an empty result, so the aggregation still
                        // advances.
                        completion.onResponse(
                            ResponseWrapper(
                                null,
                                error = null
                            )
                        )
                    }
                }
            }

            override fun onFailure(call: Call<List<VpnServer>>, t: Throwable) {
                // An unreachable API hands the throwable to checkEndpoints; any other failure is
                // treated as an empty result.
                if (!isApiReachable(t)) {
                    checkEndpoints(t)
                } else {
                    completion.onResponse(
                        ResponseWrapper(
                            null,
                            error = null
                        )
                    )
                }
            }
        })
    }

    /**
     * Returns the first server in list order that is available, not in maintenance and not
     * disabled, or null if none qualifies.
     */
    private fun findFirstUsable(listServer: List<VpnServer>): VpnServer? {
        for (item in listServer) {
            if (item.isAvailable && !item.isInMaintenance && !item.isDisabled) {
                return item
            }
        }
        return null
    }

    private fun processServers(vpnServers: ArrayList<VpnServer>) {
        val serverList = mutableListOf<VpnServer>()
        // Removing before adding collapses entries that are equal under equals and keeps the later
        // one at the end: [A, B, A'] with A equal to A' becomes [B, A'].
        vpnServers.forEach { remoteServer ->
            serverList.remove(remoteServer)
            serverList.add(remoteServer)
        }
        val server = AppState.server
        val quickServer = AppState.quickServer
        serverList.forEach { parent ->
            parent.children?.forEach { remoteServer ->
                remoteServer.parentId = parent.id
                // A child gets its parentId before it is compared, so the refreshed copy saved
                // here carries it. The default-server placeholder is never saved over.
                if (remoteServer.id == server.id && !remoteServer.isDefaultServer) {
                    AppState.save(remoteServer)
                }
                if (quickServer != null && remoteServer.id == quickServer.id && !remoteServer.isDefaultServer) {
                    AppState.saveQuickServer(remoteServer)
                }
            }
            if (parent.id == server.id && !parent.isDefaultServer) {
                AppState.save(parent)
            }
            if (quickServer != null && parent.id == quickServer.id && !parent.isDefaultServer) {
                AppState.saveQuickServer(parent)
            }
        }
        // Runs on the full list before hidden servers are filtered out, so hidden servers can
        // still supply multihop details.
        applyMultihopDetails(serverList)
        // The filter copies into new lists at both levels, and the children of each visible parent
        // are replaced with only their non-hidden entries.
        val visibleServers = serverList.filterTo(ArrayList<VpnServer>()) { !it.isHidden }
        visibleServers.forEach { server ->
            server.children = server.children?.filterTo(ArrayList<VpnServer>()) { !it.isHidden }
        }
        val activeServersCount = countAvailableServers(visibleServers)
        // More than one available server prepends the default server, which the sort that follows
        // may move. Exactly one makes the first usable server both the saved and the quick server.
        // Zero changes nothing.
        if (activeServersCount > 1) {
            visibleServers.add(0, DataUtil.getDefaultVpnServer())
        } else if (activeServersCount == 1) {
            findFirstUsable(visibleServers)?.let {
                AppState.save(it)
                AppState.saveQuickServer(it)
            }
        }
        Collections.sort(visibleServers, ServersUtils.nameComparator)
        listener?.onResponse(ResponseWrapper(data = visibleServers, error = null))
    }

    /**
     * Copies the display name, description and tags from matching fresh servers or their children
     * onto each saved hop's entry or exit. Only hops that matched something are kept, so hops with
     * no match are dropped when the list is saved.
     */
    private fun applyMultihopDetails(serverList: MutableList<VpnServer>) {
        val updatedHops = mutableListOf<VpnServer>()
        // Add necessary details for existing hops
        AppState.multihop
            .forEach { hop ->
                serverList.forEach { server ->
                    if(server.id == hop.entryId) {
                        hop.displayName = server.displayName
                        hop.description = server.description
                        hop.tags = server.tags
                        // One hop can be added several times, once for each server or child it
                        // matches, which is why the list is deduplicated before saving.
                        updatedHops.add(hop)
                    } else if(server.id == hop.exitServer?.id) {
                        hop.exitServer?.displayName = server.displayName
                        hop.exitServer?.description = server.description
                        hop.exitServer?.tags = server.tags
                        updatedHops.add(hop)
                    } else {
                        server.children?.forEach { child ->
                            if(child.id == hop.entryId) {
                                hop.displayName = child.displayName
                                hop.description = child.description
                                hop.tags = child.tags
                                updatedHops.add(hop)
                            } else if(child.id == hop.exitServer?.id) {
                                hop.exitServer?.displayName = child.displayName
                                hop.exitServer?.description = child.description
                                hop.exitServer?.tags = child.tags
                                updatedHops.add(hop)
                            }
                        }
                    }
                }
            }
        // Update server and quick server connectivity details
        val server = AppState.server
        val quickServer = AppState.quickServer
        var serverUpdated = false
        var quickServerUpdated = false
        // Applies only when the saved server is itself a multihop pair, meaning it has an
        // exitServer. The first hop whose entry ID and exit ID both match supplies the fields. The
        // server is saved whether or not a hop matched.
        server.exitServer?.let { exitServer ->
            updatedHops.forEach {
                if(!serverUpdated) {
                    if (server.entryId == it.entryId && server.exitServer?.id == it.exitServer?.id) {
                        serverUpdated = true
                        server.displayName = it.displayName
                        server.description = it.description
                        server.tags = it.tags
                        server.exitServer?.displayName = it.exitServer?.displayName
                        server.exitServer?.description = it.exitServer?.description
                        server.exitServer?.tags = it.exitServer?.tags
                    }
                }
            }
            AppState.save(server)
        }
        // Follows the same rules as the saved server: a quick server with an exitServer takes the
        // fields of the first matching hop and is saved whether or not one matched.
        quickServer?.let { qs ->
            qs.exitServer?.let {
                updatedHops.forEach {
                    if(!quickServerUpdated) {
                        if (quickServer.entryId == it.entryId && quickServer.exitServer?.id == it.exitServer?.id) {
                            quickServerUpdated = true
                            quickServer.displayName = it.displayName
                            quickServer.description = it.description
                            quickServer.tags = it.tags
                            quickServer.exitServer?.displayName = it.exitServer?.displayName
                            quickServer.exitServer?.description = it.exitServer?.description
                            quickServer.exitServer?.tags = it.exitServer?.tags
                        }
                    }
                }
                AppState.saveQuickServer(qs)
            }
        }
        AppState.saveMultihop(removeDuplicateServers(updatedHops))
    }

    /**
     * Keeps the first occurrence of each element, as judged by equals, and preserves input order;
     * contains makes this a quadratic scan.
     */
    fun removeDuplicateServers(servers: List<VpnServer>): List<VpnServer> {
        val uniqueServers = ArrayList<VpnServer>()
        for (server in servers) {
            if (!uniqueServers.contains(server)) {
                uniqueServers.add(server)
            }
        }
        return uniqueServers
    }

    // Its own JVM name, so it does not clash with BaseRepository.stripLeadingSlash(String).
    @JvmName("stripUrlLeadingSlash")
    private fun String.stripLeadingSlash(): String {
        // Removes only a single leading slash: "/api/list" becomes "api/list" and "//x" becomes
        // "/x".
        return if (startsWith("/")) substring(1, length) else this
    }

    companion object {
        private var sharedInstance: ServersRepository? = null
        /**
         * Creates the repository on the first call and returns that same object afterwards, so
         * busy and listener are shared by every caller.
         */
        fun instance(): ServersRepository {
            if (sharedInstance == null) {
                sharedInstance = ServersRepository()
            }
            return sharedInstance!!
        }
    }
}
