/*
 * Caches the user, configuration, bandwidth and selected server in static fields and persists
 * them, along with the app's settings, through Preferences. Each cached object follows one
 * pattern. Its getter returns the field if it is set, otherwise parses the stored JSON with the
 * shared Gson instance, otherwise falls back to a fresh or default object (the quick server
 * excepted, which stays null). The matching save sets the field and writes the JSON back. Simple
 * settings are read and written directly by Preferences key without caching. Saving a
 * configuration also records its default hostname and derives the automatic protocol, which
 * getVpnServer and getAutomaticProtocol later read.
 */
package co.taltevio.hide.me;

import co.taltevio.hide.me.models.AutoConnectMode;
import co.taltevio.hide.me.models.AutoConnectOption;
import co.taltevio.hide.me.models.Language;
import co.taltevio.hide.me.models.ProtocolType;
import co.taltevio.hide.me.models.RateState;
import co.taltevio.hide.me.models.VpnServer;
import co.taltevio.hide.me.models.responses.BandwidthResponse;
import co.taltevio.hide.me.models.responses.ConfigurationResponse;
import co.taltevio.hide.me.models.responses.UserResponse;
import co.taltevio.hide.me.utils.CryptUtil;
import co.taltevio.hide.me.utils.DataUtil;
import co.taltevio.hide.me.utils.LanguageUtil;
import co.taltevio.hide.me.utils.LogUtil;
import co.taltevio.hide.me.utils.Preferences;
import co.taltevio.hide.me.utils.SubscriptionUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AppState {

    /**
     * Shared Gson instance used for every JSON round-trip into and out of Preferences.
     */
    public static Gson gson = new GsonBuilder().create();

    /**
     * Lazily filled process-wide caches; null means not loaded yet or cleared, so the next getter
     * call reloads from Preferences.
     */
    public static UserResponse user;
    public static ConfigurationResponse configuration;
    public static BandwidthResponse bandwidth;
    /**
     * Parsed from the FAVORITES string set and reset to null by addRemoveFavorite and
     * clearFavorites, so the next getFavoriteIds rebuilds it.
     */
    public static List<Integer> favoriteIds;

    /**
     * Fallback for getConnectionProtocol when no CONNECTION_PROTOCOL value is stored.
     */
    public static final ProtocolType defaultProtocol = ProtocolType.AUTOMATIC;

    public static VpnServer server;
    /**
     * When set, takes precedence over server in getVpnServer.
     */
    public static VpnServer quickServer;


    /**
     * Mutable copy of the stored BLACK_LIST set; saveBlackList and clearBlackList reset it so it
     * is copied again on the next read.
     */
    public static HashSet<String> blackList;

    /**
     * Never returns null: with no cached user and no USER JSON, or JSON that parses to null, an
     * empty UserResponse is created and cached but not persisted.
     */
    public static UserResponse getUser() {

        if (user != null) {
            return user;
        } else {
            String json = Preferences.get("USER");

            if (json != null) {
                user = gson.fromJson(json, UserResponse.class);
            }
        }

        if (user == null) {
            user = new UserResponse();
        }

        return user;
    }

    /**
     * The cache is set before writing; a null user is stored as Gson's JSON null, which getUser
     * later turns back into an empty UserResponse.
     */
    public static void save(UserResponse user) {
        AppState.user = user;
        Preferences.save("USER", gson.toJson(user, UserResponse.class));
    }

    /**
     * Same load order as getUser: cache, then stored CONFIGURATION JSON, then an empty
     * ConfigurationResponse that is cached but not persisted.
     */
    public static ConfigurationResponse getConfiguration() {

        if (configuration != null) {
            return configuration;
        } else {
            String json = Preferences.get("CONFIGURATION");

            if (json != null) {
                configuration = gson.fromJson(json, ConfigurationResponse.class);
            }
        }

        if (configuration == null) {
            configuration = new ConfigurationResponse();
        }

        return configuration;
    }

    /**
     * Expects getDefaultLocation() to be non-null whenever configuration is non-null. A non-empty
     * default hostname is also kept under default_vpn_hostname, so getVpnServer can still resolve
     * a hostname after a later configuration without one.
     */
    public static void save(ConfigurationResponse configuration) {
        AppState.configuration = configuration;

        if(configuration != null
                && configuration.getDefaultLocation().getHostname() != null
                && !configuration.getDefaultLocation().getHostname().equals("")) {
            Preferences.save("default_vpn_hostname",
                    configuration.getDefaultLocation().getHostname());
        }

        if(configuration != null && configuration.getDefaultLocation().getProtocol() != null)
        {
            // Case-insensitive substring match on the protocol string: "IKEv2" gives IKEV2,
            // "OpenVPN-UDP" gives OPEN_VPN_UDP, "openvpn" without "udp" gives OPEN_VPN_TCP, and
            // any other string falls back to IKEV2.
            if(configuration.getDefaultLocation().getProtocol().toLowerCase().contains("ikev2"))
                    AppState.saveAutomaticProtocol(ProtocolType.IKEV2);
            else if(configuration.getDefaultLocation().getProtocol().toLowerCase().contains("openvpn"))
            {
                if(configuration.getDefaultLocation().getProtocol().toLowerCase().contains("udp"))
                    AppState.saveAutomaticProtocol(ProtocolType.OPEN_VPN_UDP);
                else
                    AppState.saveAutomaticProtocol(ProtocolType.OPEN_VPN_TCP);
            }
            else
                AppState.saveAutomaticProtocol(ProtocolType.IKEV2);
        }

        // Persisted after the side effects above, and also when configuration is null.
        Preferences.save("CONFIGURATION", gson.toJson(configuration, ConfigurationResponse.class));
    }

    /**
     * Same load order as getUser, with an empty BandwidthResponse as the final fallback.
     */
    public static BandwidthResponse getBandwidth() {

        if (bandwidth != null) {
            return bandwidth;

        } else {

            String json = Preferences.get("BANDWIDTH");

            if (json != null) {
                bandwidth = gson.fromJson(json, BandwidthResponse.class);
            }
        }

        if (bandwidth == null) {
            bandwidth = new BandwidthResponse();
        }

        return bandwidth;
    }

    public static void save(BandwidthResponse bandwidth) {
        AppState.bandwidth = bandwidth;
        Preferences.save("BANDWIDTH", gson.toJson(bandwidth, BandwidthResponse.class));
    }

    /**
     * Builds the list once from the stored string set, so the order follows the set's iteration
     * order. Each entry must parse as an integer, or Integer.valueOf throws NumberFormatException.
     */
    public static List<Integer> getFavoriteIds() {

        if (favoriteIds == null) {

            Set<String> favorites = Preferences.getSet("FAVORITES", new HashSet<String>());
            List<Integer> list = new ArrayList<>();

            for (String s : favorites) {
                list.add(Integer.valueOf(s));
            }

            favoriteIds = list;
        }

        return favoriteIds;
    }

    /**
     * Toggles the server id in the stored set: with {"3","7"}, id 7 leaves {"3"} and id 5 gives
     * {"3","5","7"}. The cached list is dropped first so the next getFavoriteIds sees the change.
     */
    public static void addRemoveFavorite(VpnServer server) {

        favoriteIds = null;

        Set<String> favorites = Preferences.getSet("FAVORITES", new HashSet<String>());

        String id = String.valueOf(server.getId());
        if (favorites.contains(id)) {
            favorites.remove(id);
        } else {
            favorites.add(id);
        }

        Preferences.saveSet("FAVORITES", favorites);
    }

    public static void clearFavorites() {
        favoriteIds = null;
        Preferences.clear("FAVORITES");
    }

    /**
     * Returns the cached HashSet copy; edits to it reach storage only when it is passed to
     * saveBlackList.
     */
    public static HashSet<String> getBlackList() {

        if(blackList == null){
            blackList = new HashSet<>(Preferences.getSet("BLACK_LIST", new HashSet<String>()));
        }

        return blackList;
    }

    /**
     * Drops the cache so the next getBlackList copies the newly stored set.
     */
    public static void saveBlackList(Set<String> blackList) {
        AppState.blackList = null;
        Preferences.saveSet("BLACK_LIST", blackList);
    }

    public static void clearBlackList() {
        blackList = null;
        Preferences.clear("BLACK_LIST");
    }

    /**
     * Falls back to DataUtil.getDefaultVpnServer() when no SERVER JSON is stored; that default is
     * cached but not persisted.
     */
    public static VpnServer getServer() {

        if (server != null) {
            return server;
        } else {

            String json = Preferences.get("SERVER");

            if (json != null) {
                server = gson.fromJson(json, VpnServer.class);
            }
        }

        if (server == null) {
            server = DataUtil.getDefaultVpnServer();
        }

        return server;
    }

    public static void save(VpnServer server) {
        AppState.server = server;
        Preferences.save("SERVER", gson.toJson(server, VpnServer.class));
    }

    /**
     * Unlike the other getters, returns null when nothing is stored under QUICK_SERVER.
     */
    public static VpnServer getQuickServer() {

        if (quickServer != null)
            return quickServer;
        else {
            String json = Preferences.get("QUICK_SERVER");

            if (json != null) {
                quickServer = gson.fromJson(json, VpnServer.class);
            }
        }

        return quickServer;
    }

    public static void saveQuickServer(VpnServer quickServer){
        AppState.quickServer = quickServer;
        Preferences.save("QUICK_SERVER", gson.toJson(quickServer, VpnServer.class));
    }

    /**
     * Reads the quickServer field, not getQuickServer(), so a quick server that is only in
     * preferences and not yet loaded in this process is not used. A default quick server, or a
     * selected server with id -1, resolves to the configuration's default hostname, or to the
     * saved default_vpn_hostname when that is null or empty.
     */
    public static String getVpnServer() {

        if (quickServer != null) {
            if (!quickServer.isDefaultServer())
                return quickServer.getHostname();
            else
                return (AppState.getConfiguration().getDefaultLocation().getHostname() != null
                        && !AppState.getConfiguration().getDefaultLocation().getHostname().isEmpty())
                        ? AppState.getConfiguration().getDefaultLocation().getHostname()
                        : Preferences.get("default_vpn_hostname");
        } else {

            VpnServer vpnServer = getServer();
            // The default hostname expression here matches the quick-server branch above, so both
            // paths resolve the default location the same way.
            if (vpnServer.getId() == -1)
                return (AppState.getConfiguration().getDefaultLocation().getHostname() != null
                        && !AppState.getConfiguration().getDefaultLocation().getHostname().isEmpty())
                        ? AppState.getConfiguration().getDefaultLocation().getHostname()
                        : Preferences.get("default_vpn_hostname");
            else
                return vpnServer.getHostname();
        }
    }

    /**
     * Clears only the selected server; quickServer and QUICK_SERVER are left as they are.
     */
    public static void clearServer() {

        server = null;
        Preferences.clear("SERVER");
    }

    public static boolean isAutoConnectEnabled() {
        return Preferences.get("AUTO_CONNECT", false);
    }

    public static void setAutoConnect(boolean enabled) {

        Preferences.save("AUTO_CONNECT", enabled);
    }

    /**
     * Removes the listed keys and each per-mode option, keyed by the mode's toString, so their
     * getters fall back to their defaults. AUTO_CONNECT_MODE, MIN_PORT and CONNECTION_PROTOCOL are
     * kept.
     */
    public static void clearConnectionParams() {

        Preferences.clear("PORT", "RANDOM_PORT", "AUTO_CONNECT", "AUTOMATIC_PROTOCOL", "REMEMBERED_NETWORKS");

        for (AutoConnectMode mode : AutoConnectMode.values()) {
            Preferences.clear(mode.toString());
        }
    }

    public static void clearSubmittingPurchase() {
        Preferences.clear("SUBMITTING_PURCHASE");
    }

    /**
     * Drops the three cached responses together with their stored JSON and related keys.
     * Favorites, blacklist, servers and login credentials are cleared by their own methods.
     */
    public static void clearUserData() {

        user = null;
        configuration = null;
        bandwidth = null;

        Preferences.clear(
                "USER",
                "CONFIGURATION",
                "BANDWIDTH",
                "default_vpn_hostname",
                "user type",
                "Previous user type",
                "EXPIRATION_DATE",
                "can connect",
                "user uuid"
        );
    }

    /**
     * Removes the token, login name and encrypted password; the cached user object stays until
     * clearUserData.
     */
    public static void clearAuth() {
        Preferences.clear("user login token", "user login name", "user login password");
    }

    /**
     * Port stored as a string. When PORT is absent, the default is the MIN_PORT value, which is
     * itself 4000 when unset, so an empty store yields "4000".
     */
    public static String getPort() {
        return Preferences.get("PORT", getPort("MIN_PORT") + "");
    }

    public static void savePort(String port) {
        Preferences.save("PORT", port);
    }

    /**
     * Reads an int port under a caller-supplied key, defaulting to 4000.
     */
    public static int getPort(String keyMinimumPort) {
        return Preferences.get(keyMinimumPort, 4000);
    }

    public static void savePort(int port, String keyMinimumPort) {
        Preferences.save(keyMinimumPort, port);
    }

    public static boolean useAlternativeConnConfig() {
        return Preferences.get("USE_ALTERNATIVE_CONNECTION_CONFIGURATION", false);
    }

    public static void setUseAlternativeConnConfig(boolean check) {
        Preferences.save("USE_ALTERNATIVE_CONNECTION_CONFIGURATION", check);
    }

    public static boolean isRandomPort() {
        return Preferences.get("RANDOM_PORT", true);
    }

    public static void useRandomPort(boolean check) {
        Preferences.save("RANDOM_PORT", check);
    }

    /**
     * The mode is stored as its ordinal, so reordering AutoConnectMode changes what saved values
     * mean. Any value outside 0 to values().length - 1, such as -1, falls back to the first mode.
     */
    public static AutoConnectMode getAutoMode() {

        int mode = Preferences.get("AUTO_CONNECT_MODE", 0);

        if (mode >= AutoConnectMode.values().length || mode < 0) {
            mode = 0;
        }

        return AutoConnectMode.values()[mode];

    }

    public static void save(AutoConnectMode mode) {
        Preferences.save("AUTO_CONNECT_MODE", mode.ordinal());
    }

    /**
     * Options are stored per mode as ordinals. save(mode, option) writes any int, and out-of-range
     * values are mapped to the first option here on read.
     */
    public static AutoConnectOption getAutoOption(AutoConnectMode mode) {

        int option = Preferences.get(mode.toString(), 0);

        if (option >= AutoConnectOption.values().length || option < 0) {
            option = 0;
        }

        return AutoConnectOption.values()[option];
    }

    public static void save(AutoConnectMode mode, int option) {
        Preferences.save(mode.toString(), option);
    }


    /**
     * A stored "OPEN_VPN" maps to OPEN_VPN_TCP. Any other stored name goes through valueOf, which
     * throws IllegalArgumentException if it matches no ProtocolType.
     */
    public static ProtocolType getConnectionProtocol() {

        if (Preferences.get("CONNECTION_PROTOCOL", defaultProtocol.name()).equals("OPEN_VPN")) {

            return ProtocolType.OPEN_VPN_TCP;

        } else {

            return ProtocolType.valueOf(Preferences.get("CONNECTION_PROTOCOL", defaultProtocol.name()));
        }
    }

    public static void save(ProtocolType type) {
        Preferences.save("CONNECTION_PROTOCOL", type.name());
    }

    /**
     * Written by save(ConfigurationResponse) and removed by clearConnectionParams; IKEV2 when
     * absent.
     */
    public static ProtocolType getAutomaticProtocol() {
        return ProtocolType.valueOf(Preferences.get("AUTOMATIC_PROTOCOL", ProtocolType.IKEV2.name()));
    }

    public static void saveAutomaticProtocol(ProtocolType type) {
        Preferences.save("AUTOMATIC_PROTOCOL", type.name());
    }

    public static boolean killSwitchEnabled() {
        return Preferences.get("KILLSWITCH", false);
    }

    public static void setKillSwitch(boolean killSwitch) {
        Preferences.save("KILLSWITCH", killSwitch);
    }

    public static boolean needShowTrafficMeter() {
        return Preferences.get("SHOW_TRAFFIC_METER", false);
    }

    public static void setShowTrafficMeter(boolean showTrafficMeter) {
        Preferences.save("SHOW_TRAFFIC_METER", showTrafficMeter);
    }

    public static void setCustomServerHost(String host) {
        Preferences.save("CUSTOM_HOST", host);
    }

    public static String getCustomServerHost() {
        // The default comes from the app's string resources, so HideMeApplication's context must
        // be available when this is called.
        return Preferences.get("CUSTOM_HOST", HideMeApplication.getContext().getString(R.string.default_custom_server));
    }

    public static void clearCustomHost() {
        Preferences.clear("CUSTOM_HOST");
    }


    /**
     * Rate state
     */

    public static RateState getRateState() {
        // Stored by enum name; how a missing or unknown value is handled is left to
        // RateState.fromString.
        return RateState.fromString(Preferences.get("RATE_STATE"));
    }

    public static void save(RateState state) {
        Preferences.save("RATE_STATE", state.name());
    }


    /**
     * Locale functions
     */

    public static Locale getLocale() {

        Locale locale = Locale.ENGLISH;
        String language = Preferences.get("Language locale");

        if (language != null) {

            if (language.contains("_")) {

                String[] strArr = language.split("_");
                String savedLang = strArr[0];
                String savedCountry = strArr[1];
                locale = new Locale(savedLang, savedCountry);

            } else {
                locale = new Locale(language);
            }

            Locale.setDefault(locale);
        }

        return locale;
    }

    /**
     * Compares only the language part of getLocale() with each Language's locale string, returning
     * the first match or ENGLISH. Calling it also triggers getLocale's default-locale side effect.
     */
    public static Language getLanguage() {

        String l = getLocale().getLanguage();

        for (Language lang : Language.values()) {
            if (l.equals(lang.getLocale())) {
                return lang;
            }
        }

        return Language.ENGLISH;
    }

    /**
     * Saves first, then applies the locale re-read by getLocale, so LanguageUtil receives the
     * parsed form of the stored string.
     */
    public static void save(Language language) {

        Preferences.save("Language locale", language.getLocale());

        LanguageUtil.updateConfiguration(getLocale());
    }

    public static void saveToken(String token) {
        Preferences.save("user login token", token);
    }

    public static String getToken() {
        return Preferences.get("user login token", "");
    }

    /**
     * The password is encrypted before the single save call, so if encryption throws, the
     * exception is logged and neither value is stored.
     */
    public static void saveUserData(String userName, String password) {

        try {

            Preferences.save(new String[] {"user login name", "user login password"},
                    new String[] {userName, CryptUtil.encrypt(password)});

        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
    }

    public static String getUserName() {
        return Preferences.get("user login name", "");
    }

    /**
     * Returns "" when nothing is stored or decryption fails; failures are logged, not thrown.
     */
    public static String getUserPassword() {

        String password = "";
        String encryptedPassword = Preferences.get("user login password", "");

        if (!encryptedPassword.isEmpty()) {

            try {
                password = CryptUtil.decrypt(encryptedPassword);
            } catch (Exception e) {
                LogUtil.e(e.getMessage(), e);
            }
        }

        return password;
    }

    /**
     * Null when no purchase is pending; clearSubmittingPurchase removes the stored value.
     */
    public static SubscriptionUtil.Purchase getSubmittingPurchase() {

        String rawPurchaseData = Preferences.get("SUBMITTING_PURCHASE", null);
        return rawPurchaseData != null ? gson.fromJson(rawPurchaseData, SubscriptionUtil.Purchase.class) : null;
    }

    /**
     * Stores the purchase as JSON so getSubmittingPurchase can read it back until it is cleared.
     */
    public static void submittingPurchase(SubscriptionUtil.Purchase purchase) {
        Preferences.save("SUBMITTING_PURCHASE", gson.toJson(purchase, SubscriptionUtil.Purchase.class));
    }


    /**
     * Defaults to AUTOMATIC; a stored name that matches no ProtocolType makes valueOf throw.
     */
    public static ProtocolType getLastConnectionType() {
        return ProtocolType.valueOf(Preferences.get("LAST_CONNECTION_PROTOCOL_TYPE", ProtocolType.AUTOMATIC.name()));
    }

    public static void saveLastConnectionType(ProtocolType connectionType) {
        Preferences.save("LAST_CONNECTION_PROTOCOL_TYPE", connectionType.name());
    }
}
