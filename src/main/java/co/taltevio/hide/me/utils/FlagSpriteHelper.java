/*
 * Turns a country code into a flag bitmap by looking up a drawable named after the lower-cased
 * code, for example "DE" becomes "de". It falls back to default_flag when no such drawable exists
 * or the lookup throws.
 */
package co.taltevio.hide.me.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import co.taltevio.hide.me.R;

public class FlagSpriteHelper {

    public static Bitmap getFlagImage(Context context, String countryCode) {

        // A null code returns null rather than the default flag.
        if (countryCode==null)
            return null;

        try {
            int resId = context.getResources().getIdentifier(countryCode.toLowerCase(), "drawable", context.getPackageName());

            // getIdentifier returns 0 when no resource matches, which falls through to the default
            // flag.
            if (resId > 0) {
                return BitmapFactory.decodeResource(context.getResources(), resId);
            }
        }
        catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.default_flag);
    }
}
