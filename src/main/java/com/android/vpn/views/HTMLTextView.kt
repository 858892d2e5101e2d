/*
 * Renders its text as HTML when constructed and can turn given substrings into clickable,
 * underlined links. Each constructor calls setHTML, which parses the text already set, for example
 * from layout attributes, and replaces it with the styled result. On Android N and later it uses
 * the compact-mode API. makeLinks searches the current text, so it has to run after the final text
 * is in place.
 */
package com.android.vpn.views

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

class HTMLTextView : AppTextView {

    constructor(context: Context) : super(context) {
        setHTML();
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setHTML();
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setHTML();
    }

    fun makeLinks(vararg links: Pair<String, View.OnClickListener>) {
        val spannableString = SpannableString(this.text)
        for (link in links) {
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    // Clear the selection left by the click before handing it on
                    Selection.setSelection((view as TextView).text as Spannable, 0)
                    view.invalidate()
                    link.second.onClick(view)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = true
                }
            }

            // Only the first occurrence of each substring is linked. Positions come from the plain
            // string, which matches the spannable built from the same text.
            val startIndexOfLink = this.text.toString().indexOf(link.first)
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.first.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The SPANNABLE buffer type keeps the stored text a Spannable, which the click handler's
        // cast relies on.
        this.setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    override fun setHTML() {
        setText(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(text.toString(), Html.FROM_HTML_MODE_COMPACT)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(text.toString())
            }
        )
    }
}
