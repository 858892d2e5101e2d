/*
 * Lists four tunnel IP-version choices, each holding the string resource ID of its label in value.
 */
package com.android.vpn.models

import com.android.vpn.R

enum class VPNTunnelInternetProtocol(val value: Int) {
    IPv4_PREFERRED(R.string.Common_IPv4_Preferred),

    IPv6_PREFERRED(R.string.Common_IPv6_Preferred),

    IPv4_ONLY(R.string.Common_IPv4_Only),

    IPv6_ONLY(R.string.Common_IPv6_Only);
}
