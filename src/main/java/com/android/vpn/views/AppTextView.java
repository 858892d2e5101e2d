/*
 * Text view that applies the app's custom font through AppUtil when built with XML attributes, and
 * can reparse its own text as HTML.
 */
package com.android.vpn.views;

import android.content.Context;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

import androidx.core.text.HtmlCompat;

import com.android.vpn.utils.AppUtil;

public class AppTextView extends AppCompatTextView {
    public AppTextView(Context context) {
        super(context);
    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppUtil.INSTANCE.setCustomFont(this, context, attrs);
    }

    public AppTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppUtil.INSTANCE.setCustomFont(this, context, attrs);
    }

    /**
     * Reparses the current text as HTML. Subclasses may render it their own way.
     */
    public void setHTML() {
        // The text is converted to a plain string first, so any existing spans are lost, then
        // parsed in legacy mode; "<b>Hi</b>" becomes a bold "Hi".
        setText(HtmlCompat.fromHtml(getText().toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
