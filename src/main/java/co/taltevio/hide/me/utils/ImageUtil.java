/*
 * Builds a grey, half-transparent bitmap from a drawable resource and loads country flag images
 * into views with Glide. The bitmap path draws a mutated copy of the drawable into a new bitmap.
 * The flag path builds the image URL from a string resource and the country code.
 */
package co.taltevio.hide.me.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import co.taltevio.hide.me.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageUtil {

	public static Bitmap getGrayscaleBitmap(Context context, int drawableId) {
		Drawable d = ContextCompat.getDrawable(context, drawableId);
		Bitmap               bitmap                = null;
		if (d != null) {
			// Mutating first keeps the colour filter and alpha from changing other drawables that
			// share the same resource state.
			d = d.mutate();
			d.setFilterBitmap(true);

			final ColorMatrix cm = new ColorMatrix();
			// Saturation 0 removes all colour; alpha 128 of 255 gives about half opacity.
			cm.setSaturation(0);
			final ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
			d.setColorFilter(cf);
			d.setAlpha(128);

			// Drawables without an intrinsic size, such as plain colours, are drawn into a 1x1
			// bitmap instead.
			if (d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
				bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single colour bitmap will be created of 1x1 pixel
			} else {
				bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			}

			final Canvas canvas = new Canvas(bitmap);
			d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			d.draw(canvas);
		}

		// Null when the resource could not be loaded as a drawable.
		return bitmap;
	}

	public static void loadFlag(Context context, ImageView imageView, String countryShortcut) {
		// The default flag shows while loading and on failure, and downloaded images are kept in
		// Glide's disk cache.
		Glide.with(context)
		     .load(context.getString(R.string.flag_base_url, countryShortcut))
		     .diskCacheStrategy(DiskCacheStrategy.ALL)
		     .placeholder(R.drawable.default_flag)
		     .error(R.drawable.default_flag)
		     .fitCenter()
		     .into(imageView);
	}
}
