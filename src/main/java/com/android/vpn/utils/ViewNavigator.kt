/*
 * Opens the app's store listing for rating. It tries the market: scheme first and falls back to
 * the web store page if that launch throws.
 */
package com.android.vpn.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object ViewNavigator {
    /**
     * Adds the flags to the Intent passed in.
     */
    fun applyStoreIntentFlags(intent: Intent) {
        // open the store in its own task, kept out of the history
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
    }

    /**
     * Each read builds a new Intent with the store flags applied.
     */
    val marketIntent: Intent
        get() {
            val uri = Uri.parse("market://details?id=com.example.vpn")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            applyStoreIntentFlags(intent)
            return intent
        }

    val webStoreIntent: Intent
        get() {
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.vpn")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            applyStoreIntentFlags(intent)
            return intent
        }


    fun goToRateApp(context: Context) {
        try {
            context.startActivity(marketIntent)
        } catch (e: Exception) {
            context.startActivity(webStoreIntent)
        }

    }
}
