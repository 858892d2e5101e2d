/*
 * Groups app-wide constants in one companion object: the log tag, share and store links, keystore
 * names and a bandwidth threshold.
 */
package com.android.vpn.constants

class Constants {
    companion object {
        //region Api, auth, etc
        const val LOGTAG = "VPNapp"

        const val SHARE_CONTENT_LINK = "https://share.vpnservice.example/app"
        /**
         * The market scheme below opens the store app, while this https form works in a browser.
         */
        const val RATE_APP_WEB_URL = "https://play.google.com/store/apps/details?id=com.example.vpnapp"
        const val RATE_APP_MARKET_URL = "market://details?id=com.example.vpnapp"

        const val AES_KEY_ALIAS = "hide.me.security.aes.secret.key"
        const val KEYSTORE_FILE_NAME = "password.keystore"

        const val MANAGE_SUBSCRIPTIONS_MARKET_URL = "market://subscriptions?package=com.example.vpnapp"
        const val MANAGE_SUBSCRIPTIONS_WEB_URL = "https://play.google.com/store/account/subscriptions?&package=com.example.vpnapp"

        const val DELETE_ACCOUNT_URL = "https://member.vpnservice.example/en/settings"

        /**
         * Stored as a fraction, so 0.8f means 80 percent: with an allowance of 10 units, the limit
         * is reached at 8.
         */
        const val BANDWIDTH_RED_ZONE_LIMIT = 0.8f
        //endregion
    }
}
