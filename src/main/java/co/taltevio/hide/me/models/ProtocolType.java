/*
 * Each protocol choice carries a key string in value. When the choice is AUTOMATIC, the OpenVPN
 * helpers look at AppState's automatic protocol.
 */
package co.taltevio.hide.me.models;

import co.taltevio.hide.me.AppState;

/**
 * Enum that represents VPN protocol types.
 */
public enum ProtocolType {
    AUTOMATIC("Protocol_Automatic_Recommended"),
    IKEV2("Common_Protocol_Ikev2"),
    IKEV2_ALTERNATE_CONFIGURATION("Common_Protocol_Ikev2_alternate"),
    OPEN_VPN_TCP("Common_Protocol_Openvpn_Tcp"),
    OPEN_VPN_UDP("Common_Protocol_Openvpn_Udp");

    public String value;

    ProtocolType(String value) {
        this.value = value;
    }

    public String getOpenVpnProtocol() {
        // Example: OPEN_VPN_UDP gives "udp"; AUTOMATIC gives "udp" only when AppState's automatic
        // protocol is OPEN_VPN_UDP, otherwise "tcp"; IKEV2 and all other cases fall back to "tcp".
        switch (this) {
            case OPEN_VPN_UDP:
                return "udp";
            case AUTOMATIC:
                if (AppState.getAutomaticProtocol() == OPEN_VPN_UDP) {
                    return "udp";
                }
                return "tcp";

            default:
                return "tcp";
        }
    }

     public String getValue() {
        return this.value;
     }

    /**
     * @return true if selected protocol is OpenVPN Automatic, otherwise false.
     */
    public boolean isAutomaticOpenVPN() {
        // True only when this is AUTOMATIC and AppState's automatic protocol is OPEN_VPN_TCP or
        // OPEN_VPN_UDP.
        return this == AUTOMATIC && AppState.getAutomaticProtocol().isOpenVPN();
    }

    public boolean isOpenVPN() {
        return this == OPEN_VPN_TCP || this == OPEN_VPN_UDP;
    }
}
