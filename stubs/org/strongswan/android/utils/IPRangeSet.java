// Stand-in for strongSwan's org.strongswan.android.utils.IPRangeSet (the library is served by no
// registry): a set of IPv4 and IPv6 addresses kept as sorted, disjoint ranges, with subtraction and
// the smallest list of CIDR networks that covers it.
package org.strongswan.android.utils;

import java.math.BigInteger;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Keeps addresses as a sorted set of ranges, merging them on add, splitting them on remove and
 * cutting each range into aligned CIDR blocks for subnets().
 */
public class IPRangeSet {
    private final TreeSet<IPRange> ranges = new TreeSet<>();

    /** The set of the space-separated "address/prefix" (or "address") entries. */
    public static IPRangeSet fromString(String ranges) throws UnknownHostException {
        IPRangeSet set = new IPRangeSet();
        // In this stub, a null string or an entry that cannot be parsed throws, unlike strongSwan,
        // whose fromString gives an empty set for null and null for a bad entry.
        for (String range : ranges.trim().split("\\s+")) {
            if (!range.isEmpty()) set.add(new IPRange(range));
        }
        return set;
    }

    /** Adds the range, merging it with the ranges it overlaps or touches. */
    public void add(IPRange range) {
        BigInteger from = range.from;
        BigInteger to = range.to;
        Iterator<IPRange> it = ranges.iterator();
        while (it.hasNext()) {
            IPRange r = it.next();
            if (r.bits == range.bits && r.from.compareTo(to.add(BigInteger.ONE)) <= 0
                    && from.compareTo(r.to.add(BigInteger.ONE)) <= 0) {
                from = from.min(r.from);
                to = to.max(r.to);
                it.remove();
            }
        }
        ranges.add(new IPRange(range.bits, from, to));
    }

    /** Takes the range's addresses out of this set. */
    public void remove(IPRange range) {
        List<IPRange> rest = new ArrayList<>();
        Iterator<IPRange> it = ranges.iterator();
        while (it.hasNext()) {
            IPRange r = it.next();
            if (r.bits != range.bits || r.to.compareTo(range.from) < 0 || r.from.compareTo(range.to) > 0) continue;
            it.remove();
            if (r.from.compareTo(range.from) < 0) rest.add(new IPRange(r.bits, r.from, range.from.subtract(BigInteger.ONE)));
            if (r.to.compareTo(range.to) > 0) rest.add(new IPRange(r.bits, range.to.add(BigInteger.ONE), r.to));
        }
        ranges.addAll(rest);
    }

    /** Takes every address of the other set out of this set. */
    public void remove(IPRangeSet other) {
        for (IPRange range : new ArrayList<>(other.ranges)) remove(range);
    }

    /** The smallest list of networks that together hold exactly this set, IPv4 first, ascending. */
    public Iterable<IPRange> subnets() {
        List<IPRange> subnets = new ArrayList<>();
        for (IPRange range : ranges) {
            BigInteger start = range.from;
            while (start.compareTo(range.to) <= 0) {
                int aligned = start.signum() == 0 ? range.bits : start.getLowestSetBit();
                int fits = range.to.subtract(start).add(BigInteger.ONE).bitLength() - 1;
                BigInteger size = BigInteger.ONE.shiftLeft(Math.min(aligned, fits));
                subnets.add(new IPRange(range.bits, start, start.add(size).subtract(BigInteger.ONE)));
                start = start.add(size);
            }
        }
        return subnets;
    }
}
