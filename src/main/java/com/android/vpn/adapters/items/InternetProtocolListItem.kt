/*
 * Shows one tunnel internet protocol option as a text row and passes taps to the click handling it
 * inherits from the generic text row.
 */
package com.android.vpn.adapters.items

import android.content.Context
import android.util.AttributeSet
import com.android.vpn.models.VPNTunnelInternetProtocol

class InternetProtocolListItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextItemList<VPNTunnelInternetProtocol>(context, attrs, defStyleAttr) {

    override fun bindData(data: VPNTunnelInternetProtocol?) {
        // Null data returns early, so a reused row keeps its earlier text and listener.
        if (data == null) return
        binding?.root?.setText(data.value)
        binding?.root?.setOnClickListener(this)
    }
}
