/*
 * Gson model of a default location: a TCP flag, a protocol string and a hostname, each filled from
 * the JSON key named in its annotation. Keys missing from the JSON leave the Java defaults, false
 * or null.
 */
package co.taltevio.hide.me.models;

import com.google.gson.annotations.SerializedName;

public class DefaultLocation {
    @SerializedName("tcp")
    public boolean tcp;

    @SerializedName("protocol")
    public String protocol;

    @SerializedName("hostname")
    public String hostname;

    public String getHostname() {
        return hostname;
    }

    public String getProtocol() {
        return protocol;
    }

    public boolean isTcp() {
        return tcp;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setTcp(boolean tcp) {
        this.tcp = tcp;
    }
}
