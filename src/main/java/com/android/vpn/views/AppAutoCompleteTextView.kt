/*
 * An AppCompat autocomplete text field that applies the app's custom font through
 * AppUtil.setCustomFont in each constructor that receives an AttributeSet.
 */
package com.android.vpn.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.android.vpn.utils.AppUtil

/**
 * The font comes from the fontName XML attribute, as in the other App views. Instances built with
 * only a context keep the default font.
 */
class AppAutoCompleteTextView : AppCompatAutoCompleteTextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // This runs after super, so the view is fully built before its font changes.
        AppUtil.setCustomFont(this, context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        AppUtil.setCustomFont(this, context, attrs)
    }
}
