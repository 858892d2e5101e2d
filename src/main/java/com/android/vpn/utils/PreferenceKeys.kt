/*
 * Holds the string keys under which app settings, account data and cached state are stored and
 * read back. Each constant's value, not its name, is the stored key. Renaming a constant is
 * harmless, but changing its string leaves data saved under the old string unreachable.
 */
package com.android.vpn.utils

object PreferenceKeys {
    const val CONFIGURATION = "CONFIGURATION"

    /**
     * The stored key carries an "_18" suffix that the constant name lacks. Changing this string
     * makes reads look under a key that earlier writes never used.
     */
    const val SHOULD_FORCE_CONFIG_UPDATE = "SHOULD_FORCE_CONFIG_UPDATE_18"

    const val USER = "USER"
    const val SERVER = "SERVER"
    const val APPEARANCE = "APPEARANCE"
    const val RANDOM_PORT = "RANDOM_PORT"
    const val KILLSWITCH = "KILLSWITCH"
    const val MULTIHOP = "MULTIHOP"
    const val AUTO_CONNECT = "AUTO_CONNECT"
    const val AUTO_CONNECT_MODE = "AUTO_CONNECT_MODE"
    const val ENABLE_AUTO_LOCK = "ENABLE_AUTO_LOCK"
    const val LOCK_APP_IN_BACKGROUND = "LOCK_APP_IN_BACKGROUND"
    const val USE_BIO_AUTH = "USE_BIO_AUTH"
    const val LOCK_APP_PIN = "LOCK_APP_PIN"
    const val SHOW_TRAFFIC_METER = "SHOW_TRAFFIC_METER"
    const val QUICK_SERVER = "QUICK_SERVER"
    const val MIN_PORT = "MIN_PORT"
    const val MAX_PORT = "MAX_PORT"
    const val PORT = "PORT"
    const val USE_CUSTOM_DNS = "USE_CUSTOM_DNS"
    const val CONNECTION_PROTOCOL = "CONNECTION_PROTOCOL"
    const val EXPAND_CONNECTION_DETAILS  = "EXPAND_CONNECTION_DETAILS"

    const val WIREGUARD_ACCESS_TOKEN = "WIREGUARD_ACCESS_TOKEN"
    /**
     * The stored key here is "Language locale", with a space, not the constant's name.
     */
    const val LOCALE = "Language locale"

    const val SUBSCRIPTION = "SUBSCRIPTION"
    const val INBOX = "INBOX"
    const val SKIPPED_APP_VERSIONS = "SKIPPED_APP_VERSIONS"
    const val BANDWIDTH = "BANDWIDTH"

    const val PAID_LOCATIONS = "PAID_LOCATIONS"
    const val ACKNOWLEDGING_PURCHASE = "ACKNOWLEDGING_PURCHASE"
    const val SUBMITTING_PURCHASE = "SUBMITTING_PURCHASE"

    const val SHOWN_MESSAGE_IDS = "SHOWN_MESSAGE_IDS"
    const val CUSTOM_SERVERS = "CUSTOM_SERVERS"

    const val RATE_STATE = "RATE_STATE"
    const val VPN_TUNNEL_INTERNET_PROTOCOL = "VPN_TUNNEL_INTERNET_PROTOCOL"

    const val REFERRER = "REFERRER"

    /**
     * One of the few keys stored in lowercase. Lookups must use this exact string.
     */
    const val DEFAULT_VPN_HOSTNAME = "default_vpn_hostname"
    const val AUTOMATIC_PROTOCOL = "AUTOMATIC_PROTOCOL"
    const val DNS_LIST = "DNS_LIST"
    const val DNS_FILTER = "DNS_FILTER"
    const val BLACK_LIST = "BLACK_LIST"
    const val LOCAL_NETWORK = "LOCAL_NETWORK"

    const val LEAVES = "LEAVES"
    const val FAVORITES = "FAVORITES"

    // User credentials
    const val USER_TOKEN = "user login token"
    const val USER_NAME = "user login name"
    const val USER_PASSWORD = "user login password"

}
