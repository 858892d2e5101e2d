/*
 * Measures latency to VPN servers by timing TCP connection attempts on background threads, stores
 * each result in the server's ping field, and refreshes a servers fragment while the run is
 * active. startPing needs the VPN to be disconnected, a connection to be available and no run to
 * be active. It then refreshes network settings through EndpointsManager and calls beginPing
 * however that call ends. beginPing starts a render timer and hands the list to pingServerList,
 * which recurses into child lists. finishPing stops the timer and marks results as loaded, so
 * getPing and mapPingIfNecessary can copy values onto a newer server list.
 */
package com.android.vpn.repositories

import android.os.SystemClock
import com.android.vpn.MyApplication
import com.android.vpn.fragments.ServersMasterFragment
import com.android.vpn.models.VpnServer
import com.android.vpn.onlineCheck.EndpointsManager
import com.android.vpn.utils.AppScope
import com.android.vpn.utils.AutoConnectUtil
import com.android.vpn.viewmodels.ServersViewModel
import java.io.IOException
import java.net.ConnectException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class PingRepository {
    var pingInProgress = false
    var pingLoaded = false
    /**
     * Counts top-level servers whose ping attempt has ended, whether it succeeded or threw;
     * completion is reached when it equals the size of the filtered top-level list.
     */
    private var pingCount = 0

    private fun beginPing(fragment: ServersMasterFragment) {
        val servers: List<VpnServer>? = ServersViewModel.servers.value
        if (servers.isNullOrEmpty()) {
            return
        }
        pingInProgress = true
        pingCount = 0

        // Refreshes the UI every 2000 ms, starting 2000 ms after scheduling, so partial results
        // appear while threads are still running; the direct call below shows the in-progress
        // state at once.
        val pingRenderTimer = Timer()
        pingRenderTimer.schedule(object : TimerTask() {
            override fun run() {
                notifyUi(fragment)
            }
        }, 2000, 2000)

        notifyUi(fragment)

        pingServerList(servers, 0, fragment, pingRenderTimer)
    }

    private fun finishPing(fragment: ServersMasterFragment, pingRenderTimer: Timer) {
        pingRenderTimer.cancel()
        pingInProgress = false
        pingLoaded = true
        notifyUi(fragment)
    }

    private fun pingServerList(servers: List<VpnServer>, level: Int, fragment: ServersMasterFragment, pingRenderTimer: Timer) {
        val pingServers = ArrayList<VpnServer>()
        for (server in servers) {
            // do not ping custom and default servers
            // do not ping unavailable servers
            // do not ping stream servers
            if (server.isDefaultServer || server.isCustomServer || !server.isAvailable ||
                server.isStream || server.noPing
            ) {
                continue
            }
            pingServers.add(server)
        }
        if (pingServers.isEmpty()) {
            finishPing(fragment, pingRenderTimer)
            return
        }
        // One thread pings its list in order, and each child list gets its own thread started from
        // inside it, so child pings overlap with the remaining top-level pings.
        Thread {
            for (server in pingServers) {
                try {
                    // pingServer either returns milliseconds or throws; on a throw the server
                    // keeps its previous ping and its children are not pinged in this run.
                    server.ping = pingServer(server)
                    val children = server.children
                    if (!children.isNullOrEmpty()) {
                        pingServerList(children, 1, fragment, pingRenderTimer)
                    }
                    // only the top level run counts towards completion
                    if (level == 0 && ++pingCount == pingServers.size) {
                        finishPing(fragment, pingRenderTimer)
                    }
                } catch (e: Exception) {
                    if (level == 0 && ++pingCount == pingServers.size) {
                        finishPing(fragment, pingRenderTimer)
                    }
                }
            }
        }.start()
    }

    /**
     * Finds the server by id in the current list, among root entries when parentId is 0, otherwise
     * among each root's children, and returns 0 when the list is empty or nothing matches.
     */
    fun getPing(server: VpnServer): Long {
        val servers: List<VpnServer>? = ServersViewModel.servers.value
        var ping: Long = 0
        if (!servers.isNullOrEmpty()) {
            if (server.parentId == 0) {
                for (rootServer in servers) {
                    if (rootServer.id == server.id) {
                        ping = rootServer.ping
                        break
                    }
                }
            } else {
                for (rootServer in servers) {
                    val children = rootServer.children ?: continue
                    for (childServer in children) {
                        if (childServer.id == server.id) {
                            return childServer.ping
                        }
                    }
                }
            }
        }
        return ping
    }

    fun startPing(fragment: ServersMasterFragment) {
        if (MyApplication.isVpnConnected ||
            !AutoConnectUtil.connectionAvailable() ||
            pingInProgress
        ) {
            return
        }
        EndpointsManager.instance.getNetworkSettings(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                beginPing(fragment)
            }

            override fun onResponse(call: Call, response: Response) {
                beginPing(fragment)
            }
        })
    }

    @Throws(IOException::class)
    fun pingServer(server: VpnServer, timeoutMs: Int = 5000): Long {
        val socket = Socket()
        val ip = InetAddress.getByName(server.hostname)
        val start: Long = SystemClock.elapsedRealtime()

        try {
            socket.connect(InetSocketAddress(ip.hostAddress, 8443), timeoutMs)
            socket.close()
            throw IOException()
        } catch (e: ConnectException) {
            // connection refused in this context means that network responded
            return SystemClock.elapsedRealtime() - start
        }
    }

    /**
     * Does nothing until a run has finished and the current list is non-empty; it then copies
     * pings by id onto the new list and its children, and servers not found there get 0.
     */
    fun mapPingIfNecessary(newServerList: List<VpnServer>){
        val servers: List<VpnServer>? = ServersViewModel.servers.value
        if (!servers.isNullOrEmpty() && pingLoaded) {
            for (newServer in newServerList){
                newServer.ping = getPing(newServer)
                val children = newServer.children
                if (!children.isNullOrEmpty()) {
                    mapPingIfNecessary(children)
                }
            }
        }
    }

    /**
     * Timer and ping threads run in the background, so the update is posted to the main dispatcher
     * and skipped once the fragment is detached.
     */
    private fun notifyUi(fragment: ServersMasterFragment) {
        AppScope.get().launch(Dispatchers.Main) {
            if (!fragment.isDetached) {
                fragment.updateUI()
            }
        }
    }

    companion object {
        val instance = PingRepository()
    }
}
