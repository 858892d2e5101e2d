/*
 * Server kind; VpnServer.getConnectionType returns only NotP2P or P2P.
 */
package co.taltevio.hide.me.models;

public enum ConnectionType {
    NotP2P,
    P2P,
    None;
}
