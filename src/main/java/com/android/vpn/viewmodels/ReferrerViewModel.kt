/*
 * Starts an install referrer lookup only while AppState has no referrer stored. The client gets a
 * ReferrerStateListener, which writes the result back to AppState asynchronously. Once a referrer
 * has been stored, later calls return before connecting. Errors thrown by startConnection are sent
 * to Sentry.
 */
package com.android.vpn.viewmodels

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.vpn.AppState
import com.android.vpn.utils.CustomSentryManager
import com.android.vpn.utils.SentryType

import io.sentry.SentryLevel

class ReferrerViewModel : BaseViewModel() {

    fun getReferrerInfoIfNecessary(referrerClient: InstallReferrerClient) {
        if (!AppState.referrer.isNullOrEmpty()) {
            return
        }
        try {
            referrerClient.startConnection(getStateListener(referrerClient))
        } catch (e: Exception) {
            CustomSentryManager.reportEvent(message = "Referrer start connection error: ${e.localizedMessage ?: ""}", type = SentryType.GLOBAL, level = SentryLevel.ERROR, throwable = e)
        }
    }

    /**
     * The listener keeps the same client so it can read the details and end that connection
     * itself.
     */
    fun getStateListener(referrerClient: InstallReferrerClient) : InstallReferrerStateListener {
        return ReferrerStateListener(referrerClient)
    }
}
