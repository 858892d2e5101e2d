/*
 * Lists the VPN protocols a user can pick, where AUTOMATIC stands for whatever
 * AppState.automaticProtocol holds. The isAutomatic checks and getOpenVpnProtocol read that shared
 * state, so their answers change with it. Each entry's value names a string resource that getName
 * looks up by name at run time.
 */
package com.android.vpn.models

import android.content.Context
import com.android.vpn.AppState

enum class ProtocolType(val value: String) {
    AUTOMATIC("Protocol_Automatic_Recommended"),
    IKEV2("Common_Protocol_Ikev2"),
    IKEV2_ALTERNATE_CONFIGURATION("Common_Protocol_Ikev2_alternate"),
    OPEN_VPN_TCP("Common_Protocol_Openvpn_Tcp"),
    OPEN_VPN_UDP("Common_Protocol_Openvpn_Udp"),
    SSTP("Common_SSTP"),
    WIREGUARD("Common_Protocol_Wireguard");

    fun isOpenVPN() : Boolean {
        return this == OPEN_VPN_TCP || this == OPEN_VPN_UDP
    }

    fun isAutomaticOpenVPN(): Boolean {
        return this == AUTOMATIC && AppState.automaticProtocol.isOpenVPN()
    }

    fun isWireguard(): Boolean {
        return this == WIREGUARD
    }

    fun isAutomaticWireGuard(): Boolean {
        return this == AUTOMATIC && AppState.automaticProtocol.isWireguard()
    }

    fun getOpenVpnProtocol(): String {
        // Gives udp only for OPEN_VPN_UDP or for AUTOMATIC backed by it; every other type,
        // non-OpenVPN ones included, gives tcp.
        return if (this == OPEN_VPN_UDP || (this == AUTOMATIC && AppState.automaticProtocol == OPEN_VPN_UDP)) "udp" else "tcp"
    }

    fun isSSTP(): Boolean {
        return this== SSTP
    }

    fun isAutomaticSSTP(): Boolean {
        return this == AUTOMATIC && AppState.automaticProtocol.isSSTP()
    }

    /**
     * A null context yields an empty base string, which WireGuard still suffixes with ®.
     */
    fun getName(ctx: Context?): String {
        var result =
            if (ctx == null) "" else ctx.getString(
                ctx.resources.getIdentifier(
                    this.value,
                    "string",
                    ctx.packageName
                )
            )
        // OpenVPN entries replace the resource text with fixed labels, and WireGuard appends ® to
        // it.
        if (this == OPEN_VPN_TCP) {
            result = "OpenVPN® - TCP"
        } else if (this == OPEN_VPN_UDP) {
            result = "OpenVPN® - UDP"
        } else if (isWireguard()) {
            result += "®"
        }
        return result
    }
}
