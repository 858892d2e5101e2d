/*
 * Checkbox that applies the app's custom font from its XML attributes through AppUtil. Only the
 * constructors that receive attributes set the font, so one built from a context alone keeps the
 * default typeface.
 */
package com.android.vpn.views;

import android.content.Context;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.android.vpn.utils.AppUtil;

public class AppCheckBox extends AppCompatCheckBox {
    public AppCheckBox(Context context) {
        super(context);
    }

    public AppCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppUtil.INSTANCE.setCustomFont(this, context, attrs);
    }

    public AppCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppUtil.INSTANCE.setCustomFont(this, context, attrs);
    }
}
