package com.android.vpn.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.android.vpn.R
import com.android.vpn.databinding.TrafficMeterViewBinding
import com.android.vpn.utils.AppUtil

/**
 * A custom view that serves as a traffic meter, it consists of a divider
 * positioned by the used share of the traffic and a text view that shows
 * the remaining and the total traffic.
 */
class TrafficMeterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: TrafficMeterViewBinding
    private var bwUsed = 0
    private var bwAvailable = 0

    init {
        binding = TrafficMeterViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * The divider's right edge sits at the view's right end minus the used share of the width.
     * Example: width 200, available 100, used 25 and divider width 4 give x = 200 − 50 − 4 = 146.
     */
    fun positionDivider() {
        val w = width
        val x: Float
        // Zero available would divide by zero, so the divider is put at the left edge instead.
        if (bwAvailable == 0) {
            x = 0f
        } else if (bwUsed == 0) {
            x = (w - binding.metricDivider.width).toFloat()
        } else {
            val usableWidth = w.toFloat()
            val start = w - usableWidth / bwAvailable.toFloat() * bwUsed.toFloat()
            x = start - binding.metricDivider.width
        }
        binding.metricDivider.x = x
        invalidate()
    }

    /**
     * Width is known only after layout, so the divider is repositioned on every layout pass.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        positionDivider()
    }

    /**
     * Sets the value to the text view and the divider position.
     */
    fun setValue(usedNew: Int, availableNew: Int) {
        bwUsed = usedNew
        bwAvailable = availableNew
        // A negative available value hides the meter, but both values are still stored.
        if (bwAvailable < 0) {
            visibility = GONE
        } else {
            val ctx = context
            visibility = VISIBLE
            binding.metricTextView.text = ctx.getString(
                R.string.TrafficIndicator_ProgressText, AppUtil.getRepresentationTraffic(ctx,
                    bwAvailable - bwUsed), AppUtil.getRepresentationTraffic(ctx, bwAvailable))
        }
        invalidate()
        // The layout pass this triggers calls positionDivider with the new values.
        requestLayout()
    }
}
