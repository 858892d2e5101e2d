/*
 * Holds the fixed base API address plus a mutable, reassignable list of alternative endpoint
 * addresses.
 */
package com.android.vpn.constants

object ApiConstants{

    const val BASE_API_URL = "https://api.vpnservice.example/"

    var ALTERNATIVE_ENDPOINTS_LIST: MutableList<String> = arrayListOf(
        "https://raw.githubusercontent.com/examplevpn/public/master/combo",
        "https://storage.vpnservice.example/misc/combo"
    )
}
