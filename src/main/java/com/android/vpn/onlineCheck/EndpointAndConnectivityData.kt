package com.android.vpn.onlineCheck

import android.net.Uri

class EndpointAndConnectivityData {
    internal var endpointsUrls: ArrayList<String> = ArrayList()


    internal var endpointsUrlIps: ArrayList<String> = ArrayList()

    /**
     * One index into both lists, so endpointsUrls and endpointsUrlIps must stay parallel. Entry i
     * of one matches entry i of the other.
     */
    internal var currentEndpoint: Int = 0

    init {
        endpointsUrls = ArrayList()
        endpointsUrlIps = ArrayList()
    }

    /**
     * With 3 entries, an index of 3 or more returns the main API host rather than throwing.
     */
    internal val newEndpoint: String?
        get() {
            // Past the end of the list, fall back to the main API host
            if (currentEndpoint < endpointsUrls.size) return endpointsUrls[currentEndpoint]
            return Uri.parse("https://api.vpnservice.example/").host
        }

    internal val newEndpointIp: String?
        get() {
            // Past the end of the list, fall back to the main API host
            if (currentEndpoint < endpointsUrlIps.size) return endpointsUrlIps[currentEndpoint]
            return Uri.parse("https://api.vpnservice.example/").host
        }


    companion object {
        /**
         * This single shared instance is read and written by EndpointOnlineCheck.
         */
        val instance: EndpointAndConnectivityData = EndpointAndConnectivityData()
    }
}
