/*
 * Builds and sends a single Sentry event from plain values, so callers need not touch the
 * SentryEvent API.
 */
package com.android.vpn.utils

import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.protocol.Message
import io.sentry.protocol.SentryId

object SentryUtils {

    /**
     * Sends one event through the current Sentry instance: the message, the level, each data entry
     * as an extra and, if given, the throwable as its exception. Returns the event's id
     * (SentryId.EMPTY_ID when Sentry did not send it).
     */
    fun capture(
        message: String,
        data: Map<String, String>,
        level: SentryLevel,
        throwable: Throwable?
    ): SentryId {
        // With a throwable the event carries it as its exception; without one the event holds only
        // the message.
        val event = if (throwable != null) SentryEvent(throwable) else SentryEvent()
        event.message = Message().apply { formatted = message }
        event.level = level
        // An empty map adds no extras.
        data.forEach { (key, value) -> event.setExtra(key, value) }
        return Sentry.captureEvent(event)
    }
}
