// Stand-in for the WireGuard library's backend tunnel interface (the library is served by no registry):
// the states a tunnel can be in.
package com.wireguard.android.backend;

public interface ITunnel {
    enum State {
        DOWN,
        UP
    }
}
