/*
 * Button that applies the app's custom font from its XML attributes. The attributes-only
 * constructor also removes the state list animator on Lollipop and later, which drops the default
 * press elevation animation. The three-argument constructor sets only the font, and the
 * context-only one does neither.
 */
package co.taltevio.hide.me.views;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import co.taltevio.hide.me.utils.Util;

public class AppButton extends AppCompatButton {
    public AppButton(Context context) {
        super(context);
    }

    public AppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Util.setCustomFont(this, context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setStateListAnimator(null);
        }
    }

    public AppButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Util.setCustomFont(this, context, attrs);
    }
}
