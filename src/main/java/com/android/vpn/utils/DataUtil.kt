/*
 * Reads and writes app settings and session state through the Preferences key-value helper, so
 * each getter returns what its matching setter last saved or else its default. saveCombo also
 * stamps a wall-clock time, and shouldRefreshEndpoints later measures against it. Some reads have
 * side effects: shouldShowNotice clears its flag, getDeviceIdentifier may create and save a new
 * token, and appRunning refreshes the connection notification after saving. Remembered networks
 * are kept as Gson JSON, and the disconnect time is kept as an ISO string.
 */
package com.android.vpn.utils

import android.os.SystemClock
import android.text.TextUtils
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.models.ConnectionNotification
import com.android.vpn.models.VpnServer
import com.android.vpn.models.wrappers.NetworkWrapper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.UUID
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

object DataUtil {

    private const val ERROR_CONNECTION_ID = "error_connection_id"
    private const val DISMISSED_CONNECTION_ID = "dismissed_connection_id"
    /**
     * The two unset defaults differ, -2 here and -1 for errorConnectionId, so the pair never
     * compares equal before anything is saved.
     */
    var dismissedErrorConnectionId: Long
        get() = Preferences.get(DISMISSED_CONNECTION_ID, -2L)
        set(id) = Preferences.save(DISMISSED_CONNECTION_ID, id)

    var errorConnectionId: Long
        get() = Preferences.get(ERROR_CONNECTION_ID, -1L)
        set(id) = Preferences.save(ERROR_CONNECTION_ID, id)

    private const val CONNECTION_NOTIFICATION = "CONNECTION NOTIFICATION"
    fun getConnectionNotification(): ConnectionNotification {
        // The stored ordinal indexes values() directly. With nothing saved it yields the first
        // constant, and reordering the enum changes which constant a saved number maps to.
        return ConnectionNotification.values()[Preferences.get(CONNECTION_NOTIFICATION, 0)]
    }

    fun saveConnectionNotification(cn: ConnectionNotification) {
        Preferences.save(CONNECTION_NOTIFICATION, cn.ordinal)
    }

    /**
     * showReconnectMessage reads this same key and returns true until this stores false.
     */
    internal fun disableReconnectMessage() {
        Preferences.save("show reconnect msg", false)
    }

    var baseIp: String
        get() = Preferences.get("base_url_ip", "https://api.vpn-service.example/")
        set(baseUrl) = Preferences.save("base_url_ip", baseUrl)

    var baseUrl: String
        get() = Preferences.get("base_url", "https://api.vpn-service.example/")
        set(baseUrl) = Preferences.save("base_url", baseUrl)

    private const val COMBO = "COMBO_STRING"
    private const val COMBO_DATE = "COMBO_DATE"
    private const val CACHED_COMBO_TIME = "COMBO_CACHE_TIME"
    private const val COMBO_API = "COMBO_API"

    val comboString: String? get() {
        return Preferences.get(COMBO)
    }

    val comboDate: String? get() {
        return Preferences.get(COMBO_DATE)
    }

    fun getComboAPI(): String? {
        return Preferences.get(COMBO_API)
    }

    fun saveCombo(combo: String?, date: String, url: String) {
        // trim with it <= ' ' strips spaces and control characters from both ends, and a null
        // combo stays null.
        Preferences.save(COMBO, combo?.trim { it <= ' ' })
        Preferences.save(COMBO_DATE, date)
        // shouldRefreshEndpoints measures the cache age from this timestamp.
        Preferences.save(CACHED_COMBO_TIME, System.currentTimeMillis())
        Preferences.save(COMBO_API, url)
    }

    // Endpoints are refreshed once the cached combo is at least a day old
    fun shouldRefreshEndpoints(): Boolean {
        val lastCachedTime = Preferences.get(CACHED_COMBO_TIME, 0L)
        val diff = (System.currentTimeMillis() - lastCachedTime) / 1000
        val seconds = 60
        // Integer division by 60, 60 and 24 turns seconds into whole days: 86,399 s gives 0 days
        // (false) and 86,400 s gives 1 (true). With no saved time the default 0 makes the age very
        // large, so it returns true.
        return diff / seconds / seconds / 24 >= 1L
    }

    fun showSuccessNotice(show: Boolean) {
        Preferences.save("Show success notice", show)
    }

    fun shouldShowNotice(): Boolean {
        // Reading clears the flag, so each showSuccessNotice(true) makes this return true only
        // once.
        val get = Preferences.get("Show success notice", false)
        Preferences.clear("Show success notice")
        return get
    }

    fun showReconnectMessage(): Boolean {
        return Preferences.get("show reconnect msg", true)
    }

    fun getDefaultVpnServer(): VpnServer {
        val defaultFlag = "default_flag"
        val selectedServerId = Preferences.get("SELECTED_SERVER_ID", -1)
        // Name and bestLocation both read SELECTED_SERVER and differ only in their fallback
        // string, so once a server name is saved they hold the same value.
        val selectedServerName = Preferences.get("SELECTED_SERVER", MyApplication.get().getString(R.string.Network_DefaultSelection))
        val flagUrl = Preferences.get("SELECTED_SERVER_COUNTRY_CODE", defaultFlag)
        val bestLocation = Preferences.get("SELECTED_SERVER", MyApplication.get().getString(R.string.BestLocation))
        return VpnServer(selectedServerId, selectedServerName, flagUrl, bestLocation)
    }

    fun getDeviceIdentifier(generateNew: Boolean): String {
        var identifier = Preferences.get("DEVICE_IDENTIFIER", "")
        // A new token replaces the stored one when asked for or when none is stored yet. Otherwise
        // the saved identifier is reused across calls.
        if (generateNew || TextUtils.isEmpty(identifier)) {
            identifier = generateRandomToken()
            Preferences.save("DEVICE_IDENTIFIER", identifier)
        }
        AppLogger.i("DataUtil", "Device identifier: $identifier")
        return identifier
    }

    // Builds a 128 character token from dash-less random UUIDs
    fun generateRandomToken(): String {
        var token = ""
        while (token.length < 128) {
            val uuid = UUID.randomUUID().toString()
            val identifier = uuid.replace("-", "")
            // Each dash-less UUID gives 32 hex characters, so four passes fill the token: 32, 64,
            // 96, 128. The min calls cap each piece and the total at 128.
            val substring = identifier.substring(0, Math.min(identifier.length, 128 - token.length))
            token += substring
            token = token.substring(0, Math.min(token.length, 128))
        }
        return token
    }

    private const val LAST_DISCONNECT_TIME_EVENT = "Disconnect time"
    internal fun saveDisconnectTimeEvent(dateTime: DateTime) {
        val formatter = ISODateTimeFormat.dateTime()
        // getLastDisconnectTimeEvent parses with the same ISO formatter, so the saved string
        // round-trips to a DateTime.
        Preferences.save(LAST_DISCONNECT_TIME_EVENT, dateTime.toString(formatter))
    }

    internal fun getLastDisconnectTimeEvent(): DateTime? {
        val formatter = ISODateTimeFormat.dateTime()
        val lastDisconnectTime = Preferences.get(LAST_DISCONNECT_TIME_EVENT, "")
        // An empty or unset value yields null instead of a parse attempt.
        return if (!TextUtils.isEmpty(lastDisconnectTime)) {
            formatter.parseDateTime(lastDisconnectTime)
        } else null
    }

    fun appRunning(running: Boolean) {
        Preferences.save("App running", running)
        // The notification is refreshed after saving so it sees the new running flag, and
        // isAppRunning reads true when nothing is saved.
        NotificationUtil.createOrUpdatedConnectionNotification()
    }

    internal val isAppRunning: Boolean
        get() = Preferences.get("App running", true)

    fun startVPNSessionTime() {
        // elapsedRealtime counts from boot and ignores wall-clock changes, and start and reset
        // store the same value.
        Preferences.save("VPN_session_time", SystemClock.elapsedRealtime())
    }

    fun resetVPNSessionTime() {
        Preferences.save("VPN_session_time", SystemClock.elapsedRealtime())
    }

    fun getVPNSessionTime(): Long {
        // With nothing saved, the fallback is the current elapsed time, so a caller subtracting it
        // from now gets about zero.
        return Preferences.get("VPN_session_time", SystemClock.elapsedRealtime())
    }

    fun getSelectedNetworks(): ArrayList<NetworkWrapper> {
        val gson = Gson()
        val json = Preferences.get("REMEMBERED_NETWORKS")
        // The anonymous TypeToken subclass keeps the generic element type that Gson needs to build
        // NetworkWrapper objects.
        val type = object : TypeToken<ArrayList<NetworkWrapper>>() {
        }.type
        var networks: ArrayList<NetworkWrapper>? = gson.fromJson<ArrayList<NetworkWrapper>>(json, type)
        // Gson returns null for null or empty JSON input, and that becomes an empty list here.
        if (networks == null) {
            networks = ArrayList()
        }
        return networks
    }

    fun setSelectedNetworks(networks: List<NetworkWrapper>) {
        val gson = Gson()
        val json = gson.toJson(networks)
        Preferences.save("REMEMBERED_NETWORKS", json)
    }

    fun resetErrorIds() {
        // After this, both id getters return their defaults again.
        Preferences.clear(ERROR_CONNECTION_ID, DISMISSED_CONNECTION_ID)
    }
}
