/*
 * A text view that shows a countdown-style time driven by a Handler. updateText with a time stores
 * the text resource and time, marks the timer active and running, and posts the tick runnable,
 * which is built with this view. stopUpdateTimer cancels pending ticks and clears both flags. The
 * static accessors expose this state to code holding the view, and formatter turns milliseconds
 * into a clock string.
 */
package co.taltevio.hide.me.views;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.TimerTickRunnable;

public class TimerTextView extends AppTextView {

    // ==============================================================================================
    // Timer
    // ==============================================================================================

    public boolean isRunning;

    @StringRes
    public int textResId;
    /**
     * isActive guards against starting a second timer; it is cleared only by stopUpdateTimer or
     * setActive.
     */
    public boolean isActive;
    public long timeMillis;
    public Handler handler;
    public Runnable tickRunnable = new TimerTickRunnable(this);

    /**
     * Callbacks are removed before the handler reference is dropped, so no queued tick runs after
     * stopping. Clearing isActive lets the next timed updateText start again.
     */
    public void stopUpdateTimer() {
        isRunning = false;
        if (handler != null) {
            handler.removeCallbacks(tickRunnable);
            handler = null;
        }
        isActive = false;
    }

    public void updateText(@StringRes int textResId) {
        // Stops first so that a pending tick cannot overwrite the static text set next.
        stopUpdateTimer();
        setText(textResId);
    }

    public void updateText(@StringRes int textResId, long timeMillis) {
        // While a timer is active this call is ignored, so new values do not replace a running
        // timer; stop it first to restart with another time.
        if (isActive) {
            return;
        }
        this.textResId = textResId;
        this.timeMillis = timeMillis;
        isActive = true;
        isRunning = true;
        // A Handler built without arguments binds to the calling thread's Looper, so this must be
        // called on a thread that has one, such as the main thread.
        handler = new Handler();
        handler.post(tickRunnable);
    }

    // ==============================================================================================
    // Accessors
    // ==============================================================================================

    public static boolean isRunning(TimerTextView view) {
        return view.isRunning;
    }

    public static long getTimeMillis(TimerTextView view) {
        return view.timeMillis;
    }

    public static int getTextResId(TimerTextView view) {
        return view.textResId;
    }

    public static Handler getTimerHandler(TimerTextView view) {
        return view.handler;
    }

    /**
     * Returns the value it was given, so callers can set the flag and use the result in one
     * expression.
     */
    public static boolean setActive(TimerTextView view, boolean active) {
        view.isActive = active;
        return active;
    }

    // ==============================================================================================
    // Helpers
    // ==============================================================================================

    public static String formatter(long timeMillis) {
        // Each unit is subtracted before the next is taken, leaving only the remainder. Example:
        // 90061000 ms gives 1 day, 1 h, 1 min, 1 s and prints "01:01:01:01"; 3723000 ms has no
        // days and prints "01:02:03". Milliseconds below a whole second are dropped, and
        // Locale.getDefault decides the digits used.
        long days = TimeUnit.MILLISECONDS.toDays(timeMillis);
        timeMillis -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(timeMillis);
        timeMillis -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeMillis);
        timeMillis -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(timeMillis);
        return (days == 0 ? "" : String.format(Locale.getDefault(), "%02d:", days)) +
                String.format(Locale.getDefault(), "%02d:%02d:%02d",
                        hours,
                        minutes,
                        seconds
                );
    }

    // ==============================================================================================
    // Constructors
    // ==============================================================================================

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
