/*
 * Fills a triangle pointing left, up, right or down inside the drawable's bounds, with corners
 * rounded by a CornerPathEffect. The path is rebuilt on every bounds change, or built lazily on
 * the first draw. Color, alpha and color filter are applied to the paint rather than to
 * ColorDrawable's own state, and getOpacity derives its result from that paint.
 */
package com.android.vpn.views.tooltip

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import androidx.annotation.ColorInt

class ArrowView(
        @ColorInt foregroundColor: Int,
        private val direction: Int) : ColorDrawable() {

    private var path: Path? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    @ColorInt
    private var backgroundColor = 0

    /**
     * The paint uses a FILL style, so the CornerPathEffect rounds the tips with a 5 px radius.
     */
    init {
        paint.color = foregroundColor
        paint.strokeWidth = 2f
        paint.isDither = true
        paint.style = Paint.Style.FILL
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.pathEffect = CornerPathEffect(5f)
        paint.isAntiAlias = true
    }

    /**
     * Replaces the path with a triangle whose tip sits at the middle of the side named by
     * direction, with its base along the opposite side. Coordinates are relative to (0,0), not to
     * bounds.left or bounds.top. For example, TOP with 20×10 bounds gives (0,10) → (10,0) →
     * (20,10). For AUTO or any other value the path stays empty and nothing is filled.
     */
    @Synchronized
    fun buildPath(bounds: Rect) {
        path = Path()
        when (direction) {
            LEFT -> {
                path?.moveTo(bounds.width().toFloat(), bounds.height().toFloat())
                path?.lineTo(0f, (bounds.height() / 2).toFloat())
                path?.lineTo(bounds.width().toFloat(), 0f)
                path?.lineTo(bounds.width().toFloat(), bounds.height().toFloat())
            }
            TOP -> {
                path?.moveTo(0f, bounds.height().toFloat())
                path?.lineTo((bounds.width() / 2).toFloat(), 0f)
                path?.lineTo(bounds.width().toFloat(), bounds.height().toFloat())
                path?.lineTo(0f, bounds.height().toFloat())
            }
            RIGHT -> {
                path?.moveTo(0f, 0f)
                path?.lineTo(bounds.width().toFloat(), (bounds.height() / 2).toFloat())
                path?.lineTo(0f, bounds.height().toFloat())
                path?.lineTo(0f, 0f)
            }
            BOTTOM -> {
                path?.moveTo(0f, 0f)
                path?.lineTo((bounds.width() / 2).toFloat(), bounds.height().toFloat())
                path?.lineTo(bounds.width().toFloat(), 0f)
                path?.lineTo(0f, 0f)
            }
        }
        path?.close()
    }

    override fun draw(canvas: Canvas) {
        canvas.drawColor(backgroundColor)
        if (null == path) {
            buildPath(bounds)
        }
        // The cast holds because buildPath always assigns a non-null path.
        canvas.drawPath((path as Path), paint)
    }

    override fun getOpacity(): Int {
        return if (paint.colorFilter != null) {
            PixelFormat.TRANSLUCENT
        } else {
            // The top 8 bits of the ARGB color are its alpha. A value of 255 reports OPAQUE, 0
            // reports TRANSPARENT, and anything in between reports TRANSLUCENT.
            when (paint.color.ushr(24)) {
                255 -> PixelFormat.OPAQUE
                0 -> PixelFormat.TRANSPARENT
                else -> PixelFormat.TRANSLUCENT
            }
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        buildPath(bounds)
    }

    /**
     * Writing the paint's alpha changes the color's top byte, so getOpacity follows it.
     */
    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColor(@ColorInt color: Int) {
        paint.color = color
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * AUTO has no branch in buildPath.
     */
    companion object {
        const val LEFT = 0
        const val TOP = 1
        const val RIGHT = 2
        const val BOTTOM = 3
        const val AUTO = 4
    }
}
