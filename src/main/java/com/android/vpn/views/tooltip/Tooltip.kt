/*
 * Builds and shows a tooltip as a PopupWindow. The Builder gathers the layout, text, anchor, side
 * and touch options, and build() fails when no anchor was given. show() waits until the anchor is
 * attached, then runs showNow on the anchor's message queue. showNow inflates the layout, picks
 * the arrow side from gravity, wraps arrow and content in a LinearLayout, measures it against the
 * root view, places it beside the anchor and clamps it to the screen. dismiss() and the window's
 * dismiss listener clear popupWindow, and the dismissed flag stops a pending show.
 */
package com.android.vpn.views.tooltip

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

/**
 * A popup next to an anchor view: the given layout with the text set on one of its TextViews, and
 * an arrow (ArrowView) pointing at the middle of the anchor. gravity is the side of the anchor the
 * tooltip sits on. A modal tooltip covers the screen and blocks touches to the views below it.
 */
class Tooltip private constructor(private val builder: Builder) {

    /**
     * This is checked at construction, so build() throws IllegalArgumentException when
     * anchorView() was never called.
     */
    private val anchorView: View = builder.anchorView
        ?: throw IllegalArgumentException("Tooltip needs an anchor view")
    private var popupWindow: PopupWindow? = null
    private var dismissed = false

    /**
     * The listener removes itself on the first attach, so it leads to a single showNow, which it
     * posts to run after the attach callback returns.
     */
    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.removeOnAttachStateChangeListener(this)
            v.post { showNow() }
        }

        override fun onViewDetachedFromWindow(v: View) {}
    }

    /**
     * Shows the tooltip once the anchor is attached and laid out. A dismiss before that cancels it.
     */
    fun show() {
        // Clears an earlier dismiss, so the same Tooltip can be shown again.
        dismissed = false
        if (anchorView.isAttachedToWindow) {
            anchorView.post { showNow() }
        } else {
            anchorView.addOnAttachStateChangeListener(attachListener)
        }
    }

    fun dismiss() {
        dismissed = true
        anchorView.removeOnAttachStateChangeListener(attachListener)
        try {
            popupWindow?.dismiss()
        } catch (ignored: Exception) {
        }
        popupWindow = null
    }

    private fun showNow() {
        // Skips the show when the tooltip was dismissed meanwhile, is already showing, or the
        // anchor has no window token to show against.
        if (dismissed || popupWindow != null || anchorView.windowToken == null) {
            return
        }
        val context = builder.context
        val content = LayoutInflater.from(context).inflate(builder.layoutRes, null, false)
        // Without text() the layout keeps its own text, and a textViewId that finds no view is
        // skipped.
        builder.textRes?.let { content.findViewById<TextView>(builder.textViewId)?.setText(it) }

        // START and END resolve to LEFT or RIGHT by the anchor's layout direction. BOTTOM wins
        // over the horizontal sides, so BOTTOM|LEFT gives an arrow on top. Anything else, TOP
        // included, puts the tooltip above the anchor.
        val side = Gravity.getAbsoluteGravity(builder.gravity, anchorView.layoutDirection)
        val vertical = side and Gravity.VERTICAL_GRAVITY_MASK
        val horizontal = side and Gravity.HORIZONTAL_GRAVITY_MASK
        // The arrow points back at the anchor, so it sits on the side of the tooltip that faces it.
        val direction = when {
            vertical == Gravity.BOTTOM -> ArrowView.TOP
            horizontal == Gravity.LEFT -> ArrowView.RIGHT
            horizontal == Gravity.RIGHT -> ArrowView.LEFT
            else -> ArrowView.BOTTOM
        }
        val verticalArrow = direction == ArrowView.TOP || direction == ArrowView.BOTTOM
        // The arrow is ARROW_WIDTH_DP long and ARROW_HEIGHT_DP deep, and turned on its side for
        // left and right arrows.
        val arrowLong = TooltipUtils.pxFromDp(ARROW_WIDTH_DP).toInt()
        val arrowShort = TooltipUtils.pxFromDp(ARROW_HEIGHT_DP).toInt()
        val arrow = ImageView(context).apply {
            setImageDrawable(ArrowView(backgroundColorOf(content), direction))
            layoutParams = if (verticalArrow) {
                LinearLayout.LayoutParams(arrowLong, arrowShort)
            } else {
                LinearLayout.LayoutParams(arrowShort, arrowLong)
            }
        }
        val tooltipView = LinearLayout(context).apply {
            orientation = if (verticalArrow) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
            val contentParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The arrow goes first for TOP and LEFT, so it lies between the content and the
            // anchor.
            if (direction == ArrowView.TOP || direction == ArrowView.LEFT) {
                addView(arrow)
                addView(content, contentParams)
            } else {
                addView(content, contentParams)
                addView(arrow)
            }
        }

        // Measured against the screen less the margins on both sides.
        val rootView = anchorView.rootView
        val screenWidth = rootView.width
        val screenHeight = rootView.height
        val margin = builder.margin.toInt()
        // AT_MOST lets the content wrap its size but never exceed the screen less both margins.
        // coerceAtLeast(0) keeps the size valid when the margins are wider than the screen.
        tooltipView.measure(
            View.MeasureSpec.makeMeasureSpec((screenWidth - 2 * margin).coerceAtLeast(0), View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec((screenHeight - 2 * margin).coerceAtLeast(0), View.MeasureSpec.AT_MOST)
        )
        val width = tooltipView.measuredWidth
        val height = tooltipView.measuredHeight

        val anchorLocation = IntArray(2)
        anchorView.getLocationOnScreen(anchorLocation)
        val anchorCenterX = anchorLocation[0] + anchorView.width / 2
        val anchorCenterY = anchorLocation[1] + anchorView.height / 2
        var x: Int
        var y: Int
        when (direction) {
            ArrowView.TOP -> {
                x = anchorCenterX - width / 2
                // Below the anchor and centred on it; the other cases do the same for the other
                // sides.
                y = anchorLocation[1] + anchorView.height + margin
            }
            ArrowView.RIGHT -> {
                x = anchorLocation[0] - width - margin
                y = anchorCenterY - height / 2
            }
            ArrowView.LEFT -> {
                x = anchorLocation[0] + anchorView.width + margin
                y = anchorCenterY - height / 2
            }
            else -> {
                x = anchorCenterX - width / 2
                y = anchorLocation[1] - height - margin
            }
        }
        // Kept on screen; the arrow then moves along the edge so it still points at the anchor.
        x = x.coerceIn(margin, (screenWidth - width - margin).coerceAtLeast(margin))
        y = y.coerceIn(0, (screenHeight - height).coerceAtLeast(0))
        if (verticalArrow) {
            // Moves the arrow back toward the anchor by as much as the box was shifted, but not
            // past the box ends. Continuing the example, 1000 - 660 - 200 = 140, kept within ±(400
            // - arrowLong)/2.
            arrow.translationX = (anchorCenterX - x - width / 2).toFloat()
                .coerceIn(-(width - arrowLong) / 2f, (width - arrowLong) / 2f)
            (arrow.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
        } else {
            arrow.translationY = (anchorCenterY - y - height / 2).toFloat()
                .coerceIn(-(height - arrowLong) / 2f, (height - arrowLong) / 2f)
            (arrow.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_VERTICAL
        }

        if (builder.dismissOnInsideTouch) {
            // A click anywhere on the tooltip then dismisses it.
            tooltipView.setOnClickListener { dismiss() }
        }

        val window = if (builder.modal) {
            // A screen-sized, see-through layer holds the tooltip and takes every touch.
            val layer = FrameLayout(context)
            // Touches on the tooltip itself stay with it and do not count as outside.
            tooltipView.isClickable = true
            // Positioned by margins at the computed spot, since the layer itself is shown at 0,0.
            layer.addView(tooltipView, FrameLayout.LayoutParams(width, height).apply {
                leftMargin = x
                topMargin = y
            })
            layer.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP && builder.dismissOnOutsideTouch) {
                    dismiss()
                }
                // Consuming every touch on the layer is what makes the tooltip modal.
                true
            }
            // Screen-sized so the layer covers every view below it.
            PopupWindow(layer, screenWidth, screenHeight, builder.focusable)
        } else {
            PopupWindow(tooltipView, width, height, builder.focusable).apply {
                // ACTION_OUTSIDE is delivered only when outside touches are on, and the
                // interceptor then turns it into a dismiss.
                isOutsideTouchable = builder.dismissOnOutsideTouch
                setTouchInterceptor { _, event ->
                    if (event.action == MotionEvent.ACTION_OUTSIDE && builder.dismissOnOutsideTouch) {
                        dismiss()
                        true
                    } else {
                        false
                    }
                }
            }
        }
        // Transparent, so only the tooltip's own shapes are seen.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With clipping off, the window keeps the computed position instead of being pushed inside
        // the screen bounds.
        window.isClippingEnabled = false
        // Any dismissal, including one by the system, clears the reference so a later show() can
        // build a new window.
        window.setOnDismissListener { popupWindow = null }
        popupWindow = window
        try {
            if (builder.modal) {
                window.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0)
            } else {
                window.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y)
            }
        } catch (e: Exception) {
            // The anchor's window went away between the check and the show.
            popupWindow = null
        }
    }

    /**
     * The arrow takes the colour of the layout's background, so both look like one shape.
     */
    private fun backgroundColorOf(content: View): Int {
        // Other drawables fall back to dark grey, and so does GradientDrawable before API 24,
        // where its colour cannot be read.
        return when (val background = content.background) {
            is ColorDrawable -> background.color
            is GradientDrawable -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                background.color?.defaultColor ?: Color.DKGRAY
            } else {
                Color.DKGRAY
            }
            else -> Color.DKGRAY
        }
    }

    /**
     * Context, layout and text view id are required. Everything else defaults to a non-modal,
     * non-focusable tooltip below the anchor that any touch dismisses.
     */
    class Builder(
        internal val context: Context,
        @LayoutRes internal val layoutRes: Int,
        @IdRes internal val textViewId: Int
    ) {
        internal var anchorView: View? = null
        internal var textRes: Int? = null
        internal var gravity = Gravity.BOTTOM
        internal var dismissOnOutsideTouch = true
        internal var dismissOnInsideTouch = true
        /**
         * In pixels. It is both the gap to the anchor and the minimum distance from the left and
         * right screen edges.
         */
        internal var margin = 0f
        internal var modal = false
        /**
         * Passed to PopupWindow; a focusable window takes key events such as back.
         */
        internal var focusable = false

        fun anchorView(anchorView: View): Builder {
            this.anchorView = anchorView
            return this
        }

        fun text(@StringRes textRes: Int): Builder {
            this.textRes = textRes
            return this
        }

        fun gravity(gravity: Int): Builder {
            this.gravity = gravity
            return this
        }

        fun dismissOnOutsideTouch(dismiss: Boolean): Builder {
            this.dismissOnOutsideTouch = dismiss
            return this
        }

        fun dismissOnInsideTouch(dismiss: Boolean): Builder {
            this.dismissOnInsideTouch = dismiss
            return this
        }

        fun margin(margin: Float): Builder {
            this.margin = margin
            return this
        }

        fun modal(modal: Boolean): Builder {
            this.modal = modal
            return this
        }

        fun focusable(focusable: Boolean): Builder {
            this.focusable = focusable
            return this
        }

        fun build(): Tooltip = Tooltip(this)
    }

    companion object {
        private const val ARROW_WIDTH_DP = 12f
        private const val ARROW_HEIGHT_DP = 6f
    }
}
