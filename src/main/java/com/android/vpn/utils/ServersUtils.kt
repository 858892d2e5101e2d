/*
 * Ordering, search, list-building and persistence helpers for VPN server lists. The three
 * comparators put default and custom servers ahead of the rest, then order by availability, name
 * or ping. Search and multihop building read the server list from ServersViewModel.servers and
 * custom servers from AppState. Country-name search uses a country table that is read from a raw
 * resource once and cached. Add and remove calls change a list taken from AppState and then pass
 * it back to the matching AppState save method.
 */
package com.android.vpn.utils

import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.models.MultilingualCountry
import com.android.vpn.models.VpnServer
import com.android.vpn.viewmodels.ServersViewModel
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.text.Collator
import java.util.Collections
import java.util.Comparator
import java.util.Locale

object ServersUtils {

    /**
     * Filled lazily by getMultilingualCountries and never cleared, so after the first load that
     * returns any rows the resource is not read again.
     */
    private val countryCache = ArrayList<MultilingualCountry>()

    /**
     * Sorts VpnServer objects by their availability, or by name.
     * Default and custom servers come first, available servers come before unavailable ones.
     * We return positive value to be sorted to the bottom of the list.
     * @return if both servers have the same availability, we compare them by name.
     */
    private fun compareByAvailability(collator: Collator, vpnServer1: VpnServer, vpnServer2: VpnServer): Int {
        // Custom-versus-custom pairs are settled by name before any availability check, so custom
        // servers are never ordered by availability.
        return if ((vpnServer1.isCustomServer) && (vpnServer2.isCustomServer))
            collator.compare(vpnServer1.displayName, vpnServer2.displayName)
        else if (vpnServer1.isDefaultServer && vpnServer2.isCustomServer)
            -1
        else if (vpnServer1.isCustomServer && vpnServer2.isDefaultServer)
            1
        else if (vpnServer1.isDefaultServer || vpnServer1.isCustomServer)
            -1
        else if (vpnServer2.isDefaultServer || vpnServer2.isCustomServer)
            1
        else if (vpnServer1.isAvailable && !vpnServer1.isDisabled && !vpnServer1.isInMaintenance &&
                (!vpnServer2.isAvailable || vpnServer2.isDisabled || vpnServer2.isInMaintenance))
            -1
        else if ((!vpnServer1.isAvailable || vpnServer1.isDisabled || vpnServer1.isInMaintenance)
                && vpnServer2.isAvailable && !vpnServer2.isDisabled && !vpnServer2.isInMaintenance)
            1
        else
            collator.compare(vpnServer1.displayName, vpnServer2.displayName)
    }

    private fun compareByName(collator: Collator, vpnServer1: VpnServer, vpnServer2: VpnServer): Int {
        return if ((vpnServer1.isCustomServer) && (vpnServer2.isCustomServer))
            collator.compare(vpnServer1.displayName, vpnServer2.displayName)
        else if (vpnServer1.isDefaultServer && vpnServer2.isCustomServer)
            -1
        else if (vpnServer1.isCustomServer && vpnServer2.isDefaultServer)
            1
        else if (vpnServer1.isDefaultServer || vpnServer1.isCustomServer)
            -1
        else if (vpnServer2.isDefaultServer || vpnServer2.isCustomServer)
            1
        else
            collator.compare(vpnServer1.displayName, vpnServer2.displayName)
    }

    /**
     * Orders servers from smallest to biggest ping, with default and custom servers first.
     * Servers with a ping of 0 always go to the end of the list.
     */
    private fun compareByPing(vpnServer1: VpnServer, vpnServer2: VpnServer): Int {
        // Group ranks are 0 for default, 1 for custom and 2 for the rest, so servers are sorted by
        // group first.
        val group1 = if (vpnServer1.isDefaultServer) 0 else if (vpnServer1.isCustomServer) 1 else 2
        val group2 = if (vpnServer2.isDefaultServer) 0 else if (vpnServer2.isCustomServer) 1 else 2
        // Inside the default or custom group this returns 0, so those servers keep their relative
        // order under a stable sort and ping is ignored.
        if (group1 != group2 || group1 < 2)
            return group1.compareTo(group2)
        val zero1 = vpnServer1.ping.toInt() == 0
        val zero2 = vpnServer2.ping.toInt() == 0
        // false sorts before true, so a ping of 0 goes after any nonzero ping: with pings 0 and
        // 40, zero1 is true, zero2 is false, and the result is 1. Two zero pings compare as equal.
        return if (zero1 || zero2) zero1.compareTo(zero2) else vpnServer1.ping.compareTo(vpnServer2.ping)
    }

    /**
     * Duplicates are detected by id only, so a server whose id is already stored is ignored even
     * if its other fields differ.
     */
    fun addCustomServer(vpnServer: VpnServer) {
        val customServers = AppState.getCustomServers()
        for (customServer in customServers)
            if (customServer.id == vpnServer.id)
                return
        // The list from AppState is changed in place and then saved, so the save call is what
        // persists the change.
        customServers.add(vpnServer)
        AppState.saveCustomServers(customServers)
    }


    /**
     * A multihop entry counts as a duplicate only when both its entryId and the id of its
     * exitServer match a stored one. The same entry with a different exit is added.
     */
    fun addMultihopServer(multihopServer: VpnServer) {
        val servers = AppState.multihop
        for (server in servers)
            if (server.entryId == multihopServer.entryId) {
                if (server.exitServer?.id == multihopServer.exitServer?.id)
                    return
            }
        servers.add(multihopServer)
        AppState.saveMultihop(servers)
    }

    /**
     * Checks only the direct children. A null list yields false.
     */
    fun childContainsKey(children: List<VpnServer>?, key: String): Boolean {
        if (children != null)
            for (vpnServer in children)
                if (matchesServer(key, vpnServer))
                    return true
        return false
    }

    /**
     * Case-insensitive substring match on displayName, then description, then each tag, using the
     * default locale. An empty key is contained in any string, so it matches any server with a
     * non-null displayName, description or tag.
     */
    fun matchesServer(key: String, vpnServer: VpnServer): Boolean {
        if (vpnServer.displayName != null && vpnServer.displayName!!.lowercase(Locale.getDefault()).contains(key.lowercase(Locale.getDefault())))
            return true
        if (vpnServer.description != null && vpnServer.description!!.lowercase(Locale.getDefault()).contains(key.lowercase(Locale.getDefault())))
            return true
        val tags = vpnServer.tags ?: emptyList()
        for (tag in tags)
            if (tag.lowercase(Locale.getDefault()).contains(key.lowercase(Locale.getDefault())))
                return true
        return false
    }

    /**
     * Each read builds a new Collator for the current AppState.locale, so a locale change takes
     * effect on the next access.
     */
    val availabilityComparator: Comparator<VpnServer> get() {
        val collator = Collator.getInstance(AppState.locale)
        return Comparator { vpnServer1, vpnServer2 -> compareByAvailability(collator, vpnServer1, vpnServer2) }
    }

    /**
     * Builds at most two sample multihop pairs from the first three servers that have none of the
     * listed flags set. The first one found is used as the exit.
     */
    val dummyMultihop: List<VpnServer> get() {
        val multihopCandidates = ArrayList<VpnServer>()
        var server1: VpnServer? = null
        var server1n: VpnServer? = null
        var server2: VpnServer? = null
        val freeServers = ArrayList(ServersViewModel.servers.value ?: emptyList())
        for (server in freeServers)
            // Only a server with all six flags false is taken. This includes isAvailable, so
            // available servers are skipped.
            if (!(server.isDefaultServer || server.isCustomServer || server.isAvailable
                            || server.isStream || server.isDisabled || server.isInMaintenance))
                if (server1 == null) {
                    server1 = server.clone()
                    // Children are cleared on each clone so the samples show as single servers.
                    server1.children = null
                } else if (server2 == null) {
                    server2 = server.clone()
                    server2.children = null
                } else {
                    server1n = server.clone()
                    server1n.children = null
                    // Stops after the third match. With only two matches one pair is returned, and
                    // with fewer the list is empty.
                    break
                }

        // the first found server is the exit of both entries
        if (server2 != null) {
            server2.exitServer = server1
            multihopCandidates.add(server2)
        }
        if (server1n != null) {
            server1n.exitServer = server1
            multihopCandidates.add(server1n)
        }
        return multihopCandidates
    }

    /**
     * Walks the tree depth-first and collects favorite servers at any level into one flat list. A
     * favorite parent and its favorite children both appear.
     */
    fun getFavoriteServers(vpnServers: List<VpnServer>, isPingMode: Boolean): List<VpnServer> {
        // find favorites
        val favorites = ArrayList<VpnServer>()
        for (vpnServer in vpnServers) {
            if (vpnServer.isFavorite)
                favorites.add(vpnServer)
            if (vpnServer.children != null) {
                // The recursive call already sorts the children, but they are sorted again
                // together with this level below.
                val children = getFavoriteServers(vpnServer.children!!, isPingMode)
                if (children.isNotEmpty())
                    favorites.addAll(children)
            }
        }

        // sort favorites
        if (isPingMode)
            Collections.sort(favorites, pingComparator)
        else
            Collections.sort(favorites, nameComparator)

        return favorites
    }

    /**
     * Returns a flat list in name order. Each qualifying top-level server is followed by its
     * children, so a child appears right after its parent.
     */
    fun getMultihopCandidates(isEntry: Boolean): List<VpnServer> {
        val multihopCandidates = ArrayList<VpnServer>()
        val freeServers = ArrayList(ServersViewModel.servers.value ?: emptyList())
        val customServers = AppState.getCustomServers()
        freeServers.addAll(customServers)
        Collections.sort(freeServers, nameComparator)
        for (server in freeServers)
            // A default server is let through only when AppState.isClosestServerMultihop allows it
            // for this side. The parent must also be available.
            if (!((isEntry && server.skipMultihopIn) || (!isEntry && server.skipMultihopOut))
                    && (!server.isDefaultServer || AppState.isClosestServerMultihop(isEntry))
                    && server.isAvailable) {
                multihopCandidates.add(server)
                val children = server.children ?: emptyList()
                for (child in children)
                    // Children are filtered only by the skip flag for this side, not by
                    // availability.
                    if (!((isEntry && child.skipMultihopIn) || (!isEntry && child.skipMultihopOut)))
                        multihopCandidates.add(child)
            }
        return multihopCandidates
    }

    /**
     * Each line of the raw resource is split on every comma, and fields are taken by position:
     * language, languageName, countryCode2, countryCode3, countryNumericCode, countryName.
     */
    fun getMultilingualCountries(): List<MultilingualCountry> {
        if (countryCache.isEmpty()) {
            val inputStream = MyApplication.get().getResources().openRawResource(R.raw.country_multilingual)
            val reader = BufferedReader(InputStreamReader(inputStream, Charset.forName("UTF-8")))
            try {
                while (true) {
                    // readLine returns null at end of stream, which ends the loop.
                    val line = reader.readLine() ?: break
                    val content = line.split(",")
                    val multilingualCountry = MultilingualCountry()
                    multilingualCountry.language = content[0]
                    multilingualCountry.languageName = content[1]
                    multilingualCountry.countryCode2 = content[2]
                    multilingualCountry.countryCode3 = content[3]
                    multilingualCountry.countryNumericCode = content[4]
                    multilingualCountry.countryName = content[5]
                    countryCache.add(multilingualCountry)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return countryCache
    }

    /**
     * Like availabilityComparator, a new Collator is built on each read.
     */
    val nameComparator: Comparator<VpnServer> get() {
        val collator = Collator.getInstance(AppState.locale)
        return Comparator { vpnServer1, vpnServer2 -> compareByName(collator, vpnServer1, vpnServer2) }
    }

    val pingComparator: Comparator<VpnServer> get() {
        return Comparator { vpnServer1, vpnServer2 -> compareByPing(vpnServer1, vpnServer2) }
    }

    fun removeCustomServer(vpnServer: VpnServer) {
        // The id is checked among favorites before removal, so the server is passed to
        // addRemoveFavorite while it is still known.
        if (AppState.getFavoriteIds().contains(vpnServer.id))
            AppState.addRemoveFavorite(vpnServer)
        val customServers = AppState.getCustomServers()
        // remove uses equals on VpnServer, so nothing changes if no stored object is equal to the
        // argument.
        customServers.remove(vpnServer)
        AppState.saveCustomServers(customServers)
    }

    fun removeMultihopServer(multihopServer: VpnServer) {
        if (AppState.getFavoriteIds().contains(multihopServer.id))
            AppState.addRemoveFavorite(multihopServer)
        val servers = AppState.multihop
        servers.remove(multihopServer)
        AppState.saveMultihop(servers)
    }

    /**
     * A server matches when a country whose name contains the query has a countryCode2 equal to
     * the server's countryCode (case-insensitive), or when matchesServer finds the query in its
     * text. A multihop server also matches through its exitServer. A null list returns an empty
     * list, and results are sorted by name.
     */
    fun search(vpnServers: List<VpnServer>?, query: String): List<VpnServer> {
        val servers = ArrayList<VpnServer>()
        // add servers with matching location
        val multilingualCountries = getMultilingualCountries()
        val countryCodes = ArrayList<String?>()
        for (country in multilingualCountries)
            if (country.countryName != null && country.countryName!!.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault())) && country.countryCode2 != null)
                countryCodes.add(country.countryCode2!!.lowercase(Locale.getDefault()))
        // add servers containing the query
        if (vpnServers != null)
            for (vpnServer in vpnServers)
                if (countryCodes.contains(vpnServer.countryCode?.lowercase(Locale.getDefault()))
                        || matchesServer(query, vpnServer))
                    servers.add(vpnServer)
                else if (vpnServer.exitServer != null)
                    vpnServer.exitServer?.let {
                        if (countryCodes.contains(it.countryCode?.lowercase(Locale.getDefault()))
                                || matchesServer(query, it))
                            servers.add(vpnServer)
                    }
        Collections.sort(servers, nameComparator)
        return servers
    }

    /**
     * Same as search, except a parent also matches when any direct child matches the text. In that
     * case the parent is returned, not the child.
     */
    fun searchWithChildren(vpnServers: List<VpnServer>?, query: String): List<VpnServer> {
        val servers = ArrayList<VpnServer>()
        // add servers with matching location
        val multilingualCountries = getMultilingualCountries()
        val countryCodes = ArrayList<String?>()
        for (country in multilingualCountries)
            if (country.countryName != null && country.countryName!!.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault())) && country.countryCode2 != null)
                countryCodes.add(country.countryCode2!!.lowercase(Locale.getDefault()))
        // add servers containing the query
        if (vpnServers != null)
            for (vpnServer in vpnServers)
                if (countryCodes.contains(vpnServer.countryCode?.lowercase(Locale.getDefault()))
                        || matchesServer(query, vpnServer)
                        || childContainsKey(vpnServer.children, query))
                    servers.add(vpnServer)
                else if (vpnServer.exitServer != null)
                    vpnServer.exitServer?.let {
                        if (countryCodes.contains(it.countryCode?.lowercase(Locale.getDefault()))
                                || matchesServer(query, it))
                            servers.add(vpnServer)
                    }
        Collections.sort(servers, nameComparator)
        return servers
    }
}
