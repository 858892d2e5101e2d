/*
 * Renders one ProtocolType as a selectable row that is greyed out, with an upgrade button shown,
 * when it is WireGuard and AppState.user cannot use WireGuard. The click lambdas read the listener
 * property when a click happens, not when bindData runs. So the listener may be assigned before or
 * after binding, and a null listener makes clicks do nothing.
 */
package com.android.vpn.adapters.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.annotation.Nullable
import androidx.core.content.ContextCompat
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.adapters.ProtocolAdapter
import com.android.vpn.databinding.ProtocolViewItemBinding
import com.android.vpn.models.ProtocolType

class ProtocolItemList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * attachToParent is true, so the inflated layout becomes a child of this view during
     * construction.
     */
    private val binding =
        ProtocolViewItemBinding.inflate(LayoutInflater.from(context), this, true)
    var listener: ProtocolAdapter.OnItemClickListener? = null

    fun bindData(@Nullable type: ProtocolType?) {
        type ?: return

        binding.protocolText.text = type.getName(context)

        // Only this pairing disables the row. The else branch restores the normal color and hides
        // the button, so state left over from an earlier bind is cleared.
        if (!AppState.user.canUseWireGuard && type.isWireguard()) {
            binding.protocolText.setTextColor(ContextCompat.getColor(context, R.color.grey_disabled))
            binding.upgradeButton.visibility = View.VISIBLE
        } else {
            binding.protocolText.setTextColor(ContextCompat.getColor(context, R.color.protocol_text_color))
            binding.upgradeButton.visibility = View.GONE
        }

        binding.root.setOnClickListener { onItemClicked(type, listener) }
        binding.upgradeButton.setOnClickListener { onUpgradeClicked(listener) }
    }

    override fun setSelected(isSelected: Boolean) {
        // Selection swaps to a flat color and takes focus. Deselection restores the selector
        // drawable but leaves focus where it is.
        binding.root.setBackgroundResource(if (isSelected) R.color.gray_light else R.drawable.selector_list_item)
        if (isSelected)
            binding.root.requestFocus()
    }

    private fun onUpgradeClicked(listener: ProtocolAdapter.OnItemClickListener?) {
        if (listener == null)
            return

        listener.onUpgradeSelected()
    }

    private fun onItemClicked(type: ProtocolType, listener: ProtocolAdapter.OnItemClickListener?) {
        if (listener == null)
            return

        listener.onItemSelected(type)
    }
}
