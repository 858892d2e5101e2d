/*
 * Stateless helpers for a VPN client, gathered in one object: picking the nearest usable server,
 * locale and number formatting, HTTP log lines, listing local IPv4 ranges, reading assets and
 * fonts, showing error dialogs and refreshing home-screen widgets. getClosestServer reads the
 * shared server list and geo-IP data held by the view models and writes its choice back into
 * AppState's multihop entries. The shared formatter in format is built once by createFormat and
 * used by getRepresentationTraffic.
 */
package com.android.vpn.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.location.Location
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.models.VpnServer
import com.android.vpn.models.responses.GeoIpResponse
import com.android.vpn.repositories.PingRepository
import com.android.vpn.viewmodels.GeoIPViewModel
import com.android.vpn.viewmodels.ServersViewModel
import com.android.vpn.widgets.ConnectionToggleWidgetProvider
import com.android.vpn.widgets.ConnectionToggleWithSettingsWidgetProvider
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.text.NumberFormat
import java.util.Enumeration
import java.util.Locale
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation
import retrofit2.http.Path

object AppUtil {

    /**
     * Built once when the object is first used; being an internal var, other code in the module
     * can swap it, and getRepresentationTraffic picks up the change.
     */
    internal var format = createFormat()

    /**
     * Distance in metres from Location.distanceBetween, which writes it into results[0]. Any
     * missing coordinate gives Float.MAX_VALUE, which can never pass the strict less-than test in
     * getClosestServer, so such servers are never chosen.
     */
    @Suppress("unused")
    fun getDistance(server: VpnServer, geoIP: GeoIpResponse?): Float {
        val lat1 = server.geo?.latitude
        val lon1 = server.geo?.longitude

        val lat2 = geoIP?.latitude
        val lon2 = geoIP?.longitude

        return if (lat1 == null || lon1 == null || lat2 == null || lon2 == null) {
            Float.MAX_VALUE
        } else {
            val results = FloatArray(2)
            Location.distanceBetween(lat1, lon1, lat2, lon2, results)
            results[0]
        }
    }

    /**
     * The English locale keeps the decimal separator a dot on any device, and the fraction is
     * capped at one digit, so 1536 / 1024f = 1.5 prints as "1.5".
     */
    @Suppress("unused")
    fun createFormat(): NumberFormat {
        val format = NumberFormat.getInstance(Locale("en"))
        format.maximumFractionDigits = 1
        return format
    }

    /**
     * "pt_BR" splits into language "pt" and country "BR"; a tag with no underscore becomes a
     * language-only locale. Both the JVM default and the given resources are updated.
     */
    @Suppress("unused")
    fun changeLocale(lang: String, resources: Resources) {
        val locale =
            if (lang.contains("_")) {
                val t = lang.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                Locale(t[0], t[1])
            } else {
                Locale(lang)
            }

        Locale.setDefault(locale)
        val config = Configuration()
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    /**
     * Returns null without scanning when there are no servers, or unless geo-IP data says
     * isConnected == false; a null isConnected also stops it.
     */
    fun getClosestServer(checkPing: Boolean = false): VpnServer? {
        val servers = ServersViewModel.servers.value
        val geoIP = GeoIPViewModel.data.value ?: GeoIpResponse()
        var bestServer: VpnServer? = null

        if (servers.isNullOrEmpty() || geoIP.isConnected != false) return bestServer

        var bestDistance = Float.MAX_VALUE

        // Servers that are unavailable, stream-only or marked noBest are skipped; for users who
        // can use multihop, a server that skips either the entry or the exit hop is skipped too.
        servers.forEach { server ->
            if (
                server.isAvailable &&
                !server.isStream &&
                (!AppState.user.canUseMultihop ||
                    (!server.skipMultihopIn && !server.skipMultihopOut)) &&
                !server.noBest
            ) {
                // The strict comparison keeps the first server found on a tie. With checkPing, a
                // nearer server wins only if pingServer, given 3000, returns under 2000; an
                // exception just leaves the current best in place.
                var serverDistance = getDistance(server, geoIP)
                if (serverDistance < bestDistance) {
                    if (checkPing) {
                        try {
                            if (PingRepository.instance.pingServer(server, 3000) < 2000) {
                                bestDistance = serverDistance
                                bestServer = server
                            }
                        } catch (_: Exception) {}
                    } else {
                        bestDistance = serverDistance
                        bestServer = server
                    }
                }

                // Children share the same running best distance, so a child can replace its parent
                // or any earlier server. They are checked whether or not the parent won.
                server.children?.forEach {
                    serverDistance = getDistance(it, geoIP)
                    if (serverDistance < bestDistance) {
                        if (checkPing) {
                            try {
                                if (PingRepository.instance.pingServer(it, 3000) < 2000) {
                                    bestDistance = serverDistance
                                    bestServer = it
                                }
                            } catch (_: Exception) {}
                        } else {
                            bestDistance = serverDistance
                            bestServer = it
                        }
                    }
                }
            }
        }

        // Multihop entries whose entry or exit id is -1 are filled with the chosen hostname. If no
        // server was chosen they keep their old hostname. The list is saved on every call that
        // gets past the early return.
        val bestIps = AppState.multihop
        bestIps.forEach { server ->
            if (server.entryId != null && server.entryId == -1) {
                server.hostname = bestServer?.hostname ?: server.hostname
            }
            if (server.exitServer != null && server.exitServer!!.id == -1) {
                server.exitServer?.hostname = bestServer?.hostname ?: server.exitServer?.hostname
            }
        }
        AppState.saveMultihop(bestIps)

        return bestServer
    }

    @Suppress("unused")
    fun getInterceptorResponse(
        request: Request,
        response: Response,
        elapsedNanos: Long,
    ): String =
        try {
            val invocation = request.tag(Invocation::class.java)

            val method = invocation?.method()
            val logAnnotation = method?.getAnnotation(APIUtil.LogRequest::class.java)

            val params: MutableList<Any?> = mutableListOf()
            if (
                logAnnotation != null &&
                    logAnnotation.showParams &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ) {
                val ps = invocation!!.method().parameters ?: emptyArray()
                val args = invocation.arguments()

                for (i in ps.indices) {
                    if (ps[i].getAnnotation(Path::class.java) != null && args != null)
                        params.add(args[i])
                }
            }

            "Response{" +
                "protocol=" +
                response.protocol +
                ", code=" +
                response.code +
                ", method=" +
                request.method +
                ", route=" +
                (logAnnotation?.route ?: "UNKNOWN") +
                ", rt=" +
                (elapsedNanos / 1e6).toInt() +
                "ms" +
                ", arguments=" +
                params +
                '}'
        } catch (_: Exception) {
            "UNKNOWN"
        }

    @Throws(SocketException::class)
    fun getLocalIPs(): String? {
        var ips = ""
        val en: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
        en.iterator().forEach { intf ->
            check(intf.displayName != null && !intf.displayName.equals("lo")) { return@forEach }
            check(
                !(intf.displayName.startsWith("tun") ||
                    intf.displayName.startsWith("rmnet") ||
                    intf.displayName.startsWith("ipsec") ||
                    intf.displayName.startsWith("wg"))
            ) {
                return@forEach
            }
            // let runs even when interfaceAddresses is null, so the check inside handles both null
            // and empty lists.
            intf.interfaceAddresses?.toList().let {
                check(!it.isNullOrEmpty()) { return@forEach }

                for (addr in it) {
                    val inetAddress = addr.address

                    // IPv6 addresses are ignored.
                    if (inetAddress is Inet4Address && inetAddress.hostAddress != null) {
                        val range =
                            String.format(
                                Locale.ENGLISH,
                                "%s/%d",
                                inetAddress.hostAddress,
                                addr.networkPrefixLength,
                            )
                        ips = "$ips $range"
                    }
                }
            }
        }
        val result = ips.trim()
        return if (result.isEmpty()) null else result
    }

    /**
     * value is in MB and is shown as is below 1024; from 1024 up it is divided into GB with one
     * decimal, so 1536 shows 1.5 with the GB suffix.
     */
    fun getRepresentationTraffic(context: Context, value: Int): String {
        return if (value < 1024)
            String.format(
                "%s%s",
                value,
                context.getString(R.string.TrafficRuler_MB),
            )
        else
            String.format(
                "%s%s",
                format.format(value / 1024f),
                context.getString(R.string.TrafficRuler_GB),
            )
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    @Suppress("unused")
    fun getVersion(context: Context): String {
        var version: String
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            version = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            version = ""
            e.printStackTrace()
        }
        return version
    }

    /**
     * The whole name must be 1 to 253 characters, with an optional trailing dot, and hold at least
     * two labels. Each label is 1 to 63 letters, digits, hyphens or underscores, and may not start
     * or end with a hyphen. An underscore is accepted only as a label's first character.
     */
    fun isValidDNSName(dnsName: String): Boolean =
        "^(?=.{1,253}\\.?$)(?:(?!-|[^.]+_)[A-Za-z0-9-_]{1,63}(?<!-)(?:\\.|$)){2,}$".toRegex().matches(dnsName)

    /**
     * Line breaks are dropped, because lines are appended without separators. A null filename or
     * any read error returns null, since the !! throw is caught like any other exception.
     */
    fun readFromAssets(context: Context, filename: String?): String? {
        var st: String? = null
        try {
            val `is` = context.assets.open(filename!!)
            val r = BufferedReader(InputStreamReader(`is`))
            val total = StringBuilder()
            var line: String?
            while (r.readLine().also { line = it } != null) total.append(line)
            r.close()
            st = total.toString()
        } catch (_: Exception) {
        }
        return st
    }

    /**
     * The file name comes from the AppButton fontName attribute and is loaded from assets/fonts/.
     * If the attribute is missing or loading fails, the error is logged and null is passed as the
     * typeface. The TypedArray is recycled after use.
     */
    @Suppress("unused")
    fun setCustomFont(view: TextView, context: Context, attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AppButton)
        val customFont = a.getString(R.styleable.AppButton_fontName)
        var tf: Typeface? = null
        try {
            tf = Typeface.createFromAsset(context.assets, "fonts/${customFont!!}")
        } catch (e: Exception) {
            Log.e("", "Unable to load typeface: ${e.message}")
        }
        view.typeface = tf
        a.recycle()
    }

    fun showError(msg: String) {
        val activity: Activity? = MyApplication.topActivity?.get()

        // The message is dropped when no live activity is available to host the dialog. The
        // WireGuard wrapper also calls this from worker threads, so the dialog is built on the
        // activity's UI thread.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            activity.runOnUiThread {
                // The dialog is titled with the app name, and its only button dismisses it.
                AlertDialog.Builder(activity)
                    .setTitle(MyApplication.get().getString(R.string.app_name))
                    .setMessage(msg)
                    .setCancelable(true)
                    .setPositiveButton(
                        MyApplication.get().getString(R.string.Common_OK)
                    ) { di: DialogInterface, id: Int ->
                        di.dismiss()
                    }
                    .show()
            }
        }
    }

    /**
     * Sends one explicit broadcast to each widget provider class, with action "refresh_action" and
     * the connection state in the "isVpnConnected" extra. A provider reacts only if it handles
     * that action.
     */
    fun updateWidgets(isVpnConnected: Boolean) {
        listOf(
                ConnectionToggleWidgetProvider::class.java,
                ConnectionToggleWithSettingsWidgetProvider::class.java,
            )
            .forEach {
                val intent = Intent(MyApplication.get(), it)
                intent.putExtra("isVpnConnected", isVpnConnected)
                intent.action = "refresh_action"
                MyApplication.get().sendBroadcast(intent)
            }
    }

    /**
     * InetAddress.getByName parses IP literals directly but may do a DNS lookup for a hostname.
     * Any failure counts as not IPv6.
     */
    fun isIPv6(ip: String) =
        try {
            InetAddress.getByName(ip) is Inet6Address
        } catch (_: Exception) {
            false
        }

    /**
     * True for the large and xlarge screen-size buckets.
     */
    fun isTablet(context: Context) =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
}
