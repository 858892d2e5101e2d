// Stand-in for the WireGuard app module's com.wireguard.android.model.Tunnel (served by no registry): a
// named tunnel with its config and state; state changes go to the one VpnStateListener set on it.
package com.wireguard.android.model;

import com.wireguard.android.backend.ITunnel;
import com.wireguard.config.Config;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

public class Tunnel implements ITunnel {
    public interface VpnStateListener {
        void stateChanged(State state);
    }

    private final TunnelManager manager;
    private final String name;
    private volatile Config config;
    private volatile State state = State.DOWN;
    private volatile VpnStateListener listener;

    Tunnel(TunnelManager manager, String name, Config config) {
        this.manager = manager;
        this.name = name;
        this.config = config;
    }

    public String getName() {
        return name;
    }

    /** Called by the backend when the tunnel has gone to the given state. */
    public void onStateChange(State newState) {
        state = newState;
        VpnStateListener current = listener;
        if (current != null) current.stateChanged(newState);
    }

    /** The listener told of state changes; null for none. */
    public void setVpnStateListener(VpnStateListener listener) {
        this.listener = listener;
    }

    public State getState() {
        return state;
    }

    /** Brings the tunnel UP or DOWN; completes with the state reached. */
    public CompletionStage<State> setState(State state) {
        return manager.setTunnelState(this, state);
    }

    /** The config, or null when none is set. */
    public Config getConfig() {
        return config;
    }

    public CompletionStage<Config> getConfigAsync() {
        return CompletableFuture.completedFuture(config);
    }

    /**
     * Stores the config for the next bring-up. A tunnel that is up is not changed; the backend only
     * logs the new config.
     */
    public CompletionStage<Config> setConfig(Config config) {
        this.config = config;
        return manager.applyConfig(this, config);
    }
}
