// Stand-in for the SSTP engine library's preference keys (private library, served by no registry).
// Each constant's name() is the key under which the value sits in the default SharedPreferences.
package com.hideme.sstplibrary.preference;

public enum OscPreference {
    SSTP_HOME_STATUS,
    SSTP_HOME_HOSTNAME,
    SSTP_HOME_USERNAME,
    SSTP_HOME_PASSWORD,
    SSTP_DNS_DO_USE_CUSTOM_SERVER,
    SSTP_DNS_CUSTOM_ADDRESS,
    SSTP_ROUTE_DO_ENABLE_APP_BASED_RULE,
    SSTP_ROUTE_ALLOWED_APPS,
    SSTP_ROUTE_DO_ROUTE_PRIVATE_ADDRESSES,
    SSTP_PPP_MTU,
    SSTP_PPP_MRU,
    SSTP_PPP_IPv6_ENABLED,
    SSTP_SSL_DO_VERIFY
}
