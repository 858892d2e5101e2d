/*
 * Serializable content item with its type and text, optional styling such as size, weight and
 * colours, plus a product and URL.
 */
package com.android.vpn.models.responses

import java.io.Serializable

class Content : Serializable {
    var type: String? = null
    var content: String? = null
    var textSize: Float? = null
    var weight: String? = null
    var color: String? = null
    var bgColor: String? = null
    var product: String? = null
    var url: String? = null
}
