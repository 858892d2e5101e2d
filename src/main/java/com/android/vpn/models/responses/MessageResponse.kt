/*
 * Serializable model of one inbox message with an optional analytics, promo or in-app payload and
 * its read and delete flags. Identity rests on id alone, so sets and maps treat two copies with
 * the same id as one message. mapDetails lets a stored copy take the display content of a fresher
 * one.
 */
package com.android.vpn.models.responses

import java.io.Serializable

import org.joda.time.DateTime

class MessageResponse : Serializable {
    var id: String? = null
    var type: String? = null
    var gaPayload: GaPayload? = null
    var promoPayload: PromoPayload? = null
    var inAppPayload: InAppPayload? = null
    var isOpened: Boolean? = false
    var title: String? = null
    var autoOpen: Boolean? = null
    var isRead: Boolean? = null
    var canMarkRead: Boolean? = null
    var canDelete: Boolean? = null

    // Expiry time in milliseconds
    var expiryMillis: Long? = null

    /**
     * Wraps expiryMillis in a Joda DateTime, or returns null when no expiry is set.
     */
    fun expires(): DateTime? = expiryMillis?.let { DateTime(it) }

    /**
     * Copies type, title, the three payloads and isOpened; id, expiry, autoOpen and the read and
     * delete flags keep their current values.
     */
    fun mapDetails(message: MessageResponse) {
        type = message.type
        title = message.title
        gaPayload = message.gaPayload
        promoPayload = message.promoPayload
        inAppPayload = message.inAppPayload
        isOpened = message.isOpened
    }

    /**
     * Any two messages with null ids also compare equal, and hashCode matches this by hashing id,
     * or 0 for a null id.
     */
    override fun equals(other: Any?): Boolean = id == (other as? MessageResponse)?.id
    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    /**
     * A message of type up1 counts as known even when it carries no payload.
     */
    fun isUnknown(): Boolean {
        // No payload means the action could have been dropped. Or it might
        // be something that is completely unknown for this version
        return gaPayload == null && promoPayload == null && inAppPayload == null && !isUp1
    }

    val isUp1: Boolean get() {
        return type == "up1"
    }
}
