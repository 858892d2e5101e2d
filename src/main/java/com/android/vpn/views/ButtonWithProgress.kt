/*
 * A button overlaid with a progress bar, where clicks reach the action set through
 * setOnClickAction only while the bar is GONE. Calling hideProgress therefore enables the button.
 * The label comes from setText and the font from an asset file.
 */
package com.android.vpn.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.android.vpn.databinding.ViewButtonWithProgressBinding

class ButtonWithProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private var binding: ViewButtonWithProgressBinding
    /**
     * While this is null, clicks are swallowed even when the progress bar is hidden.
     */
    private var onClickAction: OnClickListener? = null

    init {
        binding = ViewButtonWithProgressBinding.inflate(LayoutInflater.from(context), this, true)
        setupButton()
    }


    fun setupButton() {
        // The typeface is loaded from app assets each time setupButton runs, which happens once
        // from init.
        val font = Typeface.createFromAsset(context.assets, "fonts/OpenSans-Semibold.ttf")
        binding.button.typeface = font
        binding.button.setOnClickListener {
            // Clicks are ignored while the progress indicator is shown
            if (binding.progressBar.visibility == View.GONE) {
                onClickAction?.onClick(binding.button)
            }
        }
    }

    /**
     * This class offers no way to show the bar again, so after this call clicks always go through.
     */
    fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    fun setOnClickAction(onClickListener: OnClickListener) {
        onClickAction = onClickListener
    }


    /**
     * Although the parameter is named price, any text or null can be shown.
     */
    fun setText(price: String?) {
        binding.button.text = price
    }

}
