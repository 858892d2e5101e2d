/*
 * Holds a server's hostname and its IPv4 and IPv6 addresses, and picks what to connect to from the
 * app-wide AppState.internetProtocolType setting. getPreferredHostname re-tags the hostname's
 * first label for an address family, gatewayIp picks a raw address, and serverPrefix reads the
 * re-tagged label back. Nothing is cached, so results follow any change to that setting.
 */
package com.android.vpn.models

import com.android.vpn.AppState
import com.google.gson.annotations.SerializedName

data class HostnameIp(
    @SerializedName("hostname") var hostname: String?,
    @SerializedName("ip") val ip: String?,
    val ipv6: String?,
) {

    /**
     * Strips the first family tag found (-v4, then -v6, then -ds; each occurrence of it), then
     * tags the first label with the family the setting allows and that has an address.
     */
    fun getPreferredHostname(): String {
        val result = when {
            hostname == null -> ""
            hostname!!.contains("-v4") -> hostname!!.replace("-v4", "")
            hostname!!.contains("-v6") -> hostname!!.replace("-v6", "")
            hostname!!.contains("-ds") -> hostname!!.replace("-ds", "")
            else -> hostname ?: ""
        }
        // Text before the first dot; with no dot it is the whole name, so the tag lands at the
        // end.
        val prefix = result.substringBefore(".")
        return when (AppState.internetProtocolType) {
            VPNTunnelInternetProtocol.IPv4_PREFERRED -> {
                if (ip != null) {
                    // Example: srv1-v6.a.b with ip set under IPv4_PREFERRED strips to srv1.a.b,
                    // prefix srv1, giving srv1-v4.a.b.
                    result.replaceFirst(prefix, "$prefix-v4")
                } else if (ipv6 != null) {
                    result.replaceFirst(prefix, "$prefix-v6")
                } else {
                    // When no allowed family has an address, the stored hostname is returned with
                    // its original tag intact.
                    hostname ?: ""
                }
            }
            VPNTunnelInternetProtocol.IPv6_PREFERRED -> {
                if (ipv6 != null) {
                    result.replaceFirst(prefix, "$prefix-v6")
                } else if (ip != null) {
                    result.replaceFirst(prefix, "$prefix-v4")
                } else {
                    hostname ?: ""
                }
            }
            VPNTunnelInternetProtocol.IPv4_ONLY -> {
                if (ip != null) {
                    result.replaceFirst(prefix, "$prefix-v4")
                } else {
                    hostname ?: ""
                }
            }
            VPNTunnelInternetProtocol.IPv6_ONLY -> {
                if (ipv6 != null) {
                    result.replaceFirst(prefix, "$prefix-v6")
                } else {
                    hostname ?: ""
                }
            }
            else -> {
                // Any other setting returns an address, IPv4 first, before the hostname.
                ip ?: ipv6 ?: hostname ?: ""
            }
        }
    }

    /**
     * The ONLY modes never fall back to the other family's address, only to the hostname and then
     * an empty string.
     */
    val gatewayIp: String get() {
        return when (AppState.internetProtocolType) {
            VPNTunnelInternetProtocol.IPv4_PREFERRED -> {
                ip ?: ipv6 ?: hostname ?: ""
            }
            VPNTunnelInternetProtocol.IPv6_PREFERRED -> {
                ipv6 ?: ip ?: hostname ?: ""
            }
            VPNTunnelInternetProtocol.IPv4_ONLY -> {
                ip ?: hostname ?: ""
            }
            VPNTunnelInternetProtocol.IPv6_ONLY -> {
                ipv6 ?: hostname ?: ""
            }
        }
    }

    override fun toString(): String {
        return "HostnameIp{" +
                "hostname='" + hostname + '\'' +
                ", ip='" + ip + '\'' +
                ", ipv6='" + ipv6 + '\'' +
                '}'
    }

    /**
     * Builds a new instance without the IPv6 address and leaves this one unchanged.
     */
    fun clearIPv6() : HostnameIp{
        return HostnameIp(hostname, ip, null)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HostnameIp) return false

        if (hostname != other.hostname) return false
        if (ip != other.ip) return false
        return ipv6 == other.ipv6
    }

    /**
     * Example: preferred hostname srv1-v4.a.b gives srv1-v4.
     */
    val serverPrefix : String
        get() {
            return getPreferredHostname().substringBefore(".")
        }


    /**
     * Uses the same three fields as equals, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = hostname?.hashCode() ?: 0
        result = 31 * result + (ip?.hashCode() ?: 0)
        result = 31 * result + (ipv6?.hashCode() ?: 0)
        return result
    }
}
