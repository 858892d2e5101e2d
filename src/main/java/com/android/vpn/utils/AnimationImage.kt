/*
 * Plays a looping four-frame connecting animation on one ImageView, swapping the drawable about
 * every 300 ms from coroutines on the main dispatcher. start keeps a soft reference to the view
 * and schedules the first frame, and each frame then schedules the next. Once stop clears running
 * and the reference, the pending coroutine cancels itself. The started flag stops a second start
 * from launching a parallel loop, and getInstance lazily creates one shared instance.
 */
package com.android.vpn.utils

import android.os.SystemClock
import android.widget.ImageView

import com.android.vpn.R
import com.android.vpn.views.tooltip.TooltipUtils

import java.lang.ref.SoftReference

import kotlin.math.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AnimationImage {
    val frames = intArrayOf(R.drawable.ic_connecting_0,
                            R.drawable.ic_connecting_1,
                            R.drawable.ic_connecting_2,
                            R.drawable.ic_connecting_3
    )
    var frameIndex = 0
    var running = false
    var started = false
    var imageViewRef : SoftReference<ImageView>? = null

    fun nextFrame(): Int {
        frameIndex += 1
        if (frameIndex >= frames.size) {
            frameIndex = 0
        }
        return frames[frameIndex]
    }

    @Synchronized
    fun start(imageView: ImageView) {
        if (started) {
            return
        }

        started = true
        running = true
        // Starting at -1 makes the first nextFrame call advance to index 0.
        frameIndex = -1
        imageViewRef = SoftReference<ImageView>(imageView)

        scheduleNextFrame()
    }

    @Synchronized
    fun stop() {
        // On non-TV builds this restores the 15 dp padding that scheduleNextFrame zeroes while
        // animating.
        if (!BuildUtil.isTVBuild()) {
            val imageView = imageViewRef?.get()
            val padding = TooltipUtils.pxFromDp(15f).toInt()
            imageView?.setPadding(padding, padding, padding, padding)
        }
        running = false
        imageViewRef?.clear()
        imageViewRef = null
        started = false
    }

    fun scheduleNextFrame() {
        AppScope.get().launch(Dispatchers.Main) {
            val startFrameTime = SystemClock.elapsedRealtime()
            val imageView = imageViewRef?.get()

            // Cancelling makes the later delay throw, which ends the recursion. Without it, a
            // stopped animation would keep relaunching itself.
            if (!running || imageView == null) {
                started = false
                // IMPORTANT: prevent further launching of new jobs when not running
                this@launch.cancel()
            }

            imageView?.let { view ->
                val img = nextFrame()
                view.setImageResource(img)
            }

            if (!BuildUtil.isTVBuild() && imageView != null) {
                imageView.setPadding(0, 0, 0, 0)
            }

            // Subtracts this frame's own cost from 300 ms, with a floor of zero. For example, 40
            // ms of work gives a 260 ms wait, and 350 ms gives none.
            val delta = SystemClock.elapsedRealtime() - startFrameTime
            val delay = max(0L, 300L - delta)

            delay(delay)
            // Schedule next frame again
            scheduleNextFrame()
        }
    }

    companion object {
        private var sharedInstance: AnimationImage? = null
         @Synchronized
         fun getInstance(): AnimationImage {
            if (sharedInstance == null) {
                sharedInstance = AnimationImage()
            }
            return sharedInstance!!
        }
    }
}
