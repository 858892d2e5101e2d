/*
 * Filters and searches lists of VPN servers and supplies comparators for sorting them. Matching is
 * case-insensitive on display names. Only getFavoriteServers descends through every level of
 * children; the search methods look at most one level below the top.
 */
package co.taltevio.hide.me.utils;

import co.taltevio.hide.me.models.VpnServer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import unnamed.ServerNameComparator;
import unnamed.ServerPingComparator;

public class ServersUtils {

	/**
	 * Depth-first: each favourite comes before its favourite children, and children are searched
	 * even when the parent is not a favourite. The top-level list must be non-null; null child
	 * lists are skipped.
	 */
	public static List<VpnServer> getFavoriteServers(List<VpnServer> servers) {
		List<VpnServer> favoriteServers = new ArrayList<>();
		for (VpnServer server : servers) {
			if (server.isFavorite()) {
				favoriteServers.add(server);
			}
			if (server.getChildren() != null) {
				List<VpnServer> favoriteChildren = getFavoriteServers(server.getChildren());
				if (!favoriteChildren.isEmpty()) {
					favoriteServers.addAll(favoriteChildren);
				}
			}
		}
		return favoriteServers;
	}

	/**
	 * Keeps only the top-level favourites without descending into children; a null list gives an
	 * empty one.
	 */
	public static List<VpnServer> filterNonFavorites(List<VpnServer> servers) {
		List<VpnServer> filteredServers = new ArrayList<>();
		if (servers != null) {
			for (VpnServer server : servers) {
				if (server.isFavorite()) {
					filteredServers.add(server);
				}
			}
		}
		return filteredServers;
	}

	public static List<VpnServer> search(List<VpnServer> servers, String query) {
		List<VpnServer> filteredServers = new ArrayList<>();
		if (servers != null) {
			for (VpnServer s : servers) {
				// Case-insensitive substring test, so an empty query matches every server; query
				// must be non-null.
				boolean contains = s.getDisplayName().toLowerCase().contains(query.toLowerCase());
				if (contains) {
					filteredServers.add(s);
				}
			}
		}
		return filteredServers;
	}

	/**
	 * Adds the parent, not the child, when only a direct child matches. For example, query "york"
	 * keeps a parent named "United States" whose child is "New York". Grandchildren are not
	 * searched.
	 */
	public static List<VpnServer> searchWithChildren(List<VpnServer> servers, String query) {
		List<VpnServer> filteredServers = new ArrayList<>();
		if (servers != null) {
			for (VpnServer s : servers) {
				boolean contains = s.getDisplayName().toLowerCase().contains(query.toLowerCase());
				if (contains) {
					filteredServers.add(s);
				} else {
					List<VpnServer> children = s.getChildren();
					if (containsMatch(children, query)) {
						filteredServers.add(s);
					}
				}
			}
		}
		return filteredServers;
	}

	/**
	 * True at the first direct match; a null or empty list gives false.
	 */
	public static boolean containsMatch(List<VpnServer> servers, String query) {
		if (servers != null) {
			for (VpnServer vpnServer : servers) {
				if (vpnServer.getDisplayName().toLowerCase().contains(query.toLowerCase())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Each call returns a new comparator instance.
	 */
	public static Comparator<VpnServer> getNameComparator() {
		return new ServerNameComparator();
	}

	public static Comparator<VpnServer> getPingComparator() {
		return new ServerPingComparator();
	}
}
