// Stand-in for strongSwan's org.strongswan.android.utils.IPRange (the library is served by no
// registry): a contiguous range of IPv4 or IPv6 addresses, made from "address/prefix" or "address".
package org.strongswan.android.utils;

import java.math.BigInteger;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

/**
 * The library's class can also be made from a from-to pair, and can merge ranges, subtract them
 * and split them into subnets; this stub only builds, compares and prints ranges.
 */
public class IPRange implements Comparable<IPRange> {
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");

    /** Address width in bits: 32 or 128. */
    final int bits;
    final BigInteger from;
    final BigInteger to;

    /** The network of "address/prefix" (host bits of the address dropped), or the single "address". */
    public IPRange(String cidr) throws UnknownHostException {
        int slash = cidr.indexOf('/');
        byte[] address = parse(slash < 0 ? cidr : cidr.substring(0, slash));
        bits = address.length * 8;
        int prefix = bits;
        if (slash >= 0) {
            try {
                prefix = Integer.parseInt(cidr.substring(slash + 1).trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Bad prefix length in " + cidr, e);
            }
            if (prefix < 0 || prefix > bits) throw new IllegalArgumentException("Bad prefix length in " + cidr);
        }
        BigInteger hostMask = BigInteger.ONE.shiftLeft(bits - prefix).subtract(BigInteger.ONE);
        from = new BigInteger(1, address).andNot(hostMask);
        to = from.or(hostMask);
    }

    IPRange(int bits, BigInteger from, BigInteger to) {
        this.bits = bits;
        this.from = from;
        this.to = to;
    }

    /** Bytes of an IPv4 or IPv6 literal; host names are refused (no lookup is made). */
    private static byte[] parse(String text) throws UnknownHostException {
        String literal = text.trim();
        int scope = literal.indexOf('%');
        if (scope >= 0) literal = literal.substring(0, scope);
        if (!literal.contains(":") && !IPV4.matcher(literal).matches()) {
            throw new UnknownHostException("Not an IP address: " + text);
        }
        byte[] address = InetAddress.getByName(literal).getAddress();
        if (address.length == 4 && literal.contains(":")) {
            // An IPv4-mapped IPv6 literal (::ffff:a.b.c.d) stays an IPv6 address.
            byte[] mapped = new byte[16];
            mapped[10] = (byte) 0xff;
            mapped[11] = (byte) 0xff;
            System.arraycopy(address, 0, mapped, 12, 4);
            return mapped;
        }
        return address;
    }

    /** The prefix length if this range is exactly one network, else -1. */
    int prefix() {
        BigInteger size = to.subtract(from).add(BigInteger.ONE);
        if (size.bitCount() != 1) return -1;
        int hostBits = size.bitLength() - 1;
        if (from.getLowestSetBit() < hostBits && from.signum() != 0) return -1;
        return bits - hostBits;
    }

    private String format(BigInteger value) {
        byte[] raw = value.toByteArray();
        byte[] address = new byte[bits / 8];
        int copy = Math.min(raw.length, address.length);
        System.arraycopy(raw, raw.length - copy, address, address.length - copy, copy);
        try {
            return (bits == 128 ? Inet6Address.getByAddress(null, address, -1) : InetAddress.getByAddress(address))
                    .getHostAddress();
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int compareTo(IPRange other) {
        if (bits != other.bits) return Integer.compare(bits, other.bits);
        int cmp = from.compareTo(other.from);
        return cmp != 0 ? cmp : to.compareTo(other.to);
    }

    /** "address/prefix" for a network, else "from-to". */
    @Override
    public String toString() {
        int prefix = prefix();
        return prefix >= 0 ? format(from) + "/" + prefix : format(from) + "-" + format(to);
    }
}
