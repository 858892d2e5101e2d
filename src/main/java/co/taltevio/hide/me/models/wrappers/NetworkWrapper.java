/*
 * Serializable record of a Wi-Fi network: an id, an SSID, an encryption flag and an auto-connect
 * option. Identity rests on the SSID alone, compared without regard to letter case. Through equals
 * and hashCode, collections treat the same SSID in different case as one entry, whatever its id,
 * encryption flag or option.
 */
package co.taltevio.hide.me.models.wrappers;

import co.taltevio.hide.me.models.AutoConnectOption;

import java.io.Serializable;

public class NetworkWrapper implements Serializable {

    public int id;
    public String ssid;
    public boolean encrypted;
    public AutoConnectOption option;

    /**
     * Leaves every field at its default: id 0, a null SSID, not encrypted and no option.
     */
    public NetworkWrapper() {
    }

    public NetworkWrapper(int id, String ssid) {
        this.id = id;
        this.ssid = ssid;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only the SSID, ignoring case. Two null SSIDs are equal.
        return o instanceof NetworkWrapper && (ssid == null ? ((NetworkWrapper) o).getSsid() == null
                : ssid.equalsIgnoreCase(((NetworkWrapper) o).getSsid()));
    }

    public int getId() {
        return id;
    }

    public AutoConnectOption getOption() {
        return option;
    }

    public String getSsid() {
        return ssid;
    }

    @Override
    public int hashCode() {
        // The hash uses only the SSID, ignoring case, to agree with equals.
        if (ssid == null) {
            // A null SSID hashes to 0, which keeps it consistent with equals treating two null
            // SSIDs as equal.
            return 0;
        }
        int h = 0;
        for (int i = 0; i < ssid.length(); i++) {
            // Folding each char to upper and then lower case mirrors how equalsIgnoreCase compares
            // chars, so "Home" and "HOME" get the same hash; the 31 multiplier follows the
            // String.hashCode scheme.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(ssid.charAt(i)));
        }
        return h;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOption(AutoConnectOption option) {
        this.option = option;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
