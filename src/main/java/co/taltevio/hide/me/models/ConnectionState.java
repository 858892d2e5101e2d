package co.taltevio.hide.me.models;

/**
 * Enum that represents connection state.
 */
public enum ConnectionState {
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED,
    /**
     * NO_BANDWIDTH is a separate state, not a kind of DISCONNECTED.
     */
    NO_BANDWIDTH
}
