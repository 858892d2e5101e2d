/*
 * Shows a server as a child row of the server list. It hides the icon and arrow and uses the child
 * background, and after the parent's binding it sets the name to displayName, so that value
 * replaces any name set there.
 */
package com.android.vpn.adapters.items

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import com.android.vpn.R
import com.android.vpn.models.VpnServer

class ServerChildItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) :
    ServerListItem(context, attrs, defStyleAttr) {

    override fun bindData(vpnServer: VpnServer?) {
        super.bindData(vpnServer)
        binding.serverName.text = vpnServer?.displayName
    }

    init {
        binding.imageView.visibility = View.GONE
        binding.arrow.visibility = View.GONE
        binding.root.setBackgroundResource(R.drawable.selector_child_list_item)
    }
}
