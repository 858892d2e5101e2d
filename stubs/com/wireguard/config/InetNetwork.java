// Stand-in for the WireGuard library's com.wireguard.config.InetNetwork (the library is served by no
// registry): an IP address with a prefix length, as in "10.0.0.2/32" or "::/0".
package com.wireguard.config;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

public final class InetNetwork {
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");

    private final InetAddress address;
    private final int mask;

    private InetNetwork(InetAddress address, int mask) {
        this.address = address;
        this.mask = mask;
    }

    /** Parses "address[/prefix]"; without a prefix the network is the single address. */
    public static InetNetwork parse(String network) {
        // Bad input throws the unchecked IllegalArgumentException here; the library's parse
        // declares and throws a checked ParseException.
        String text = network.trim();
        int slash = text.indexOf('/');
        InetAddress address = parseAddress(slash < 0 ? text : text.substring(0, slash));
        int max = address instanceof Inet4Address ? 32 : 128;
        int mask = max;
        if (slash >= 0) {
            try {
                mask = Integer.parseInt(text.substring(slash + 1));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Bad prefix length in " + network, e);
            }
            if (mask < 0 || mask > max) throw new IllegalArgumentException("Bad prefix length in " + network);
        }
        return new InetNetwork(address, mask);
    }

    /** Parses an IPv4 or IPv6 literal; host names are refused (no lookup is made). */
    static InetAddress parseAddress(String text) {
        String literal = text.trim();
        if (literal.startsWith("[") && literal.endsWith("]")) literal = literal.substring(1, literal.length() - 1);
        if (!literal.contains(":") && !IPV4.matcher(literal).matches()) {
            throw new IllegalArgumentException("Not an IP address: " + text);
        }
        try {
            return InetAddress.getByName(literal);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("Not an IP address: " + text, e);
        }
    }

    public InetAddress getAddress() {
        return address;
    }

    public int getMask() {
        return mask;
    }

    @Override
    public String toString() {
        return address.getHostAddress() + "/" + mask;
    }
}
