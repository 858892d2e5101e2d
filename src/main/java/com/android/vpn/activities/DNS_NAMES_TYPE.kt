/*
 * Names the two DNS name lists, each paired with its title string resource.
 */
package com.android.vpn.activities

import com.android.vpn.R

enum class DNS_NAMES_TYPE(val title: Int) {
    WHITELISTED_DNS_NAMES(R.string.Filters_WhitelistedDNSNames),
    BLACKLISTED_DNS_NAMES(R.string.Filters_BlacklistedDNSNames);
}
