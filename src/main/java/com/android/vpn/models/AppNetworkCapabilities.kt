/*
 * Records only the VPN, Wi-Fi and cellular transports of a platform capabilities object, so
 * hasTransport answers from that stored list rather than the live object.
 */
package com.android.vpn.models

import android.net.NetworkCapabilities

/*
 Keeps a copy of the transport types of a NetworkCapabilities; without capabilities it reports a VPN transport.
*/

class AppNetworkCapabilities {

    private var transports = java.util.ArrayList<Int>()

    /**
     * With no argument the list stays empty, so hasTransport returns false for every type.
     */
    constructor()

    constructor(capabilities: NetworkCapabilities?) {
        if (capabilities == null){
            transports.add(NetworkCapabilities.TRANSPORT_VPN)
            return
        }
        // Any other transport the capabilities carry is not kept and later reads as absent.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) transports.add(NetworkCapabilities.TRANSPORT_VPN)
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) transports.add(NetworkCapabilities.TRANSPORT_WIFI)
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) transports.add(NetworkCapabilities.TRANSPORT_CELLULAR)

    }


    fun hasTransport(transportType: Int): Boolean {
        return transports.contains(transportType)
    }
}
