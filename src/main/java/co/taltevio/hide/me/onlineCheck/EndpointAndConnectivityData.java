/*
 * Process-wide store of fallback API endpoints: endpoints holds host names and endpointIps the
 * matching addresses at the same positions, with currentIndex choosing the active pair. Both
 * current lookups fall back to the host of the built-in default API URL when the index is past
 * their list, e.g. currentIndex 3 with three entries.
 */
package co.taltevio.hide.me.onlineCheck;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class EndpointAndConnectivityData {
    public static final EndpointAndConnectivityData INSTANCE = new EndpointAndConnectivityData();
    public int currentIndex = 0;
    public List<String> endpoints;
    public List<String> endpointIps;

    public EndpointAndConnectivityData() {
        endpoints = new ArrayList<>();
        endpointIps = new ArrayList<>();
    }

    public static EndpointAndConnectivityData getInstance() {
        return INSTANCE;
    }

    public String currentEndpoint() {
        if (currentIndex < endpoints.size()) {
            return endpoints.get(currentIndex);
        }
        return Uri.parse("https://api.vpn.example/").getHost();
    }

    public boolean areEndpointsLoaded() {
        return endpoints.size() > 0;
    }

    public String currentEndpointIp() {
        if (currentIndex < endpointIps.size()) {
            return endpointIps.get(currentIndex);
        }
        return Uri.parse("https://api.vpn.example/").getHost();
    }
}
