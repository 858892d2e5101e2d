/*
 * Gson-mapped VPN server entry whose children list holds nested entries; parentId and ping have no
 * annotation and are filled through setters. Identity is the id alone. Tags decide availability,
 * the recommended and special flags and the P2P type, while the favorite and selected checks read
 * AppState.
 */
package co.taltevio.hide.me.models;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.utils.VpnUtil;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VpnServer {
    @SerializedName("id")
    public int id;

    @SerializedName("children")
    public List<VpnServer> children;

    public int parentId;

    @SerializedName("hostname")
    public String hostname;

    @SerializedName("flag")
    public String countryCode;

    @SerializedName("displayName")
    public String displayName;

    @SerializedName("tags")
    public List<String> tags;

    public long ping;

    /**
     * The third argument is stored in countryCode, the field mapped from the JSON key "flag".
     */
    public VpnServer(int id, String hostname, String flagUrl, String displayName) {
        this.hostname = hostname;
        this.countryCode = flagUrl;
        this.displayName = displayName;
        this.id = id;
    }

    public VpnServer() {
    }


    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) is false; two servers with the same id are
        // equal even when hostname or name differ.
        if (!(obj instanceof VpnServer)) {
            return false;
        }

        if (obj == this) {
            return true;
        }
        VpnServer vpnServer = (VpnServer) obj;

        return this.id == vpnServer.id;
    }

    @Override
    public int hashCode() {
        // Returning id keeps hashCode consistent with equals, so servers can be used as keys in
        // hash-based sets and maps.
        return id;
    }

    @Nullable
    public List<VpnServer> getChildren() {
        return children;
    }

    public ConnectionType getConnectionType() {
        // Null tags or a missing "non-p2p" tag both give P2P; None is never returned here.
        if (tags != null) {
            if (tags.contains("non-p2p")) {
                return ConnectionType.NotP2P;
            }
        }

        return ConnectionType.P2P;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    @DrawableRes
    public int getFlag() {
        return VpnUtil.getVpnCountryFlag(countryCode);
    }

    public String getHostname() {
        return hostname;
    }

    public int getId() {
        return id;
    }

    public String getLocalizeName() {
        return displayName;
    }

    public int getParentId() {
        return parentId;
    }

    public long getPing() {
        return ping;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Unavailable only when tags contains "upgrade"; a server without tags counts as available.
     */
    public boolean isAvailable() {
        if (tags != null) {
            return !tags.contains("upgrade");
        }

        return true;
    }

    public boolean isCustomServer() {
        return id == -2;
    }

    public boolean isDefaultServer() {
        return id == -1;
    }

    public boolean isFavorite() {
        // Asks AppState for the favorite ids on every call, so the result follows changes made
        // through AppState.
        return AppState.getFavoriteIds().contains(this.id);
    }

    public boolean isRecommended() {
        if (tags != null) {
            return tags.contains("recommended");
        }

        return false;
    }

    /**
     * Checks if current server is selected
     *
     * @return true if selected server, otherwise false.
     */
    public boolean isSelectedServer() {
        // Compares only ids with AppState's current server, so a different object with the same id
        // counts as selected.
        return AppState.getServer().getId() == id;
    }

    public boolean isSpecial() {
        if (tags != null) {
            return tags.contains("special");
        }

        return false;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setPing(long ping) {
        this.ping = ping;
    }

    @Override
    public String toString() {
        // Leaves out children, tags, parentId and ping.
        return "VpnServer{" +
            "id=" + id +
            ", hostname='" + hostname + '\'' +
            ", countryCode='" + countryCode + '\'' +
            ", displayName='" + displayName + '\'' +
            '}';
    }

}
