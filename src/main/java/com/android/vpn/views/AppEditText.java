/*
 * Edit text that applies the app's custom font through AppUtil when built with XML attributes. It
 * also carries two public string fields for error messages.
 */
package com.android.vpn.views;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.android.vpn.utils.AppUtil;

public class AppEditText extends AppCompatEditText {

    public String mErrorText;
    public String mErrorTextNotCorrect;

    /**
     * Built from a context alone, it keeps the default typeface.
     */
    public AppEditText(Context context) {
        super(context);
    }

    public AppEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        AppUtil.INSTANCE.setCustomFont(this, context, attributeSet);
    }

    public AppEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppUtil.INSTANCE.setCustomFont(this, context, attrs);
    }

}
