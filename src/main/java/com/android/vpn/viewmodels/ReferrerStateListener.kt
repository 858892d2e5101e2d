/*
 * Handles the install referrer client's setup callback. On an OK response code it reads the
 * referrer details, stores the referrer string in AppState when it is not null, and then closes
 * the connection. Any other response code is ignored, and so is a service disconnect. Exceptions
 * thrown while reading the details are reported to Sentry at error level.
 */
package com.android.vpn.viewmodels

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.android.vpn.AppState
import com.android.vpn.utils.CustomSentryManager
import com.android.vpn.utils.SentryType

import io.sentry.SentryLevel

class ReferrerStateListener(private var referrerClient: InstallReferrerClient) : InstallReferrerStateListener {

    override fun onInstallReferrerServiceDisconnected() {
        // do nothing
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
            InstallReferrerClient.InstallReferrerResponse.OK -> {
                try {
                    // Connection established.
                    val response: ReferrerDetails = referrerClient.installReferrer
                    val referrerUrl: String? = response.installReferrer

                    // A null referrer leaves any earlier AppState.referrer value as it was.
                    referrerUrl?.let {
                        AppState.referrer = referrerUrl
                    }

                    // End connection
                    referrerClient.endConnection()

                } catch (e: Exception) {
                    CustomSentryManager.reportEvent(message = "REFERRER ERROR: ${e.localizedMessage ?: ""}", type = SentryType.GLOBAL, level = SentryLevel.ERROR, throwable = e)
                }
            }
        }
    }
}
