/*
 * Serializable body of an in-app message: an optional content list, a background path, and a
 * fallback link with its button text.
 */
package com.android.vpn.models.responses

import java.io.Serializable
import java.util.ArrayList

class InAppPayload : Serializable {
    var content: ArrayList<Content?>? = null
    var bgPath: String? = null
    var fallbackUrl: String? = null
    var fallbackButton: String? = null
}
