package co.taltevio.hide.me.views;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import co.taltevio.hide.me.utils.Util;

/**
 * The font comes from XML attributes. Instances built with only a context keep the default font.
 */
public class AppCheckBox extends AppCompatCheckBox {
    public AppCheckBox(Context context) {
        super(context);
    }

    public AppCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        Util.setCustomFont(this, context, attrs);
    }

    public AppCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Util.setCustomFont(this, context, attrs);
    }
}
