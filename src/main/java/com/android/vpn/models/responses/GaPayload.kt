/*
 * Serializable wrapper around a single optional string body.
 */
package com.android.vpn.models.responses

import java.io.Serializable

class GaPayload : Serializable {
    var body: String? = null
}
