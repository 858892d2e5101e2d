/*
 * Measures and stores the ping of each VPN server. startPing resets the shared counters, schedules
 * PingTimerTask every two seconds and starts one thread per eligible server through
 * startPingThreads. Each thread calls measurePing, whose requests go through httpClient; there
 * TimingEventListener writes the time from connect start to TLS start into pingTimes under the
 * host name. finishPing cancels the timer, sets pingLoaded and refreshes the fragment on the UI
 * thread. The static accessors let the helper runnables reach these members.
 */
package co.taltevio.hide.me.services;

import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.dagger.modules.app.NetworkClientModule;
import co.taltevio.hide.me.fragments.ServersMasterFragment;
import co.taltevio.hide.me.models.VpnServer;
import co.taltevio.hide.me.utils.AutoConnectUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.PingTimerTask;
import unnamed.ServerPingRunnable;
import unnamed.TimingListenerFactory;
import unnamed.UiRefreshRunnable;

public class PingService {

    /**
     * TimingEventListener always writes into this shared instance, so measurePing only finds times
     * when called on it.
     */
    public static PingService instance = new PingService();

    public List<VpnServer> serverList = new ArrayList<>();

    public boolean pingInProgress = false;
    public boolean pingLoaded = false;

    /**
     * Maps a host to milliseconds. It is concurrent because listener callbacks on the ping threads
     * write to it while measurePing reads and removes entries.
     */
    public Map<String, Long> pingTimes = new ConcurrentHashMap<>();

    public int pingCount = 0;

    /**
     * The factory attaches a timing listener to every call, and connects time out after 8 seconds.
     */
    public final OkHttpClient httpClient = NetworkClientModule.enableTLS12OnPreLollipop(new OkHttpClient.Builder()
            .eventListenerFactory(TimingEventListener.factory)
            .connectTimeout(8, TimeUnit.SECONDS));

    public static void postFragmentRefresh(PingService service, ServersMasterFragment fragment) {
        service.notifyFragmentOnUiThread(fragment);
    }

    public static int incrementPingCount(PingService service) {
        // Post-increment returns the count from before the increase.
        return service.pingCount++;
    }

    public static Map<String, Long> getPingTimes(PingService service) {
        return service.pingTimes;
    }

    public static long measureServerPing(PingService service, VpnServer server) throws IOException {
        return service.measurePing(server);
    }

    public static void startServerPingThreads(PingService service, List<VpnServer> servers, int interval, ServersMasterFragment fragment, Timer timer) {
        service.startPingThreads(servers, interval, fragment, timer);
    }

    public static int getPingCount(PingService service) {
        return service.pingCount;
    }

    public static void finishServerPing(PingService service, ServersMasterFragment fragment, Timer timer) {
        service.finishPing(fragment, timer);
    }

    /**
     * A top-level server (parentId 0) is matched against serverList ids; a child is matched
     * against the children of every top-level server. The method returns 0 when the list is empty
     * or no id matches.
     */
    public long getPing(VpnServer resultServer) {

        if (serverList == null || serverList.isEmpty()) {
            return 0;
        }

        if (resultServer.getParentId() == 0) {
            for (VpnServer server : serverList) {
                if (server.getId() == resultServer.getId()) {
                    return server.getPing();
                }
            }
        } else {
            for (VpnServer server : serverList) {
                if (server.getChildren() != null) {
                    for (VpnServer subServer : server.getChildren()) {
                        if (subServer.getId() == resultServer.getId()) {
                            return subServer.getPing();
                        }
                    }
                }
            }
        }

        return 0;
    }

    public List<VpnServer> getServerList() {
        return serverList;
    }

    public void setServerList(List<VpnServer> serverList) {

        // Copies pings from the current list onto the incoming servers, mutating them, before the
        // list is replaced by a copy.
        applyPings(serverList);

        // !!! this must be after pings are applied to be sure that old ones are not overwritten
        this.serverList = new ArrayList<>(serverList);
    }

    public void startPing(final ServersMasterFragment fragment) {

        // Nothing starts while the VPN is connected, without a connection, during a run already in
        // progress, or with no servers.
        if (HideMeApplication.isVpnConnected() ||
                !AutoConnectUtil.connectionAvailable() ||
                pingInProgress ||
                serverList == null ||
                serverList.isEmpty()
                ) {
            return;
        }

        pingInProgress = true;
        // Times and the counter are reset before the timer and the threads exist, so a run never
        // sees leftovers.
        pingTimes.clear();
        pingCount = 0;

        final Timer timer = new Timer();
        TimerTask timerTask = new PingTimerTask(this, fragment);
        // First tick after 2 s, then one every 2 s until finishPing cancels the timer.
        timer.schedule(timerTask, 2000, 2000);

        startPingThreads(serverList, 0, fragment, timer);
    }

    public final void startPingThreads(List<VpnServer> servers, int interval, final ServersMasterFragment fragment, final Timer timer) {

        final List<VpnServer> subMultiList = new ArrayList<>();

        for (VpnServer server : servers) {
            // Default, custom and unavailable servers are never pinged.
            if (server.isDefaultServer() || server.isCustomServer() || !server.isAvailable()) {
                continue;
            }

            subMultiList.add(server);
        }

        for (VpnServer server : subMultiList) {
            // Every thread gets the same filtered list, timer and fragment.
            new Thread(new ServerPingRunnable(this, server, fragment, timer, interval, subMultiList)).start();
        }
    }

    public final void finishPing(final ServersMasterFragment fragment, Timer timer) {
        // Setting pingLoaded is what lets applyPings copy pings later.
        timer.cancel();
        pingInProgress = false;
        pingLoaded = true;

        notifyFragmentOnUiThread(fragment);
    }

    public final void notifyFragmentOnUiThread(final ServersMasterFragment fragment) {
        // A detached fragment has no activity, so the refresh is dropped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new UiRefreshRunnable(this, fragment));
        }
    }

    /**
     * Per-call listener that times from TCP connect start to TLS handshake start.
     */
    public static class TimingEventListener extends EventListener {
        public static final EventListener.Factory factory = new TimingListenerFactory();

        public final long createdAt;
        public long connectStartTime = 0l;
        public long secureConnectStartTime = 0l;

        public TimingEventListener(long createdAt) {
            this.createdAt = createdAt;
        }

        @Override public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            connectStartTime = System.currentTimeMillis();
        }

        @Override public void secureConnectStart(Call call) {
            secureConnectStartTime = System.currentTimeMillis();

            // A time is stored only when both marks are set and the TLS mark is later. It is keyed
            // by host, so two calls to the same host at once overwrite each other.
            if (call != null && call.request() != null && call.request().url() != null && call.request().url().host() != null && connectStartTime > 0l && secureConnectStartTime > 0l && secureConnectStartTime > connectStartTime) {
                String host = call.request().url().host();
                long ping = (secureConnectStartTime - connectStartTime);

                PingService.getPingTimes(PingService.instance).put(host, ping);
            }
        }
    }

    public final long measurePing(VpnServer server) throws IOException {

        Request request = new Request.Builder().
                url("https://" + server.getHostname()).
                build();

        Response response;
        long realPing = 0;

        // Three rounds; the first is discarded and the other two are averaged. Example: rounds of
        // 120, 40 and 44 ms give (40+44)/2 = 42. A round with no stored time adds nothing, but the
        // divisor stays 2.
        for (int i=0; i<3; i++) {
            response = httpClient.newCall(request).execute();

            if (response == null || response.request() == null || response.request().url() == null || response.request().url().host() == null) {
                continue;
            }

            Long storedPing = pingTimes.get(response.request().url().host());
            if (storedPing == null) {
                continue;
            }

            long ping = storedPing;

            if (i > 0 && ping > 0) {
                realPing += ping;
            }

            // The entry is removed so the next round cannot read this round's time.
            pingTimes.remove(response.request().url().host());

            response.close();
        }

        // Long division truncates, so 85/2 gives 42.
        return realPing/2l;
    }

    public final void applyPings(List<VpnServer> servers) {

        // Pings are applied only after one finished run and while an old list exists.
        if (serverList == null || serverList.isEmpty() || !pingLoaded) {
            return;
        }

        for (VpnServer server : servers) {

            server.setPing(getPing(server));

            if (server.getChildren() != null && !server.getChildren().isEmpty()) {
                // Children are handled recursively; getPing picks the lookup by each server's
                // parentId.
                applyPings(server.getChildren());
            }
        }
    }
}
