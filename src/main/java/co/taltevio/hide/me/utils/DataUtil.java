/*
 * Wraps the Preferences store with typed getters and setters for API endpoints, the cached server
 * combo, the selected VPN server, connection error ids, remembered networks, session timing and a
 * per-device identifier. Every method reads or writes keys from the nested Keys class, so values
 * survive restarts, and each save/get pair must use the same value type. Enums are stored as
 * ordinals, dates as ISO strings and lists as Gson JSON. The class keeps no state of its own and
 * takes strings and the Android ID from the application context.
 */
package co.taltevio.hide.me.utils;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.ConnectionNotification;
import co.taltevio.hide.me.models.VpnServer;
import co.taltevio.hide.me.models.wrappers.NetworkWrapper;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import unnamed.NetworkWrapperListToken;

public class DataUtil {
    private static final String DEFAULT_BASE_URL = "https://api.hide.me/";

    /**
     * Preference key names; renaming one makes values saved under the old name unreachable, and
     * the getters then fall back to their defaults.
     */
    private static class Keys {
        private static final String SHOW_NOTICE = "Show success notice";
        private static final String BASE_URL = "base_url";
        private static final String BASE_URL_IP = "base_url_ip";
        private static final String COMBO_CACHE_TIME = "COMBO_CACHE_TIME";
        private static final String COMBO_DATE = "COMBO_DATE";
        private static final String COMBO_STRING = "COMBO_STRING";
        private static final String COMBO_API = "COMBO_API";
        private static final String SHOW_RECONNECT_MSG = "show reconnect msg";
        private static final String IS_APP_RUNNING = "App running";
        private static final String DISCONNECT_TIME = "Disconnect time";
        private static final String SELECTED_SERVER = "SELECTED_SERVER";
        private static final String SELECTED_SERVER_ID = "SELECTED_SERVER_ID";
        private static final String SELECTED_SERVER_COUNTRY_CODE = "SELECTED_SERVER_COUNTRY_CODE";
        private static final String CONNECTION_ERROR = "error_connection_id";
        private static final String CONNECTION_DISMISSED_ERROR = "dismissed_connection_id";
        private static final String CONNECTION_NOTIFICATION = "CONNECTION NOTIFICATION";
        private static final String DEVICE_IDENTIFIER = "DEVICE_IDENTIFIER";
        private static final String REMEMBERED_NETWORKS = "REMEMBERED_NETWORKS";
        private static final String VPN_SESSION_TIME = "VPN_session_time";
    }

    @Nullable
    public static String getBaseIp() {
        String baseUrl = getBaseUrl();
        if (DEFAULT_BASE_URL.contains(baseUrl)) {
            return baseUrl;
        }
        return Preferences.get(Keys.BASE_URL_IP, DEFAULT_BASE_URL);
    }

    @Nullable
    public static String getBaseUrl() {
        return Preferences.get(Keys.BASE_URL, DEFAULT_BASE_URL);
    }

    @Nullable
    public static String getComboAPI() {
        return Preferences.get(Keys.COMBO_API);
    }

    public static String getComboDate() {
        return Preferences.get(Keys.COMBO_DATE);
    }

    public static String getComboString() {
        return Preferences.get(Keys.COMBO_STRING);
    }

    public static ConnectionNotification getConnectionNotification() {
        // The stored ordinal indexes values(), so reordering the ConnectionNotification constants
        // changes what saved settings mean, and an ordinal past the end throws
        // ArrayIndexOutOfBoundsException; with nothing saved, the first constant is returned.
        int ordinal = Preferences.get(Keys.CONNECTION_NOTIFICATION, 0);
        return ConnectionNotification.values()[ordinal];
    }

    public static VpnServer getCustomVpnServer() {
        // Id -2 sets the custom server apart from the -1 fallback used for the selected server id
        // below.
        VpnServer vs = new VpnServer(-2,
                AppState.getCustomServerHost(),
                "default_flag",
                HideMeApplication.getContext().getString(R.string.SettingsWindow_CustomServer));

        return vs;
    }

    public static VpnServer getDefaultVpnServer() {

        // The SELECTED_SERVER key feeds both the second and fourth arguments; only their fallbacks
        // differ, and those apply only when no server was saved.
        VpnServer vs = new VpnServer(Preferences.get(Keys.SELECTED_SERVER_ID, -1),
                Preferences.get(Keys.SELECTED_SERVER,
                                HideMeApplication.getContext().getString(R.string.Network_DefaultSelection)),
                Preferences.get(Keys.SELECTED_SERVER_COUNTRY_CODE, "default_flag")
                ,Preferences.get(Keys.SELECTED_SERVER, HideMeApplication.getContext().getString(R.string.BestLocation)));

        return vs;
    }

    @Nullable
    public static String getDeviceIdentifier(boolean shouldRegenerate) {
        String identifier = Preferences.get(Keys.DEVICE_IDENTIFIER, "");

        // A forced regeneration or an empty stored value creates a new identifier and persists it,
        // so later calls with false keep returning that same value.
        if (shouldRegenerate || TextUtils.isEmpty(identifier)) {
            identifier = generateDeviceIdentifier();
            Preferences.save(Keys.DEVICE_IDENTIFIER, identifier);
        }

        LogUtil.d("Device identifier: " + identifier);

        return identifier;
    }

    public static long getDismissedErrorConnectionId() {
        // This default differs from getErrorConnectionId's -1, so with neither key set the
        // dismissed id never equals the error id.
        return Preferences.get(Keys.CONNECTION_DISMISSED_ERROR, -2L);
    }

    public static long getErrorConnectionId() {
        return Preferences.get(Keys.CONNECTION_ERROR, -1L);
    }

    @NonNull
    public static List<NetworkWrapper> getSelectedNetworks() {
        // The type token gives Gson the List<NetworkWrapper> element type it needs to rebuild the
        // list; when nothing was saved, fromJson yields null and an empty list is returned
        // instead.
        final Type type = new NetworkWrapperListToken().getType();
        final String data = Preferences.get(Keys.REMEMBERED_NETWORKS);
        List<NetworkWrapper> networks = new Gson().fromJson(data, type);
        return networks == null ? new ArrayList<NetworkWrapper>() : networks;
    }

    public static long getVPNSessionTime() {
        return Preferences.get(Keys.VPN_SESSION_TIME, 0L);
    }

    public static void resetErrorIds() {
        Preferences.clear(Keys.CONNECTION_ERROR);
        Preferences.clear(Keys.CONNECTION_DISMISSED_ERROR);
    }

    public static void resetVPNSessionTime() {
        Preferences.save(Keys.VPN_SESSION_TIME, 0L);
    }

    public static void saveCombo(String comboString, String comboDate, String comboApi) {
        // The combo string is trimmed before storage, and the cache time written here is what
        // shouldRefreshEndpoints measures against.
        Preferences.save(Keys.COMBO_STRING, comboString != null ? comboString.trim() : null);
        Preferences.save(Keys.COMBO_DATE, comboDate);
        Preferences.save(Keys.COMBO_CACHE_TIME, System.currentTimeMillis());
        Preferences.save(Keys.COMBO_API, comboApi);
    }

    public static void saveConnectionNotification(ConnectionNotification notification) {
        int ordinal = notification.ordinal();
        Preferences.save(Keys.CONNECTION_NOTIFICATION, ordinal);
    }

    public static void setBaseIp(String host) {
        Preferences.save(Keys.BASE_URL_IP, host);
    }

    public static void setBaseUrl(String url) {
        Preferences.save(Keys.BASE_URL, url);
    }

    public static void setDismissedErrorConnectionId(long id) {
        Preferences.save(Keys.CONNECTION_DISMISSED_ERROR, id);
    }

    public static void setErrorConnectionId(long id) {
        Preferences.save(Keys.CONNECTION_ERROR, id);
    }

    public static void setSelectedNetworks(List<NetworkWrapper> networks) {
        Gson gson = new Gson();
        String data = gson.toJson(networks);
        Preferences.save(Keys.REMEMBERED_NETWORKS, data);
    }

    public static boolean shouldRefreshEndpoints() {
        long lastCachedAt = Preferences.get(Keys.COMBO_CACHE_TIME, 0L);
        // Integer division truncates at each step, so the result turns true only after 24 full
        // hours: 23 h 59 min gives 0 days and false, 24 h gives 1 and true. With no cache time
        // saved the baseline is 0, the difference is huge, and a refresh is requested.
        long diff = System.currentTimeMillis() - lastCachedAt;
        diff /= 1000L; // in seconds
        diff /= 60L; // in minutes
        diff /= 60L; // in hours
        diff /= 24L; // in days
        return diff >= 1L;
    }

    public static boolean shouldShowNotice() {
        // Defaults to false, so the notice shows only after showSuccessNotice(true).
        boolean shouldShow = Preferences.get(Keys.SHOW_NOTICE, false);
        // Delete the key so that the notice doesn't show up again and again.
        Preferences.clear(Keys.SHOW_NOTICE);
        return shouldShow;
    }

    public static boolean showReconnectMessage() {
        // Defaults to true, so the message shows until disableReconnectMessage stores false.
        return Preferences.get(Keys.SHOW_RECONNECT_MSG, true);
    }

    public static void showSuccessNotice(boolean shouldShow) {
        Preferences.save(Keys.SHOW_NOTICE, shouldShow);
    }

    public static void startVPNSessionTime() {
        Preferences.save(Keys.VPN_SESSION_TIME, System.currentTimeMillis());
    }

    // region App is in foreground

    public static void appRunning(boolean shouldShowNotification) {
        // The flag is saved before the connection notification is rebuilt, so the rebuild runs
        // with the new value already in the store.
        Preferences.save(Keys.IS_APP_RUNNING, shouldShowNotification);
        NotificationUtil.createOrUpdatedConnectionNotification();
    }

    public static boolean isAppRunning() {
        return Preferences.get(Keys.IS_APP_RUNNING, true);
    }

    // endregion

    // region Reconnect message

    public static void disableReconnectMessage() {
        Preferences.save(Keys.SHOW_RECONNECT_MSG, false);
    }

    public static void saveDisconnectTime(DateTime disconnectTime) {
        DateTimeFormatter formatter = ISODateTimeFormat.dateTime();
        // Stored in ISO-8601 form so getDisconnectTime can parse it back with the same formatter.
        String dataToSave = disconnectTime.toString(formatter);
        Preferences.save(Keys.DISCONNECT_TIME, dataToSave);
    }

    @Nullable
    public static DateTime getDisconnectTime() {
        DateTimeFormatter formatter = ISODateTimeFormat.dateTime();
        String dateTimeString = Preferences.get(Keys.DISCONNECT_TIME, "");
        // An empty or missing value yields null; a stored string the formatter cannot read makes
        // parseDateTime throw.
        DateTime dateTime = TextUtils.isEmpty(dateTimeString) ? null : formatter.parseDateTime(dateTimeString);
        return dateTime;
    }

    // endregion

    // region Device identifier

    // Builds a 128 character identifier from the Android ID followed by random UUID characters.
    public static String generateDeviceIdentifier() {
        final int length = 128;
        Context context = HideMeApplication.getInstance();
        String aId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String identifier = aId + "-";

        // Each UUID without dashes gives 32 hex characters, and only as many as still fit are
        // appended. For example, a 16-character Android ID gives 17 characters with the dash,
        // three full UUIDs bring that to 113, and 15 more reach exactly 128.
        while (identifier.length() < length) {
            String randomId = UUID.randomUUID().toString().replace("-", "");
            identifier += randomId.substring(0, Math.min(randomId.length(), length - identifier.length()));
        }

        // Cuts the result to 128 when the Android ID alone was already longer, since the loop then
        // never runs.
        return identifier.substring(0, Math.min(identifier.length(), length));
    }

    // endregion
}
