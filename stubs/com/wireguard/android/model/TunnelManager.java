// Stand-in for the WireGuard app module's tunnel manager (served by no registry), with the backend in it.
// Keeps the tunnels of the process in memory. The backend is a device, not a tunnel: bringing a tunnel
// up with a config marks it UP and tells its listener, bringing it down marks it DOWN; each change is
// posted on the main Looper and written to Wireguard.log in the app's files directory.
package com.wireguard.android.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.wireguard.android.backend.ITunnel.State;
import com.wireguard.config.Config;
import com.wireguard.config.Peer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

public class TunnelManager {
    public static final String LOG_FILE = "Wireguard.log";
    private static final String TAG = "WireGuard";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Tunnel> tunnels = new LinkedHashMap<>();

    public TunnelManager(Context context) {
        this.context = context;
    }

    public synchronized CompletionStage<Map<String, Tunnel>> getTunnels() {
        return CompletableFuture.completedFuture(Collections.unmodifiableMap(new LinkedHashMap<>(tunnels)));
    }

    /** Creates a tunnel, DOWN, with the given config; fails if the name is taken. */
    public synchronized CompletionStage<Tunnel> create(String name, Config config) {
        CompletableFuture<Tunnel> result = new CompletableFuture<>();
        // Only empty and taken names are refused here; the WireGuard app also refuses names
        // outside its own pattern of at most 15 letters, digits and a few symbols.
        if (name == null || name.isEmpty() || tunnels.containsKey(name)) {
            result.completeExceptionally(new IllegalArgumentException("Cannot create a tunnel named " + name));
            return result;
        }
        Tunnel tunnel = new Tunnel(this, name, config);
        tunnels.put(name, tunnel);
        log("Tunnel " + name + " created");
        result.complete(tunnel);
        return result;
    }

    CompletionStage<State> setTunnelState(Tunnel tunnel, State state) {
        CompletableFuture<State> result = new CompletableFuture<>();
        handler.post(() -> {
            State current = tunnel.getState();
            State target = state;
            if (target == current) {
                result.complete(current);
                return;
            }
            if (target == State.UP) {
                Config config = tunnel.getConfig();
                if (config == null) {
                    log("Tunnel " + tunnel.getName() + " has no config and stays down");
                    result.completeExceptionally(new IllegalStateException("No config for " + tunnel.getName()));
                    return;
                }
                log("Bringing tunnel " + tunnel.getName() + " up: " + describe(config));
            } else {
                log("Bringing tunnel " + tunnel.getName() + " down");
            }
            tunnel.onStateChange(target);
            result.complete(target);
        });
        return result;
    }

    CompletionStage<Config> applyConfig(Tunnel tunnel, Config config) {
        CompletableFuture<Config> result = new CompletableFuture<>();
        handler.post(() -> {
            log("Config of tunnel " + tunnel.getName() + " set"
                    + (tunnel.getState() == State.UP ? ", in use now: " + describe(config) : ""));
            result.complete(config);
        });
        return result;
    }

    /** The config without its secret keys. */
    private static String describe(Config config) {
        StringBuilder text = new StringBuilder();
        text.append("addresses ").append(config.getInterface().getAddresses()).append(", DNS");
        for (InetAddress dns : config.getInterface().getDnsServers()) text.append(' ').append(dns.getHostAddress());
        text.append(", MTU ").append(config.getInterface().getMtu() == null ? "default" : config.getInterface().getMtu())
                .append(", ").append(config.getInterface().getExcludedApplications().size()).append(" apps excluded")
                .append(", public key ").append(config.getInterface().getKeyPair().getPublicKey().toBase64());
        for (Peer peer : config.getPeers()) {
            text.append("; peer ").append(peer.getPublicKey().toBase64())
                    .append(" at ").append(peer.getEndpoint().map(Object::toString).orElse("(no endpoint)"))
                    .append(peer.getPreSharedKey().isPresent() ? " with preshared key" : "")
                    .append(", keepalive ").append(peer.getPersistentKeepalive()).append(" s")
                    .append(", allowed IPs ").append(peer.getAllowedIps());
        }
        return text.toString();
    }

    private synchronized void log(String message) {
        Log.i(TAG, message);
        File logFile = new File(context.getFilesDir(), LOG_FILE);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (Writer writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + message + "\n");
        } catch (IOException e) {
            Log.e(TAG, "Cannot write " + logFile, e);
        }
    }
}
