/*
 * Converts between dp, px and sp using the system Resources' display metrics, for example 12 dp at
 * density 2 gives 24 px. The Int overload forwards to the Float one.
 */
package com.android.vpn.views.tooltip

import android.content.res.Resources

/**
 * Unit conversions with the display metrics of the system, so they work without a context.
 */
object TooltipUtils {

    fun pxFromDp(dp: Float): Float {
        return dp * Resources.getSystem().displayMetrics.density
    }

    fun pxFromDp(dp: Int): Float {
        return pxFromDp(dp.toFloat())
    }

    fun spFromPx(px: Float): Float {
        return px / Resources.getSystem().displayMetrics.scaledDensity
    }
}
