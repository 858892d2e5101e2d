/*
 * Inflates the progress layout into itself and wires its hide button to collapse the view, which
 * callers must make visible again themselves.
 */
package com.android.vpn.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.android.vpn.databinding.ViewProgressBinding

class ProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    lateinit var binding: ViewProgressBinding

    init {
        binding = ViewProgressBinding.inflate(LayoutInflater.from(context), this, true)

        binding.hideButton.setOnClickListener {
            onHideClicked()
        }
    }

    private fun onHideClicked() {
        // GONE also frees the view's layout space, not just hiding it.
        visibility = View.GONE
    }
}
