// Stand-in for the WireGuard library's com.wireguard.config.Peer (the library is served by no registry):
// the remote side of a tunnel (public key, optional preshared key, endpoint, allowed IPs, keepalive).
package com.wireguard.config;

import com.wireguard.crypto.Key;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public final class Peer {
    private final List<InetNetwork> allowedIps;
    private final InetEndpoint endpoint;
    private final int persistentKeepalive;
    private final Key preSharedKey;
    private final Key publicKey;

    private Peer(Builder builder) {
        allowedIps = Collections.unmodifiableList(new ArrayList<>(builder.allowedIps));
        endpoint = builder.endpoint;
        persistentKeepalive = builder.persistentKeepalive;
        preSharedKey = builder.preSharedKey;
        publicKey = builder.publicKey;
    }

    public List<InetNetwork> getAllowedIps() {
        return allowedIps;
    }

    public Optional<InetEndpoint> getEndpoint() {
        return Optional.ofNullable(endpoint);
    }

    /** Seconds between keepalive packets; 0 for none. */
    public int getPersistentKeepalive() {
        // Gives 0 for none here; the library's getPersistentKeepalive returns an Optional, empty
        // when the keepalive is 0.
        return persistentKeepalive;
    }

    public Optional<Key> getPreSharedKey() {
        return Optional.ofNullable(preSharedKey);
    }

    public Key getPublicKey() {
        return publicKey;
    }

    public static final class Builder {
        private final List<InetNetwork> allowedIps = new ArrayList<>();
        private InetEndpoint endpoint;
        private int persistentKeepalive;
        private Key preSharedKey;
        private Key publicKey;

        /** Adds the comma-separated "address/prefix" list. */
        public Builder parseAllowedIPs(String allowedIps) {
            for (String network : Interface.split(allowedIps)) this.allowedIps.add(InetNetwork.parse(network));
            return this;
        }

        public Builder setEndpoint(InetEndpoint endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder parsePublicKey(String publicKey) {
            this.publicKey = Key.fromBase64(publicKey);
            return this;
        }

        public Builder parsePreSharedKey(String preSharedKey) {
            this.preSharedKey = Key.fromBase64(preSharedKey);
            return this;
        }

        public Builder setPersistentKeepalive(int persistentKeepalive) {
            if (persistentKeepalive < 0 || persistentKeepalive > 65535) {
                throw new IllegalArgumentException("Bad keepalive " + persistentKeepalive);
            }
            this.persistentKeepalive = persistentKeepalive;
            return this;
        }

        public Peer build() {
            if (publicKey == null) throw new IllegalStateException("A peer needs a public key");
            return new Peer(this);
        }
    }
}
