// Stand-in for the WireGuard library's com.wireguard.config.Interface (the library is served by no
// registry): the local side of a tunnel (addresses, DNS servers, private key, MTU, excluded apps).
package com.wireguard.config;

import com.wireguard.crypto.Key;
import com.wireguard.crypto.KeyPair;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Interface {
    private final List<InetNetwork> addresses;
    private final List<InetAddress> dnsServers;
    private final Set<String> excludedApplications;
    private final KeyPair keyPair;
    private final Integer mtu;

    private Interface(Builder builder) {
        addresses = Collections.unmodifiableList(new ArrayList<>(builder.addresses));
        dnsServers = Collections.unmodifiableList(new ArrayList<>(builder.dnsServers));
        excludedApplications = Collections.unmodifiableSet(new LinkedHashSet<>(builder.excludedApplications));
        keyPair = builder.keyPair;
        mtu = builder.mtu;
    }

    public List<InetNetwork> getAddresses() {
        return addresses;
    }

    public List<InetAddress> getDnsServers() {
        return dnsServers;
    }

    public Set<String> getExcludedApplications() {
        return excludedApplications;
    }

    public KeyPair getKeyPair() {
        return keyPair;
    }

    /** The MTU, or null for the default. */
    public Integer getMtu() {
        return mtu;
    }

    public static final class Builder {
        private final List<InetNetwork> addresses = new ArrayList<>();
        private final List<InetAddress> dnsServers = new ArrayList<>();
        private final Set<String> excludedApplications = new LinkedHashSet<>();
        private KeyPair keyPair;
        private Integer mtu;

        /** Adds the comma-separated "address/prefix" list. */
        public Builder parseAddresses(String addresses) {
            for (String address : split(addresses)) this.addresses.add(InetNetwork.parse(address));
            return this;
        }

        /** Adds the comma-separated DNS server addresses (IP literals). */
        public Builder parseDnsServers(String dnsServers) {
            for (String server : split(dnsServers)) this.dnsServers.add(InetNetwork.parseAddress(server));
            return this;
        }

        public Builder parsePrivateKey(String privateKey) {
            keyPair = new KeyPair(Key.fromBase64(privateKey));
            return this;
        }

        public Builder setMtu(int mtu) {
            if (mtu < 0) throw new IllegalArgumentException("Bad MTU " + mtu);
            this.mtu = mtu == 0 ? null : mtu;
            return this;
        }

        public Builder excludeApplications(Collection<String> applications) {
            excludedApplications.addAll(applications);
            return this;
        }

        public Interface build() {
            if (keyPair == null) throw new IllegalStateException("An interface needs a private key");
            return new Interface(this);
        }
    }

    static List<String> split(String list) {
        List<String> items = new ArrayList<>();
        for (String item : list.split(",")) {
            if (!item.trim().isEmpty()) items.add(item.trim());
        }
        return items;
    }
}
