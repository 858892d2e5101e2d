/*
 * Immutable Gson-mapped pair of a hostname and an IP address. The constructor takes hostname first
 * and ip second, and toString prints both values in quotes.
 */
package co.taltevio.hide.me.models;

import com.google.gson.annotations.SerializedName;

public final class HostnameIp {

    @SerializedName("ip")
    public final String ip;

    @SerializedName("hostname")
    public final String hostname;

    public HostnameIp(String hostname, String ip) {
        this.hostname = hostname;
        this.ip = ip;
    }

    public String getHostname() {
        return hostname;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public String toString() {
        return "HostnameIp{" +
            "hostname='" + hostname + '\'' +
            ", ip='" + ip + '\'' +
            '}';
    }
}
