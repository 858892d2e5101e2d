package co.taltevio.hide.me.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import co.taltevio.hide.me.utils.Util;

/**
 * The font comes from XML attributes, as in the other App views. Nothing in this class sets the
 * error text fields.
 */
public class AppEditText extends AppCompatEditText {

    public String mErrorText;
    public String mErrorTextNotCorrect;

    public AppEditText(Context context) {
        super(context);
    }

    public AppEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Util.setCustomFont(this, context, attributeSet);
    }

    public AppEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Util.setCustomFont(this, context, attrs);
    }

}
