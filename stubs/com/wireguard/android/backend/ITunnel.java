// Stand-in for the WireGuard library's backend tunnel interface (the library is served by no registry):
// what the backend knows of a tunnel, and the states it can be in.
package com.wireguard.android.backend;

public interface ITunnel {
    enum State {
        DOWN,
        TOGGLE,
        UP
    }

    String getName();

    /** Called by the backend when the tunnel has gone to the given state. */
    void onStateChange(State newState);
}
