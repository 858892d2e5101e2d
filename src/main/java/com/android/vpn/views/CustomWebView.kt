/*
 * A WebView with optional attributes and styles, defaulting to null and zero, whose context passes
 * through forwardContext unchanged.
 */
package com.android.vpn.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class CustomWebView @JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : WebView(forwardContext(context), attrs, defStyleAttr, defStyleRes) {

    companion object {

        private fun forwardContext(context: Context): Context {
            return context
        }
    }

}
