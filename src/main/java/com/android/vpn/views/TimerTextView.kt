/*
 * Shows the time elapsed since a base timestamp, refreshed about once a second on the main
 * dispatcher. updateText stores a label resource and the base, sets both flags and starts
 * launchTicker. Each tick writes the label plus the formatted elapsed time, waits a second and
 * launches the next tick. stopUpdateTimer clears the flags, and the next tick then ends the chain.
 */
package com.android.vpn.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.annotation.StringRes
import com.android.vpn.utils.AppScope
import com.android.vpn.utils.DataUtil
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * An custom text view with a timer
 */
class TimerTextView : AppTextView {

    private var timerRunning = false
    private var timerActive = false
    @StringRes
    private var textResId = 0
    private var baseTimeMs: Long = 0

    /**
     * Constructor of [TimerTextView] with [Context].
     */
    constructor(context: Context) : super(context)

    /**
     * Constructor of [TimerTextView] with [Context] and [AttributeSet].
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Constructor of [TimerTextView] with [Context], [AttributeSet] and [defStyle].
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int)
        : super(context, attrs, defStyle)

    @SuppressLint("ResourceType")
    fun launchTicker() {
        AppScope.get().launch(context = Dispatchers.Main) {
            if (!timerRunning) {
                timerActive = false
                cancel()
            } else {
                // Elapsed time is measured against SystemClock.elapsedRealtime, so baseTimeMs must
                // come from that same clock. If the base lies ahead of the clock, the session time
                // is reset, the base is re-read from DataUtil and zero is shown.
                var timeInMs = SystemClock.elapsedRealtime() - baseTimeMs
                if (timeInMs < 0) {
                    DataUtil.resetVPNSessionTime()
                    baseTimeMs = DataUtil.getVPNSessionTime()
                    timeInMs = 0
                }
                // The label is added only for a positive resource id, giving text such as "Label:
                // 00:05:07". Otherwise only the time is shown.
                text = (if (textResId > 0) {
                    resources.getString(textResId) + ": "
                } else {
                    ""
                }) + formatter(timeInMs)

                // Each tick starts a new coroutine instead of looping. The timerRunning check at
                // the top of the next one is what stops the chain.
                delay(1000)
                launchTicker()
            }
        }
    }

    /**
     * Stops the ticker.
     */
    fun stopUpdateTimer() {
        timerRunning = false
        timerActive = false
    }

    /**
     * Updates the text and launches a ticker timer.
     */
    fun updateText(@StringRes resId: Int, base: Long) {
        // While a ticker is active, calls are ignored, so the old label and base are kept.
        if (timerActive) return
        textResId = resId
        baseTimeMs = base
        timerActive = true
        timerRunning = true
        launchTicker()
    }

    companion object {
        /**
         * Formats the timer in a hh:mm:ss string, prefixed with the days when there are any.
         */
        fun formatter(millis: Long): String {
            // For example, 90061000 ms gives 1 day and 1 h, with 61000 ms left in the value named
            // seconds. That yields 1 min and 1 s, so the result is "01:01:01:01". 3723000 ms gives
            // "01:02:03".
            val days = TimeUnit.MILLISECONDS.toDays(millis)
            val mSeconds = millis - TimeUnit.DAYS.toMillis(days)
            val hours = TimeUnit.MILLISECONDS.toHours(mSeconds)
            val seconds = mSeconds - TimeUnit.HOURS.toMillis(hours)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(seconds)
            val sec = TimeUnit.MILLISECONDS.toSeconds(seconds - TimeUnit.MINUTES.toMillis(minutes))
            var text = ""
            // Days appear only when there is at least one, and counts above 99 print more than two
            // digits.
            if (days != 0L) text += String.format(Locale.getDefault(), "%02d:", days)
            text += String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, sec)
            return text
        }
    }
}
