/*
 * Base for text rows; subclasses fill the inflated text layout in bindData. setOnClickListener
 * only stores the listener, and onClick forwards to it with this item as the view. No view in this
 * class registers this item as a click listener, so clicks arrive only after a subclass does so.
 * Selecting swaps root's background and requests focus.
 */
package com.android.vpn.adapters.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import com.android.vpn.R
import com.android.vpn.databinding.ViewItemTextBinding

abstract class TextItemList<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet?,
                                                         @AttrRes defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    internal var binding: ViewItemTextBinding? = null
    var mOnClickListener: View.OnClickListener? = null

    init {
        binding = ViewItemTextBinding.inflate(LayoutInflater.from(context), this, true)
    }

    abstract fun bindData(data: T?)

    override fun onClick(v: View) {
        // The listener receives this item, not the view that was clicked.
        if (mOnClickListener != null) mOnClickListener!!.onClick(this)
    }

    override fun setOnClickListener(clickListener: View.OnClickListener?) {
        this.mOnClickListener = clickListener
    }

    override fun setSelected(selected: Boolean) {
        binding?.root?.setBackgroundResource(if (selected) R.color.gray_light else R.drawable.selector_list_item)
        // Focus is requested only on select; deselecting leaves focus where it is.
        if (selected) binding?.root?.requestFocus()
    }
}
