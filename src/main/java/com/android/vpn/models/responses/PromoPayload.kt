/*
 * Serializable promo message content: an optional graphic path and an optional link.
 */
package com.android.vpn.models.responses

import java.io.Serializable

class PromoPayload : Serializable {
    var graphicPath: String? = null
    var link: String? = null
}
