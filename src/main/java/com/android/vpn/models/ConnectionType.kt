/*
 * Three-way connection classification: not P2P, P2P, or none.
 */
package com.android.vpn.models

enum class ConnectionType {
    NotP2P, P2P, None;
}
