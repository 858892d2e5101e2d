// Stand-in for the WireGuard library's com.wireguard.config.Config (the library is served by no
// registry): one interface and its peers.
package com.wireguard.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Config {
    private final Interface interfaze;
    private final List<Peer> peers;

    private Config(Builder builder) {
        interfaze = builder.interfaze;
        peers = Collections.unmodifiableList(new ArrayList<>(builder.peers));
    }

    public Interface getInterface() {
        return interfaze;
    }

    public List<Peer> getPeers() {
        return peers;
    }

    public static final class Builder {
        private final List<Peer> peers = new ArrayList<>();
        private Interface interfaze;

        public Builder addPeer(Peer peer) {
            peers.add(peer);
            return this;
        }

        public Builder setInterface(Interface interfaze) {
            this.interfaze = interfaze;
            return this;
        }

        public Config build() {
            // Throws IllegalStateException here; the library's builder throws
            // IllegalArgumentException when the interface is missing.
            if (interfaze == null) throw new IllegalStateException("A config needs an interface");
            return new Config(this);
        }
    }
}
