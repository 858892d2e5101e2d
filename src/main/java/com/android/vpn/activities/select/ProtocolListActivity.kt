/*
 * Shows the connection protocols as a selectable list and returns the user's choice to the calling
 * activity. loadList fills a ProtocolAdapter, marking the protocol currently stored in AppState,
 * and its click callbacks route every accepted choice through selectProtocol. selectProtocol
 * either saves the protocol and finishes with RESULT_OK, or finishes with an "UPGRADE" result
 * intent when the account may not use WireGuard.
 */
package com.android.vpn.activities.select

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.adapters.ProtocolAdapter
import com.android.vpn.models.ProtocolType
import com.android.vpn.utils.DataUtil
import com.android.vpn.vpn.VpnUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProtocolListActivity : AListActivity() {

    public override fun loadList() {
        binding?.list?.visibility = View.VISIBLE
        binding?.emptyList?.visibility = View.GONE
        binding?.loadingProgress?.visibility = View.GONE
        // Captured once so that later clicks compare against the protocol that was active when the
        // list opened.
        val current: ProtocolType = AppState.connectionProtocol
        val adapter =
            ProtocolAdapter(binding!!.list, AppState.connectionProtocol)
        adapter.setOnItemClickListener(object : ProtocolAdapter.OnItemClickListener {
            override fun onItemSelected(protocolType: ProtocolType?) {
                // While connected, a choice is always applied, even the current protocol; the
                // reconnect dialog appears first only when DataUtil allows it, and the protocol is
                // applied from its positive button.
                if (MyApplication.isVpnConnected) {
                    if (MyApplication.isVpnConnected && DataUtil.showReconnectMessage()) {
                        VpnUtil.showChangeWillBeAfterReconnectDialog(this@ProtocolListActivity) { di, _ ->
                            di.dismiss()
                            selectProtocol(protocolType)
                        }
                    } else {
                        selectProtocol(protocolType)
                    }
                } else {
                    // When disconnected, choosing the already active protocol only sets
                    // RESULT_CANCELED and leaves the screen open.
                    if (current == protocolType) {
                        setResult(Activity.RESULT_CANCELED)
                    } else {
                        selectProtocol(protocolType)
                    }
                }
            }

            // Routes through selectProtocol, so an account without WireGuard access gets the
            // "UPGRADE" result instead of a saved protocol.
            override fun onUpgradeSelected() {
                selectProtocol(ProtocolType.WIREGUARD)
            }
        })

        binding?.list?.adapter = adapter
        // Below Android N the last ProtocolType constant is left out of the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            adapter.setData(ProtocolType.values().toList())
        } else {
            adapter.setData(ProtocolType.values().toList().dropLast(1))
        }

        // The scroll target is the enum ordinal, which matches the list row because rows are added
        // in enum order.
        val position = ProtocolType.valueOf(current.name).ordinal
        // Posted as a coroutine on the main dispatcher so the scroll runs after this method
        // returns and the adapter has its data.
        lifecycleScope.launch(Dispatchers.Main) { binding?.list?.scrollToPosition(position) }
    }

    fun selectProtocol(protocolType: ProtocolType?) {
        // A null protocol does nothing: no result is set and the activity stays open.
        protocolType?.let {
            if (it.isWireguard() && !AppState.user.canUseWireGuard) {
                setResult(Activity.RESULT_OK, Intent("UPGRADE"))
                finish()
            } else {
                AppState.save(it)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun getTitleResId() = R.string.Common_Protocol

}
