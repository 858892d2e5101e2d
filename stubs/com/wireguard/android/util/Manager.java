// Stand-in for the WireGuard app module's com.wireguard.android.util.Manager (served by no registry):
// sets up the one TunnelManager of the process.
package com.wireguard.android.util;

import android.content.Context;

import com.wireguard.android.model.TunnelManager;

public class Manager {
    private static TunnelManager tunnelManager;

    /** Creates the tunnel manager the first time; later calls keep it (and its tunnels). */
    public Manager(Context context) {
        synchronized (Manager.class) {
            if (tunnelManager == null) tunnelManager = new TunnelManager(context.getApplicationContext());
        }
    }

    public static synchronized TunnelManager getTunnelManager() {
        if (tunnelManager == null) throw new IllegalStateException("No Manager has been created yet");
        return tunnelManager;
    }
}
