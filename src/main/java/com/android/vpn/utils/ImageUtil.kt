/*
 * Turns a drawable resource into a faded grayscale bitmap and loads country flag images into views
 * with Picasso. The grayscale path mutates the drawable, applies a zero-saturation color filter
 * and half alpha, then draws it onto a new ARGB bitmap sized to the drawable.
 */
package com.android.vpn.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.android.vpn.R
import com.squareup.picasso.Picasso

object ImageUtil {

    fun getGrayscaleBitmap(context: Context, drawableResId: Int): Bitmap? {
        var bitmap: Bitmap? = null
        val drawable = ContextCompat.getDrawable(context, drawableResId)
        if (drawable != null) {
            // mutate keeps the filter and alpha off other drawables from the same resource that
            // share its state.
            val mutableDrawable = drawable.mutate()
            mutableDrawable.setFilterBitmap(true)
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            mutableDrawable.setColorFilter(ColorMatrixColorFilter(matrix))
            // Alpha 128 out of 255 draws at about half opacity.
            mutableDrawable.setAlpha(128)
            // Drawables without an intrinsic size report -1, so a 1x1 bitmap is used instead of an
            // invalid width or height.
            if (mutableDrawable.intrinsicWidth > 0 && mutableDrawable.intrinsicHeight > 0) {
                bitmap = Bitmap.createBitmap(mutableDrawable.intrinsicWidth, mutableDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            } else {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }
            if (bitmap != null) {
                val canvas = Canvas(bitmap!!)
                mutableDrawable.setBounds(0, 0, canvas.width, canvas.height)
                mutableDrawable.draw(canvas)
            }
        }
        return bitmap
    }

    // Load flag from server
    fun loadFlag(context: Context, holder: ImageView, countryCode: String) {
        // The flag URL is a string resource formatted with the country code. The default flag
        // shows while loading and if the load fails, fit waits until the view has a size, and
        // centerInside scales without cropping.
        Picasso.get()
                .load(context.getString(R.string.flag_base_url, countryCode))
                .placeholder(R.drawable.default_flag)
                .error(R.drawable.default_flag)
                .fit()
                .centerInside()
                .into(holder)
    }
}
