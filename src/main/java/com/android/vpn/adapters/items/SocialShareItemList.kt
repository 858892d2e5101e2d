/*
 * Shows one share target in a list: a ResolveInfo supplies its label and icon, while null turns
 * the row into a centered, icon-less show-more entry. Clicks on the inflated root reach onClick,
 * which calls the listener saved by the overridden setOnClickListener and passes this item as the
 * view.
 */
package com.android.vpn.adapters.items

import android.content.Context
import android.content.pm.ResolveInfo
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import com.android.vpn.R
import com.android.vpn.databinding.ViewItemImageTextBinding

open class SocialShareItemList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                        @AttrRes defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    internal var binding: ViewItemImageTextBinding? = null
    private var clickListener: View.OnClickListener? = null

    init {
        binding = ViewItemImageTextBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Each branch sets its own visibility, gravity, color and text, so a recycled row can switch
     * between target and show-more.
     */
    fun bindData(resolveInfo: ResolveInfo?) {
        if (null == resolveInfo) {
            setShowMoreState()
            binding?.displayName?.setText(R.string.Action_ShowMore)
        } else {
            this.setDefaultState()

            binding?.displayName?.text = resolveInfo.loadLabel(context.packageManager)
            binding?.imageView?.setImageDrawable(resolveInfo.loadIcon(context.packageManager))
        }

        // Registers this item on root; setOnClickListener is overridden here, so this call goes to
        // the child view.
        binding?.root?.setOnClickListener(this)
    }

    fun setDefaultState() {
        binding?.imageView?.visibility = View.VISIBLE

        binding?.displayName?.gravity = Gravity.LEFT
        binding?.displayName?.setTextColor(ContextCompat.getColor(context, R.color.dark_text_color))
    }

    fun setShowMoreState() {
        binding?.imageView?.visibility = View.GONE

        binding?.displayName?.gravity = Gravity.CENTER
        binding?.displayName?.setTextColor(ContextCompat.getColor(context, R.color.blue_light))
    }

    override fun onClick(v: View) {
        // Nothing happens until a listener is stored; it receives this item, not the clicked root.
        if (clickListener != null) clickListener!!.onClick(this)
    }

    /**
     * Only stores the listener; clicks arrive through the root listener set in bindData.
     */
    override fun setOnClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }

    override fun setSelected(selected: Boolean) {
        // Only root's background changes; super is not called, so this view's own selected state
        // stays as it was.
        binding?.root?.setBackgroundResource(if (selected) R.color.gray_light else R.drawable.selector_list_item)
    }
}
