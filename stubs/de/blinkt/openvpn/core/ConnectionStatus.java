// Stand-in for the OpenVPN engine library's de.blinkt.openvpn.core.ConnectionStatus (not served by any
// registry). The engine sends ordinal() across a Bundle and OpenVPNStatusReceiver rebuilds the constant
// with values()[ordinal], so both sides share this one order.
package de.blinkt.openvpn.core;

/** Connection levels reported by the engine through VpnStatus.StateListener. */
public enum ConnectionStatus {
    /**
     * The library's enum has more levels, such as LEVEL_VPNPAUSED and LEVEL_NONETWORK.
     */
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_SERVER_REPLIED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NOTCONNECTED,
    LEVEL_START,
    LEVEL_AUTH_FAILED
}
