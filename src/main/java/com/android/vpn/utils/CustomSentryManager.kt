/*
 * Keeps one Sentry SDK setup active at a time, chosen by SentryType, and sends events through it.
 * initialize re-initialises the SDK only when the type changes, records the new type first, and
 * runs the completion one second after the init options are set. reportEvent switches to the
 * requested type, captures the event and any user comment as feedback, and for non-GLOBAL types
 * schedules a switch back to GLOBAL one second later. currentType is therefore shared state that
 * overlapping reports can change under each other.
 */
package com.android.vpn.utils

import android.content.Context
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.UserFeedback
import io.sentry.android.core.SentryAndroid
import io.sentry.protocol.SentryId
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object CustomSentryManager {

    /**
     * Starts as NONE, so the first call to initialize with any other type always runs SDK init.
     */
    var currentType: SentryType = SentryType.NONE
        private set

    fun initialize(
        type: SentryType,
        context: Context,
        completion: (() -> Unit)?= null
    ) {
        // For a type that is already active, init is skipped and the completion runs at once on
        // the caller's thread.
        if (currentType == type) {
            completion?.invoke()
            return
        }

        // Set before init, so a repeat call that arrives during the one-second delay is treated as
        // already initialised.
        currentType = type
        // Types other than GLOBAL and REPORT_BUG keep this empty DSN.
        var dsn = ""

        when(type) {
            SentryType.GLOBAL -> {
                // The GLOBAL DSN is a string resource formatted with two other resources as its
                // arguments.
                dsn = context.getString(
                    R.string.sentry_dsn,
                    context.getString(R.string.s_protocol),
                    context.getString(R.string.p_key)
                )
            }

            SentryType.REPORT_BUG -> {
                dsn = "https://SENTRY_PUBLIC_KEY@sentry.samplevpn.example/39"
            }

            else -> {}
        }

        SentryAndroid.init(context) { options ->
            options.dsn = dsn

            // Scheduled from inside the options callback on a new single-thread executor, so the
            // completion runs one second later and off the caller's thread.
            Executors.newSingleThreadScheduledExecutor().schedule({
                completion?.invoke()
            }, 1, TimeUnit.SECONDS)
        }
    }

    fun sendUserFeedback(eventId: SentryId, comment: String) {
        val user = AppState.user
        val feedback = UserFeedback(eventId).apply {
            // The email is built from the user's uuid and a fixed domain.
            email = user.uuid + "@users.samplevpn.example"
            name = user.username
            comments = comment
        }
        Sentry.captureUserFeedback(feedback)
    }

    /**
     * @param message Sentry event message
     * @param data Sentry event data
     * @param userComment if not null, it will send a new user feedback log too
     * @param type initializes the sentry instance by its type
     * @param throwable event throwable
     */
    fun reportEvent(
        data: HashMap<String, String>? = HashMap(),
        message: String,
        userComment: String? = null,
        level: SentryLevel,
        type: SentryType,
        throwable: Throwable?
    ) {
        val context = MyApplication.get().applicationContext

        fun startReporting() {
            initialize(type, context) {
                // The id returned by capture links the feedback sent below to this event.
                val sentryId = SentryUtils.capture(
                    message = message,
                    data = data ?: HashMap(),
                    level = level,
                    throwable = throwable
                )

                // If there is a user comment, send it as well as feedback.
                if (userComment != null) {
                    sendUserFeedback(
                        eventId = sentryId,
                        comment = userComment
                    )
                }

                // Switch back to the global instance one second later
                if (type != SentryType.GLOBAL) {
                    // Re-initialises as GLOBAL one further second after the capture, with no
                    // completion.
                    Executors.newSingleThreadScheduledExecutor().schedule({
                        initialize(
                            type = SentryType.GLOBAL,
                            context = context
                        )
                    }, 1, TimeUnit.SECONDS)
                }
            }
        }
        startReporting()
    }
}
