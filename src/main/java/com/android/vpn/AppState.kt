/*
 * Holds the app's settings and session data in one singleton backed by `Preferences`. Most values
 * are read straight from a key, falling back to a default when the read gives null. Server, quick
 * server, user, configuration, bandwidth, inbox, black list, shown message ids and favorites are
 * also cached in private fields. Their getters load the cache lazily from stored JSON or string
 * sets on first read. Save methods write through the cache, and clear methods null it and remove
 * the keys. Server choice flows from `vpnServer` through the quick server, the selected server and
 * `bestLocation`, which fills `closestServer` from `AppUtil`. `save(ConfigurationResponse?)` also
 * derives the subscription, the default hostname and the automatic protocol.
 */
package com.android.vpn

import android.annotation.SuppressLint
import android.os.Build
import com.android.billingclient.api.Purchase
import com.android.vpn.models.AppearanceState
import com.android.vpn.models.AutoConnectMode
import com.android.vpn.models.AutoConnectOption
import com.android.vpn.models.Language
import com.android.vpn.models.ProtocolType
import com.android.vpn.models.RateState
import com.android.vpn.models.VPNTunnelInternetProtocol
import com.android.vpn.models.VpnServer
import com.android.vpn.models.responses.BandwidthResponse
import com.android.vpn.models.responses.ConfigurationResponse
import com.android.vpn.models.responses.MessageResponse
import com.android.vpn.models.responses.UserResponse
import com.android.vpn.models.wrappers.DNSFilterWrapper
import com.android.vpn.models.wrappers.InAppSubscription
import com.android.vpn.models.wrappers.SubscriptionDefaultData
import com.android.vpn.repositories.PingRepository
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.AppScope
import com.android.vpn.utils.AppUtil
import com.android.vpn.utils.BuildUtil
import com.android.vpn.utils.CryptUtil
import com.android.vpn.utils.DataUtil
import com.android.vpn.utils.LanguageUtil
import com.android.vpn.utils.LogUtil
import com.android.vpn.utils.Preferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AppState {

    /**
     * Cache for the selected server, filled by the `server` getter or `save(VpnServer)` and nulled
     * by `clearServer`.
     */
    private var _server: VpnServer? = null
    /**
     * Cache for the quick server; `vpnServer` reads this field directly, so a quick server that is
     * only in `Preferences` counts only after `quickServer` or `saveQuickServer` has filled it.
     */
    private var _quickServer: VpnServer? = null
    private var _user: UserResponse? = null
    private var _configuration: ConfigurationResponse? = null
    private var _bandwidth: BandwidthResponse? = null
    private var _inbox: ArrayList<MessageResponse>? = null
    /**
     * `saveBlackList` and `saveShownMessageIds` null these caches instead of keeping the passed
     * set, so the next read reloads a fresh copy from `Preferences`.
     */
    private var _shownMessageIds: HashSet<String>? = null
    private var _blackList: HashSet<String>? = null
    /**
     * Parsed favorite ids; set to null whenever the FAVORITES set changes, so `getFavoriteIds`
     * parses it again.
     */
    private var favoriteIds: List<Int>? = null
    /**
     * Only this object writes it: `checkBestLocation`, `bestLocation` and
     * `isClosestServerMultihop` fill it, and `clearUserData` nulls it.
     */
    var closestServer: VpnServer? = null
        private set
    /**
     * Filled only by `saveSubscription` with a non-null value; the `subscription` getter reads
     * this field but never stores into it.
     */
    private var _subscription: InAppSubscription? = null

    /**
     * Used as the CONNECTION_PROTOCOL default when nothing is stored.
     */
    private val defaultProtocol = ProtocolType.AUTOMATIC

    /**
     * Shared by most JSON reads and writes here; `getCustomServers`, `multihop`,
     * `saveCustomServers` and `saveMultihop` build their own `Gson` instead.
     */
    internal var gson: Gson = GsonBuilder().create()

    /**
     * Toggles the server's id, stored as a string, in a copy of the FAVORITES set and saves the
     * copy. Example: stored {"3","7"} with server id 7 becomes {"3"}, and id 9 would give
     * {"3","7","9"}.
     */
    fun addRemoveFavorite(server: VpnServer) {
        favoriteIds = null
        val ids = HashSet(Preferences.getSet("FAVORITES", HashSet()))
        val id = server.id.toString()
        if (ids.contains(id)) {
            ids.remove(id)
        } else {
            ids.add(id)
        }
        Preferences.saveSet("FAVORITES", ids)
    }

    fun allowLocalNetwork(checked: Boolean) {
        Preferences.save("LOCAL_NETWORK", checked)
    }

    fun autoLockEnabled(): Boolean {
        return Preferences.get("ENABLE_AUTO_LOCK", true)
    }

    /**
     * Returns at once; the work runs on the IO dispatcher in `AppScope`. With a known closest
     * server and no VPN connection, it pings that server with 3000 as the timeout argument. A
     * result above 2000, or any exception, triggers a fresh `getClosestServer(true)`. With a known
     * server while connected, nothing changes. With no server, it looks one up, passing true only
     * when the VPN is down.
     */
    fun checkBestLocation() {
        AppScope.get().launch(Dispatchers.IO) {
            if (closestServer != null) {
                if (!MyApplication.isVpnConnected) {
                    try {
                        if (PingRepository.instance
                                .pingServer(closestServer!!, 3000) > 2000
                        ) {
                            closestServer = AppUtil.getClosestServer(true)
                        }
                    } catch (e: Exception) {
                        closestServer = AppUtil.getClosestServer(true)
                    }
                }
            } else {
                closestServer = AppUtil.getClosestServer(MyApplication.isVpnConnected.not())
            }
        }
    }

    /**
     * Stores the raw purchase JSON so the `acknowledgingPurchase` getter can rebuild it;
     * `clearAcknowledgingPurchase` removes it.
     */
    fun acknowledgingPurchase(purchase: Purchase) {
        Preferences.save("ACKNOWLEDGING_PURCHASE", purchase.originalJson)
    }

    fun clearAcknowledgingPurchase() {
        Preferences.clear("ACKNOWLEDGING_PURCHASE")
    }

    /**
     * Leaves the cached `_user` alone, so `getUserName` can still fall back to its username after
     * this call.
     */
    fun clearAuth() {
        Preferences.clear(
            "user login token",
            "user login name",
            "user login password"
        )
    }

    fun clearBlackList() {
        _blackList = null
        Preferences.clear("BLACK_LIST")
    }

    /**
     * Besides the listed keys, removes one option key per `AutoConnectMode`. Each is named by the
     * mode's `toString`, the same key that `getAutoOption` and `save(mode, option)` use.
     */
    fun clearConnectionParams() {
        Preferences.clear(
            "PORT", "RANDOM_PORT", "AUTO_CONNECT",
            "AUTOMATIC_PROTOCOL", "REMEMBERED_NETWORKS"
        )
        for (autoConnectMode in AutoConnectMode.values()) {
            Preferences.clear(autoConnectMode.toString())
        }
    }

    fun clearFavorites() {
        favoriteIds = null
        Preferences.clear("FAVORITES")
    }

    fun clearMessagesData() {
        _shownMessageIds = null
        _inbox = null
        Preferences.clear("SHOWN_MESSAGE_IDS", "INBOX")
    }

    fun clearServer() {
        _server = null
        Preferences.clear("SERVER")
    }

    /**
     * Removes the set that `skipVersion` writes and `isAppVersionSkipped` reads.
     */
    fun clearSkippedVersions() {
        favoriteIds = null
        Preferences.clear("SKIPPED_APP_VERSIONS")
    }

    fun clearSubmittingPurchase() {
        Preferences.clear("SUBMITTING_PURCHASE")
    }

    /**
     * Dropping the caches and `closestServer` makes the next `user`, `configuration` and
     * `bandwidth` reads return defaults, and makes `bestLocation` look up a server again. The
     * selected server, quick server and inbox are kept.
     */
    fun clearUserData() {
        _user = null
        _configuration = null
        _bandwidth = null
        closestServer = null
        Preferences.clear(
            "USER",
            "CONFIGURATION",
            "BANDWIDTH",
            "default_vpn_hostname",
            "DNS_LIST",
            "USE_CUSTOM_DNS",
            "user type",
            "Previous user type",
            "EXPIRATION_DATE",
            "can connect",
            "user uuid"
        )
    }

    /**
     * Rebuilds the purchase with an empty signature. A null read makes `json!!` throw, and that
     * exception, like any thrown by the `Purchase` constructor, is caught and turned into null.
     */
    val acknowledgingPurchase: Purchase?
        get() {
            val json = Preferences.get("ACKNOWLEDGING_PURCHASE")
            return try {
                Purchase(json!!, "")
            } catch (e: Exception) {
                null
            }
        }

    fun getAccessToken(): String? {
        return Preferences.get("WIREGUARD_ACCESS_TOKEN")
    }

    /**
     * With nothing stored this gives SYSTEM; a stored name outside `AppearanceState` makes
     * `valueOf` throw `IllegalArgumentException`.
     */
    val appearance: AppearanceState get() {
        return AppearanceState.valueOf(Preferences.get("APPEARANCE") ?: AppearanceState.SYSTEM.name)
    }

    /**
     * The mode is stored as an ordinal by `save(mode)`, and any out-of-range value maps to index
     * 0. Example: a stored 5 with three modes reads as the first mode.
     */
    val autoMode: AutoConnectMode
        get() {
            var mode = Preferences.get("AUTO_CONNECT_MODE", 0)
            if (mode >= AutoConnectMode.values().size || mode < 0) {
                mode = 0
            }
            return AutoConnectMode.values()[mode]
        }

    /**
     * Defaults to IKEV2; `save(ConfigurationResponse?)` rewrites it through
     * `saveAutomaticProtocol`, and `clearConnectionParams` removes it.
     */
    val automaticProtocol: ProtocolType
        get() {
            return ProtocolType.valueOf(
                Preferences.get(
                    "AUTOMATIC_PROTOCOL",
                    ProtocolType.IKEV2.name
                )
            )
        }

    /**
     * The default index is 1 on TV builds from Android Q up, and 0 elsewhere. A stored value out
     * of range always falls to 0, not to that platform default.
     */
    fun getAutoOption(mode: AutoConnectMode): AutoConnectOption {
        var option: Int =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && BuildUtil.isTVBuild()) {
                Preferences.get(mode.toString(), 1)
            } else {
                Preferences.get(mode.toString(), 0)
            }
        if (option >= AutoConnectOption.values().size || option < 0) {
            option = 0
        }
        return AutoConnectOption.values()[option]
    }

    /**
     * Order is cache, then BANDWIDTH JSON, then an empty `BandwidthResponse`. An exception from
     * the `Preferences` read is swallowed and treated as nothing stored. The default object is
     * cached too, so it stays until `save` or `clearUserData` replaces it.
     */
    val bandwidth: BandwidthResponse get() {
        if (_bandwidth != null) {
            return _bandwidth!!
        }
        var bandwidthJson: String? = null

        try {
            bandwidthJson = Preferences.get("BANDWIDTH")
        } catch (_: java.lang.Exception) {
        }

        if (bandwidthJson != null) {
            _bandwidth = gson.fromJson(bandwidthJson, BandwidthResponse::class.java)
        }
        if (_bandwidth == null) {
            _bandwidth = BandwidthResponse()
        }
        return _bandwidth!!
    }

    /**
     * The fallback hostname is taken from the configuration's default location unless empty, then
     * the stored default_vpn_hostname, then "". The closest server is looked up at most once here
     * and then cached.
     */
    val bestLocation: String get() {
        val hostname: String = configuration.defaultLocation?.hostname?.ifEmpty { null }
            ?: Preferences.get("default_vpn_hostname") ?: ""
        // A cached server wins even when its hostname is null; in that case the fallback hostname
        // is returned without a new lookup.
        if (closestServer != null) {
            return closestServer!!.hostname ?: hostname
        }
        // When `getClosestServer` returns null, `closestServer` stays null and the next read looks
        // up again.
        closestServer = AppUtil.getClosestServer()
        return closestServer?.hostname ?: hostname
    }

    /**
     * Returns the cached mutable set itself. Adding to it changes what later reads see, but not
     * `Preferences`, until `saveBlackList` is called.
     */
    val blackList: HashSet<String> get() {
        if (_blackList != null) {
            return _blackList!!
        }
        _blackList = HashSet(Preferences.getSet("BLACK_LIST", HashSet()))
        return _blackList!!
    }

    /**
     * Same lazy pattern as `bandwidth`: with nothing stored, or JSON that parses to null, a
     * default `ConfigurationResponse` is created and cached.
     */
    val configuration: ConfigurationResponse get() {
        if (_configuration != null) {
            return _configuration!!
        }
        val configurationJson = Preferences.get("CONFIGURATION")
        if (configurationJson != null) {
            _configuration = gson.fromJson(configurationJson, ConfigurationResponse::class.java)
        }
        if (_configuration == null) {
            _configuration = ConfigurationResponse()
        }
        return _configuration!!
    }

    /**
     * On TV builds, WIREGUARD is forced when no password can be read (empty, or decryption failed)
     * or the user is free. Otherwise CONNECTION_PROTOCOL is read with AUTOMATIC as the default.
     * The string OPEN_VPN maps to OPEN_VPN_TCP, and any other string goes through `valueOf`, which
     * throws for names outside `ProtocolType`.
     */
    val connectionProtocol: ProtocolType get() {
        val protocolType = if (BuildUtil.isTVBuild() && (getUserPassword().isEmpty() || user.isFree)) {
            ProtocolType.WIREGUARD
        } else {
            val protocol = Preferences.get("CONNECTION_PROTOCOL", defaultProtocol.name)
            if (protocol == "OPEN_VPN") {
                ProtocolType.OPEN_VPN_TCP
            } else {
                ProtocolType.valueOf(
                    Preferences.get(
                        "CONNECTION_PROTOCOL",
                        defaultProtocol.name
                    )
                )
            }
        }
        return protocolType
    }

    /**
     * A user without `canUseCustomServer` gets an empty list while the stored list stays as it is.
     * A null read parses to null and becomes an empty list. Unparsable JSON is overwritten with an
     * empty list before returning one.
     */
    fun getCustomServers(): ArrayList<VpnServer> {
        return if (!user.canUseCustomServer) {
            ArrayList()
        } else {
            val gson = Gson()
            val json = Preferences.get("CUSTOM_SERVERS")
            try {
                gson.fromJson(
                    json,
                    object : TypeToken<ArrayList<VpnServer>?>() {}.type
                ) ?: ArrayList()
            } catch (e: java.lang.Exception) {
                saveCustomServers(emptyList())
                ArrayList()
            }
        }
    }

    /**
     * With nothing stored, or JSON that parses to null, a new default wrapper is returned; it is
     * not saved.
     */
    fun getDNSFilter(): DNSFilterWrapper {
        val json = Preferences.get("DNS_FILTER")
        val wrapper = if (json != null) {
            gson.fromJson(json, DNSFilterWrapper::class.java)
        } else {
            null
        }
        return wrapper ?: DNSFilterWrapper()
    }

    /**
     * There is no catch here, so malformed DNS_LIST JSON makes the Gson exception reach the
     * caller.
     */
    fun getDnsList(): ArrayList<String> {
        val json = Preferences.get("DNS_LIST")
        return if (json != null) {
            gson.fromJson(json, object : TypeToken<ArrayList<String?>?>() {}.type)
        } else ArrayList()
    }

    /**
     * Each stored string is parsed with `toInt`, and a non-numeric entry throws
     * `NumberFormatException`. The list follows `HashSet` iteration order, not the order in which
     * favorites were added.
     */
    fun getFavoriteIds(): List<Int> {
        if (favoriteIds != null) {
            return favoriteIds!!
        }
        val stringIds = HashSet(Preferences.getSet("FAVORITES", HashSet()))
        val ids = ArrayList<Int>()
        for (id in stringIds) {
            ids.add(id.toInt())
        }
        favoriteIds = ids
        return favoriteIds!!
    }

    /**
     * The cached list is returned directly; `saveInbox` replaces both the cache and the stored
     * JSON.
     */
    val inbox: ArrayList<MessageResponse> get() {
        if (_inbox != null) {
            return _inbox!!
        }
        val inboxJson = Preferences.get("INBOX")
        if (inboxJson != null) {
            _inbox = gson.fromJson(
                inboxJson,
                object : TypeToken<ArrayList<MessageResponse?>?>() {}.type
            )
        }
        if (_inbox == null) {
            _inbox = ArrayList()
        }
        return _inbox!!
    }

    /**
     * Defaults to IPv4_PREFERRED when nothing is stored; written by
     * `save(VPNTunnelInternetProtocol)`.
     */
    val internetProtocolType: VPNTunnelInternetProtocol get() {
        return VPNTunnelInternetProtocol.valueOf(
            Preferences.get(
                "VPN_TUNNEL_INTERNET_PROTOCOL",
                VPNTunnelInternetProtocol.IPv4_PREFERRED.name
            )
        )
    }

    val language: Language get() {
        // Reading `locale` is kept for its side effect: when a locale is stored, it sets the JVM
        // default locale.
        locale
        // The raw stored string must equal a `Language.locale` exactly. Example: a stored "pt_BR"
        // matches only a language whose locale is "pt_BR"; with nothing stored, "en" is compared.
        val language = Preferences.get("Language locale") ?: Locale.ENGLISH.language
        for (v in Language.values()) {
            if (language == v.locale) {
                return v
            }
        }
        return Language.ENGLISH
    }

    /**
     * TV builds always report WIREGUARD, whatever was saved by `saveLastConnectionType`.
     */
    val lastConnectionType: ProtocolType get() {
        return if (BuildUtil.isTVBuild()) {
            ProtocolType.WIREGUARD
        } else {
            ProtocolType.valueOf(
                Preferences.get(
                    "LAST_CONNECTION_PROTOCOL_TYPE",
                    ProtocolType.AUTOMATIC.name
                )
            )
        }
    }

    /**
     * Same shape as `getDnsList`: with nothing stored the result is an empty list, and malformed
     * JSON throws.
     */
    fun getLeaves(): ArrayList<String> {
        val json = Preferences.get("LEAVES")
        return if (json != null) {
            gson.fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)
        } else ArrayList()
    }

    @Suppress("DEPRECATION")
    val locale: Locale get() {
        var locale = Locale.ENGLISH
        val localeStr = Preferences.get("Language locale")
        if (localeStr != null) {
            // Stored either as "language" or as "language_country"
            locale = if (localeStr.contains("_")) {
                val split = localeStr.split("_".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                Locale(split[0], split[1])
            } else {
                Locale(localeStr)
            }
            Locale.setDefault(locale)
        }
        return locale
    }

    /**
     * Follows the same steps as `getCustomServers` without the user check: null JSON gives an
     * empty list, and unparsable JSON resets the stored list to empty.
     */
    val multihop: ArrayList<VpnServer> get() {
        val gson = Gson()
        val json = Preferences.get("MULTIHOP")
        return try {
            gson.fromJson(
                json,
                object : TypeToken<ArrayList<VpnServer>?>() {}.type
            ) ?: ArrayList()
        } catch (e: java.lang.Exception) {
            saveMultihop(emptyList())
            ArrayList()
        }
    }

    /**
     * Returns the PIN exactly as `savePIN` stored it.
     */
    val PIN: String? get() {
        return Preferences.get("LOCK_APP_PIN")
    }

    fun getPaidLocations(): Int {
        return Preferences.get("PAID_LOCATIONS", 75)
    }

    /**
     * PORT is kept as a string. With nothing stored, the default is the MIN_PORT value, which
     * itself falls back to 4000, giving "4000".
     */
    fun getPort(): String {
        return Preferences.get("PORT", getPort("MIN_PORT").toString())
    }

    /**
     * Reads any integer port key by name; `savePort(port, type)` writes the same keys.
     */
    fun getPort(type: String): Int {
        return Preferences.get(type, 4000)
    }

    /**
     * Unparsable JSON calls `saveQuickServer(null)`, which stores Gson's "null" text and clears
     * the cache, so this read and later ones return null.
     */
    val quickServer: VpnServer? get() {
        if (_quickServer != null) {
            return _quickServer
        }
        val json = Preferences.get("QUICK_SERVER")
        if (json != null) {
            try {
                _quickServer = gson.fromJson(json, VpnServer::class.java)
            } catch (_: Exception) {
                saveQuickServer(null)
            }
        }
        return _quickServer
    }

    var referrer: String?
        get() = Preferences.get("REFERRER")
        set(referrer) {
            Preferences.save("REFERRER", referrer)
        }

    /**
     * Unparsable JSON saves the default server, which also fills `_server`. A null read, or JSON
     * parsing to null, caches the default without storing it.
     */
    val server: VpnServer get() {
        if (_server != null) {
            return _server!!
        }
        val json = Preferences.get("SERVER")
        if (json != null) {
            try {
                _server = gson.fromJson(json, VpnServer::class.java)
            } catch (_: java.lang.Exception) {
                save(DataUtil.getDefaultVpnServer())
            }
        }
        if (_server == null) {
            _server = DataUtil.getDefaultVpnServer()
        }
        return _server!!
    }

    /**
     * Holds a copy of the stored set; changes to the returned set persist only through
     * `saveShownMessageIds`.
     */
    val shownMessageIds: HashSet<String> get() {
        if (_shownMessageIds != null) {
            return _shownMessageIds!!
        }
        _shownMessageIds = HashSet(Preferences.getSet("SHOWN_MESSAGE_IDS", HashSet()))
        return _shownMessageIds!!
    }

    /**
     * Same rebuild as `acknowledgingPurchase`, from the SUBMITTING_PURCHASE key.
     */
    val submittingPurchase: Purchase? get() {
        val json = Preferences.get("SUBMITTING_PURCHASE")
        return try {
            Purchase(json!!, "")
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Stored JSON is parsed again on every read until `saveSubscription` fills the cache. With
     * nothing stored, `SubscriptionDefaultData.subscription` is returned.
     */
    val subscription: InAppSubscription get() {
        if (_subscription != null) {
            return _subscription!!
        }
        val json = Preferences.get("SUBSCRIPTION")
        var stored: InAppSubscription? = null
        if (json != null) {
            stored = gson.fromJson(json, InAppSubscription::class.java)
        }
        return stored ?: SubscriptionDefaultData.subscription
    }

    val token: String get() {
        return Preferences.get("user login token", "")
    }

    /**
     * Lazy load from USER JSON; a missing or null-parsing value caches a new empty `UserResponse`.
     */
    val user: UserResponse get() {
        if (_user != null) {
            return _user!!
        }
        val userJson = Preferences.get("USER")
        if (userJson != null) {
            _user = gson.fromJson(userJson, UserResponse::class.java)
        }
        if (_user == null) {
            _user = UserResponse()
        }
        return _user!!
    }

    /**
     * Reads the `_user` field, not the `user` getter. So before anything has loaded or saved the
     * user, an empty stored name yields "".
     */
    fun getUserName(): String {
        val name = Preferences.get("user login name", "")
        if (name.isNotEmpty()) {
            return name
        }
        return _user?.username ?: ""
    }

    /**
     * The password is stored encrypted by `saveUserData`. A decryption exception is logged and
     * gives "", the same as nothing stored.
     */
    fun getUserPassword(): String {
        val secretString = Preferences.get("user login password", "")
        if (secretString.isNotEmpty()) {
            try {
                return CryptUtil.decrypt(secretString) ?: ""
            } catch (e: java.lang.Exception) {
                LogUtil.e(e.message, e)
            }
        }
        return ""
    }

    /**
     * Precedence runs quick server, then selected server, then best location. A quick server
     * marked default resolves through `bestLocation`; otherwise its hostname is used and `!!`
     * throws when it is null. With no quick server, a selected server whose id is -1 also goes to
     * `bestLocation`.
     */
    val vpnServer: String get() {
        return if (_quickServer != null) {
            if (_quickServer!!.isDefaultServer) {
                bestLocation
            } else _quickServer!!.hostname!!
        } else {
            val server = AppState.server
            if (server.id != -1) {
                server.hostname ?: ""
            } else bestLocation
        }
    }

    /**
     * Version ids are stored as strings, so the int is converted before the lookup.
     */
    fun isAppVersionSkipped(id: Int): Boolean {
        val ids: Set<String> =
            HashSet(Preferences.getSet("SKIPPED_APP_VERSIONS", HashSet()))
        return ids.contains(id.toString())
    }

    fun isAutoConnectEnabled(): Boolean {
        return Preferences.get("AUTO_CONNECT", false)
    }

    /**
     * Looks up the closest server lazily and returns false when none is found. Ingress checks
     * `skipMultihopIn` and egress checks `skipMultihopOut`, each negated.
     */
    fun isClosestServerMultihop(ingress: Boolean): Boolean {
        if (closestServer == null) {
            closestServer = AppUtil.getClosestServer()
        }
        return closestServer != null && if (ingress) !closestServer!!.skipMultihopIn else !closestServer!!.skipMultihopOut
    }

    val isConnectionDetailsExpanded: Boolean get() {
        return Preferences.get("EXPAND_CONNECTION_DETAILS", false)
    }

    fun isLocalNetworkAllowed(): Boolean {
        return Preferences.get("LOCAL_NETWORK", false)
    }

    fun isRandomPort(): Boolean {
        return Preferences.get("RANDOM_PORT", true)
    }

    fun killSwitchEnabled(): Boolean {
        return Preferences.get("KILLSWITCH", false)
    }

    fun lockInBackground(): Boolean {
        return Preferences.get("LOCK_APP_IN_BACKGROUND", true)
    }

    fun needShowTrafficMeter(): Boolean {
        return Preferences.get("SHOW_TRAFFIC_METER", false)
    }

    /**
     * Stores the enum name that the `appearance` getter passes to `valueOf`.
     */
    fun save(appearance: AppearanceState) {
        Preferences.save("APPEARANCE", appearance.name)
    }

    fun saveAccessToken(token: String?) {
        Preferences.save("WIREGUARD_ACCESS_TOKEN", token)
    }

    /**
     * Sets the cache first, so the `server` getter returns this object without parsing it again.
     */
    fun save(value: VpnServer) {
        _server = value
        Preferences.save("SERVER", gson.toJson(value, VpnServer::class.java))
        AppLogger.i("AppState", "Saved default server " + value.hostname)
    }

    fun saveAutomaticProtocol(type: ProtocolType) {
        Preferences.save("AUTOMATIC_PROTOCOL", type.name)
    }

    /**
     * Stores the given set and nulls the cache, so the next `blackList` read copies it back from
     * `Preferences`.
     */
    fun saveBlackList(list: Set<String>) {
        _blackList = null
        Preferences.saveSet("BLACK_LIST", list)
    }

    /**
     * Writes the JSON read by `getCustomServers` and `multihop`-style parsing; passing an empty
     * list stores "[]".
     */
    fun saveCustomServers(servers: List<VpnServer>) {
        val gson = Gson()
        val json = gson.toJson(servers)
        Preferences.save("CUSTOM_SERVERS", json)
    }

    fun saveDNSFilter(filter: DNSFilterWrapper) {
        Preferences.save("DNS_FILTER", gson.toJson(filter, DNSFilterWrapper::class.java))
    }

    fun saveDnsList(list: ArrayList<String>) {
        val json = gson.toJson(list)
        Preferences.save("DNS_LIST", json)
    }

    /**
     * Keeps the caller's list as the cache, so later changes to that list are seen by `inbox` but
     * not stored.
     */
    fun saveInbox(messages: ArrayList<MessageResponse>) {
        _inbox = messages
        Preferences.save("INBOX", gson.toJson(messages))
    }

    /**
     * The order matters: the locale string must be stored before `locale` is read, because that
     * getter parses the new value, sets the default locale and hands it to `LanguageUtil`.
     */
    fun save(language: Language) {
        Preferences.save("Language locale", language.locale)
        LanguageUtil.updateConfiguration(locale)
    }

    fun save(protocol: VPNTunnelInternetProtocol) {
        Preferences.save("VPN_TUNNEL_INTERNET_PROTOCOL", protocol.name)
    }

    fun saveLastConnectionType(protocolType: ProtocolType) {
        Preferences.save("LAST_CONNECTION_PROTOCOL_TYPE", protocolType.name)
    }

    fun saveLeaves(leaves: ArrayList<String>) {
        val json = gson.toJson(leaves)
        Preferences.save("LEAVES", json)
    }

    fun saveMultihop(servers: List<VpnServer>) {
        val gson = Gson()
        val json = gson.toJson(servers)
        Preferences.save("MULTIHOP", json)
    }

    fun savePIN(pin: String) {
        Preferences.save("LOCK_APP_PIN", pin)
    }

    fun savePaidLocations(paidLocations: Int) {
        Preferences.save("PAID_LOCATIONS", paidLocations)
    }

    fun savePort(port: String) {
        Preferences.save("PORT", port)
    }

    fun savePort(port: Int, type: String) {
        Preferences.save(type, port)
    }

    /**
     * A null value stores Gson's "null" text and clears the cache, so `quickServer` then returns
     * null and `vpnServer` falls through to the selected server.
     */
    fun saveQuickServer(value: VpnServer?) {
        _quickServer = value
        Preferences.save("QUICK_SERVER", gson.toJson(value, VpnServer::class.java))
        AppLogger.i("AppState", "Saved quick server " + (value?.hostname ?: ""))
    }

    /**
     * The next `shownMessageIds` read copies this set back from `Preferences`.
     */
    fun saveShownMessageIds(list: Set<String>) {
        _shownMessageIds = null
        Preferences.saveSet("SHOWN_MESSAGE_IDS", list)
    }

    /**
     * A null value is ignored, so the cached and stored subscription keep their previous values.
     */
    fun saveSubscription(value: InAppSubscription?) {
        if (value != null) {
            _subscription = value
            Preferences.save("SUBSCRIPTION", gson.toJson(value))
        }
    }

    @SuppressLint("DefaultLocale")
    fun save(value: ConfigurationResponse?) {
        _configuration = value
        saveSubscription(value?.subscription)
        if (value?.defaultLocation?.hostname != null && value.defaultLocation!!.hostname != "") {
            Preferences.save(
                "default_vpn_hostname",
                value.defaultLocation!!.hostname
            )
        }
        if (value?.defaultLocation?.protocol != null) {
            val lowercaseProtocol = value.defaultLocation!!.protocol!!.lowercase(Locale.getDefault())
            // The first matching branch wins on the lowercased protocol. Example: "OpenVPN"
            // becomes "openvpn" and picks TCP or UDP by `isTcp`. "WireGuard" on an API level below
            // N saves IKEV2, and any unmatched string also saves IKEV2.
            when {
                lowercaseProtocol.contains("ikev2") -> {
                    saveAutomaticProtocol(ProtocolType.IKEV2)
                }

                lowercaseProtocol.contains("openvpn") -> {
                    if (value.defaultLocation!!.isTcp) {
                        saveAutomaticProtocol(ProtocolType.OPEN_VPN_TCP)
                    } else {
                        saveAutomaticProtocol(ProtocolType.OPEN_VPN_UDP)
                    }
                }

                lowercaseProtocol.contains("wireguard") -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        saveAutomaticProtocol(ProtocolType.WIREGUARD)
                    } else {
                        saveAutomaticProtocol(ProtocolType.IKEV2)
                    }
                }

                else -> {
                    saveAutomaticProtocol(ProtocolType.IKEV2)
                }
            }
        }
        Preferences.save("CONFIGURATION", gson.toJson(value, ConfigurationResponse::class.java))
    }

    /**
     * A null value caches null and stores "null", so the next `user` read returns a new empty
     * `UserResponse`.
     */
    fun save(value: UserResponse?) {
        _user = value
        Preferences.save("USER", gson.toJson(value, UserResponse::class.java))
    }

    fun save(value: BandwidthResponse?) {
        _bandwidth = value
        Preferences.save("BANDWIDTH", gson.toJson(value, BandwidthResponse::class.java))
    }

    /**
     * Stores the ordinal that `autoMode` indexes by, so reordering `AutoConnectMode` changes what
     * stored values mean.
     */
    fun save(mode: AutoConnectMode) {
        Preferences.save("AUTO_CONNECT_MODE", mode.ordinal)
        AppLogger.i("AppState", "Saved auto connect mode " + mode.ordinal)
    }

    /**
     * The option index is stored unchecked; `getAutoOption` maps any out-of-range value to 0 when
     * reading.
     */
    fun save(mode: AutoConnectMode, option: Int) {
        Preferences.save(mode.toString(), option)
        AppLogger.i("AppState", "Saved auto connect mode $mode, option: $option ")
    }

    fun save(protocol: ProtocolType) {
        Preferences.save("CONNECTION_PROTOCOL", protocol.name)
    }

    fun save(state: RateState) {
        Preferences.save("RATE_STATE", state.name)
    }

    /**
     * The password is encrypted first, and both keys are saved in one call. If encryption throws,
     * neither key is written and the error is only logged.
     */
    fun saveUserData(username: String, password: String) {
        try {
            val encryptedSecret: String = CryptUtil.encrypt(password)
            Preferences.save(
                arrayOf(
                    "user login name",
                    "user login password"
                ), arrayOf(username, encryptedSecret)
            )
        } catch (e: java.lang.Exception) {
            LogUtil.e(e.message, e)
        }
    }

    fun saveToken(token: String) {
        Preferences.save("user login token", token)
    }

    fun setAutoConnect(isChecked: Boolean) {
        Preferences.save("AUTO_CONNECT", isChecked)
    }

    fun setBioAuth(value: Boolean) {
        Preferences.save("USE_BIO_AUTH", value)
    }

    fun setEnableAutoLock(value: Boolean) {
        Preferences.save("ENABLE_AUTO_LOCK", value)
    }

    fun setExpandConnectionDetails(value: Boolean) {
        Preferences.save("EXPAND_CONNECTION_DETAILS", value)
    }

    fun setKillSwitch(value: Boolean) {
        Preferences.save("KILLSWITCH", value)
    }

    fun setLockInBackground(value: Boolean) {
        Preferences.save("LOCK_APP_IN_BACKGROUND", value)
    }

    fun setShowTrafficMeter(value: Boolean) {
        Preferences.save("SHOW_TRAFFIC_METER", value)
    }

    /**
     * Adding to a copy of the set means a version already skipped leaves the set unchanged.
     */
    fun skipVersion(versionId: Int) {
        val ids = HashSet(Preferences.getSet("SKIPPED_APP_VERSIONS", HashSet()))
        ids.add(versionId.toString())
        Preferences.saveSet("SKIPPED_APP_VERSIONS", ids)
    }

    /**
     * Pairs with the `submittingPurchase` getter and `clearSubmittingPurchase`.
     */
    fun submittingPurchase(purchase: Purchase) {
        Preferences.save("SUBMITTING_PURCHASE", purchase.originalJson)
    }

    fun useBioAuth(): Boolean {
        return Preferences.get("USE_BIO_AUTH", false)
    }

    fun useCustomDns(): Boolean {
        return Preferences.get("USE_CUSTOM_DNS", false)
    }

    /**
     * Setter overload for the flag read by `useCustomDns()`; `clearUserData` also removes this
     * key.
     */
    fun useCustomDns(value: Boolean) {
        Preferences.save("USE_CUSTOM_DNS", value)
    }

    fun useRandomPort(value: Boolean) {
        Preferences.save("RANDOM_PORT", value)
    }
}
