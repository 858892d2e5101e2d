// Stand-in for the WireGuard library's com.wireguard.config.InetEndpoint (the library is served by no
// registry): a peer's host and UDP port.
package com.wireguard.config;

import java.util.regex.Pattern;

public final class InetEndpoint {
    /** Matches a bare (unbracketed) IPv6 literal. */
    public static final Pattern BARE_IPV6 = Pattern.compile("^[^\\[\\]]*:[^\\[\\]]*");

    private final String host;
    private final int port;

    /**
     * isResolved tells that host is already a numeric address; this stand-in never looks a host up,
     * so it keeps the host as given either way.
     */
    public InetEndpoint(String host, boolean isResolved, int port) {
        if (port < 0 || port > 65535) throw new IllegalArgumentException("Bad port " + port);
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    @Override
    public String toString() {
        // Brackets a bare IPv6 host whatever isResolved was; the library brackets it only for a
        // resolved endpoint.
        return (BARE_IPV6.matcher(host).matches() ? "[" + host + "]" : host) + ":" + port;
    }
}
