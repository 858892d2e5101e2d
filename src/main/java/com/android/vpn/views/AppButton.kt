/*
 * A button that applies the app's custom font from its XML attributes; when built from attributes
 * alone, it also keeps to one line and shrinks its text to fit.
 */
package com.android.vpn.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.TextViewCompat
import com.android.vpn.utils.AppUtil
import com.android.vpn.views.tooltip.TooltipUtils

class AppButton : AppCompatButton {
    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        AppUtil.setCustomFont(this, context, attrs)
        // Uniform auto-size from 5 sp up to the XML text size in sp (at least 6), in 1 sp steps,
        // with unit 2 meaning sp; 14 sp text sizes between 5 and 14.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            this,
            5,
            (TooltipUtils.spFromPx(getTextSize()).toInt()).coerceAtLeast(6),
            1,
            2
        )
        maxLines = 1
        stateListAnimator = null
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        AppUtil.setCustomFont(
            this,
            context,
            attrs
        )
    }
}
