/*
 * Decides auto-connect behaviour for the current network and reports connectivity facts.
 * checkAutoConnectConditions finds the saved Wi-Fi configuration that matches the active
 * connection. It then returns the user's stored settings for that network, or builds default ones
 * from whether the network is secured. The other helpers ask ConnectivityManager about the active
 * network, the active Wi-Fi network, or a connected network of type 17. getHtmlDescription builds
 * the HTML help text from AutoConnectMode.
 */
package co.taltevio.hide.me.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.models.AutoConnectMode;
import co.taltevio.hide.me.models.wrappers.NetworkWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AutoConnectUtil {


    /**
     * Counts a network as secure when it allows WPA-PSK, WPA-EAP or IEEE 802.1X key management. A
     * config that allows none of these returns false.
     */
    public static boolean isSecure(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return true;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)) {
            return true;
        }
        return config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X);
    }


    /**
     * Returns null unless the user can connect, the active network is Wi-Fi and auto-connect is
     * on. It also returns null when the current network id matches no configured network.
     */
    public static NetworkWrapper checkAutoConnectConditions(final Context context) {
        // Only users who can connect get auto-connect features
        if (AppState.getUser().canConnect() && isDeviceConnectedToWifi() && AppState.isAutoConnectEnabled()) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();

            WifiConfiguration connectedConfig = null;

            Iterator<WifiConfiguration> it = wifiManager.getConfiguredNetworks().iterator();
            // Stops at the first configured network whose id equals the current connection's id. A
            // null WifiInfo matches nothing.
            while (it.hasNext() && (connectedConfig == null)) {
                WifiConfiguration config = it.next();
                if (info != null && info.getNetworkId() == config.networkId) {
                    connectedConfig = config;
                }
            }
            // Check if connected config is available
            if (connectedConfig == null) {
                return null;
            }
            // Remove quotation marks from ssid
            int len = connectedConfig.SSID.length();
            // Strips one pair of surrounding double quotes from the config object itself: a quoted
            // Home of length 6 becomes Home. SSIDs of length 2 or less are left as they are.
            if ((len > 2) && (connectedConfig.SSID.startsWith("\"")) && (connectedConfig.SSID.endsWith("\""))) {
                connectedConfig.SSID = connectedConfig.SSID.substring(1, len - 1);
            }
            // Create network wrapper
            NetworkWrapper network = new NetworkWrapper(connectedConfig.networkId, connectedConfig.SSID);
            // Check if network is already in selected networks
            List<NetworkWrapper> selectedNetworks = DataUtil.getSelectedNetworks();
            // A network already saved with user settings is returned as saved, so its stored
            // option wins over the defaults below. Matching uses NetworkWrapper.equals.
            for (NetworkWrapper selectedNetwork : selectedNetworks) {
                if (selectedNetwork.equals(network)) {
                    return selectedNetwork;
                }
            }
            // Network does not have saved settings, build from connected Wifi config
            boolean secure = isSecure(connectedConfig);
            // Set encrypted
            network.setEncrypted(secure);
            // Set option
            if (secure) {
                // An unsaved network gets the default option for its kind, secure or insecure
                // Wi-Fi.
                network.setOption(AppState.getAutoOption(AutoConnectMode.SECURE_WIFI));
            } else {
                network.setOption(AppState.getAutoOption(AutoConnectMode.INSECURE_WIFI));
            }

            return network;
        }
        return null;
    }


    public static boolean connectionAvailable() {
        ConnectivityManager cm = (ConnectivityManager) HideMeApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts, so this can be true before the link is
        // fully up.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


    /**
     * Starts with the general description, then adds each mode that has a description string.
     * Modes whose string id is 0 are skipped. For one mode, the result reads
     * General<br/><br/><b>Name</b><br/>Text before HTML parsing.
     */
    public static Spanned getHtmlDescription() {
        Resources resources = HideMeApplication.getInstance().getResources();
        StringBuilder sb = new StringBuilder(resources.getString(R.string.AutoConnect_GeneralDescription));
        for (AutoConnectMode option : AutoConnectMode.values()) {
            if (option.getDescriptionStringId() != 0) {
                sb.append("<br/>")
                        .append("<br/>")
                        .append("<b>")
                        .append(option.getOptionName())
                        .append("</b>")
                        .append("<br/>")
                        .append(resources.getString(option.getDescriptionStringId()));
            }
        }
        return Html.fromHtml(sb.toString());
    }

    /**
     * Check if device is connected to any VPN
     * @return true if connected to VPN
     */
    public static boolean isDeviceConnectedToVPN() {
        ConnectivityManager cm = (ConnectivityManager) HideMeApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for null
        if (cm == null) {
            return false;
        }

        // Get network list
        List<NetworkInfo> networks = new ArrayList<NetworkInfo>();

        // getAllNetworks exists from API 21, so older releases fall back to getAllNetworkInfo.
        // Both paths keep only networks that are connected or connecting.
        if (Build.VERSION.SDK_INT >= 21) {
            Network[] allNetworks = cm.getAllNetworks();
            for (Network network : allNetworks) {
                NetworkInfo networkInfo = cm.getNetworkInfo(network);
                // Check if is connected
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    networks.add(networkInfo);
                }
            }
        } else {
            // Get pre Lollipop networks
            final NetworkInfo[] allNetworksArray = cm.getAllNetworkInfo();
            // Check if is connected and add to list
            for (NetworkInfo networkInfo : allNetworksArray) {
                if (networkInfo.isConnectedOrConnecting()) {
                    networks.add(networkInfo);
                }
            }
        }

        // Check for VPN connection
        for (NetworkInfo network : networks) {
            // Check VPN type 17
            if (network.getType() == 17) {
                // Returns on the first kept network whose type equals 17. If none matches, the
                // result is false.
                return true;
            }
        }

        return false;
    }

    /**
     * Check if device is connected to WIFI
     * Device can be connected to gsm and wifi at the same time
     * @return true if connected to WIFI
     */
    public static boolean isDeviceConnectedToWifi() {
        ConnectivityManager cm = (ConnectivityManager) HideMeApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        // Looks only at the active network, so a device whose active network is mobile data
        // returns false even while Wi-Fi is also up.
        return isConnected && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
