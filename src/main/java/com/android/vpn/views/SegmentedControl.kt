/*
 * Offers a three-segment selector, standard, streaming and multihop, that reports the chosen
 * position, 0, 1 or 2, to one listener. A tap only reports its position and leaves the look
 * unchanged. Restyling happens in applyStyle, which the caller invokes and which also reports the
 * position again. At start the first segment gets the selected background and elevation, while
 * text colours and captions come from the layout until applyStyle or updateLabels run.
 */
package com.android.vpn.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.android.vpn.R
import com.android.vpn.databinding.ViewSegmentedControlBinding

class SegmentedControl @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var binding: ViewSegmentedControlBinding

    /**
     * Only one listener is held, and setListener replaces it. Until one is set, taps and
     * applyStyle reports are dropped.
     */
    private var listener: OnItemChangedListener? = null

    init {
        binding = ViewSegmentedControlBinding.inflate(LayoutInflater.from(context), this, true)
        binding.allButton.setOnClickListener { notifyListener(it) }
        binding.streamButton.setOnClickListener { notifyListener(it) }
        binding.multihopButton.setOnClickListener { notifyListener(it) }

        binding.allButton.setBackgroundResource(R.drawable.segmented_dark_left)
        binding.streamButton.setBackgroundResource(R.drawable.segmented_white_center)
        binding.multihopButton.setBackgroundResource(R.drawable.segmented_white_right)

        // Raised elevation draws the selected segment above its neighbours, and applyStyle moves
        // this value to whichever segment is chosen.
        binding.allButton.elevation = 100F
    }

    /**
     * The chosen segment gets white text, its dark drawable and elevation 100, and the others get
     * light gray text, white drawables and elevation 0. Position 0 picks the left segment and 1
     * the center. Any other value, such as 7 or -1, picks the right one and reports 2.
     */
    fun applyStyle(position: Int) {
        when (position) {
            0 -> {
                binding.allButton.setTextColor(Color.WHITE)
                binding.allButton.setBackgroundResource(R.drawable.segmented_dark_left)
                binding.allButton.elevation = 100F

                binding.streamButton.setTextColor(ContextCompat.getColor(context, R.color.light_gray_color))
                binding.streamButton.setBackgroundResource(R.drawable.segmented_white_center)
                binding.streamButton.elevation = 0F

                binding.multihopButton.setTextColor(ContextCompat.getColor(context, R.color.light_gray_color))
                binding.multihopButton.setBackgroundResource(R.drawable.segmented_white_right)
                binding.multihopButton.elevation = 0F

                listener?.onChange(0)
            }

            1 -> {
                binding.allButton.setTextColor(ContextCompat.getColor(context, R.color.light_gray_color))
                binding.allButton.setBackgroundResource(R.drawable.segmented_white_left)
                binding.allButton.elevation = 0F

                binding.streamButton.setTextColor(Color.WHITE)
                binding.streamButton.setBackgroundResource(R.drawable.segmented_dark_center)
                binding.streamButton.elevation = 100F

                binding.multihopButton.setTextColor(ContextCompat.getColor(context, R.color.light_gray_color))
                binding.multihopButton.setBackgroundResource(R.drawable.segmented_white_right)
                binding.multihopButton.elevation = 0F

                listener?.onChange(1)
            }

            else -> {
                binding.allButton.setTextColor(ContextCompat.getColor(context, R.color.light_gray_color))
                binding.allButton.setBackgroundResource(R.drawable.segmented_white_left)
                binding.allButton.elevation = 0F

                binding.streamButton.setTextColor(ContextCompat.getColor(context, R.color.light_gray_color))
                binding.streamButton.setBackgroundResource(R.drawable.segmented_white_center)
                binding.streamButton.elevation = 0F

                binding.multihopButton.setTextColor(Color.WHITE)
                binding.multihopButton.setBackgroundResource(R.drawable.segmented_dark_right)
                binding.multihopButton.elevation = 100F

                listener?.onChange(2)
            }
        }
    }

    /**
     * Sets all three captions from string resources. Init does not call it, so the layout's
     * captions stay until it runs.
     */
    fun updateLabels() {
        binding.allButton.setText(R.string.Servers_Standard)
        binding.streamButton.setText(R.string.Servers_Streaming)
        binding.multihopButton.setText(R.string.NewMultihopVpn_Tab)
    }

    fun setListener(listener: OnItemChangedListener) {
        this.listener = listener
    }

    /**
     * The sender is matched by identity: any view other than the first two buttons counts as
     * position 2. No styling changes here.
     */
    private fun notifyListener(sender: View) {
        val pos = when (sender) {
            binding.allButton -> 0
            binding.streamButton -> 1
            else -> 2
        }
        listener?.onChange(pos)
    }

    interface OnItemChangedListener {
        /**
         * Every call in this class relies on the default, so implementers always receive
         * resetDefault as false from this control.
         */
        fun onChange(position: Int, resetDefault: Boolean = false)
    }
}
