/*
 * Lists VPN tunnel protocols as InternetProtocolListItem rows and tracks which one is selected.
 * Each bind marks its row as selected by comparing its name with selectedProtocol's name. A click
 * stores the row's protocol and reports it to the listener set through setOnItemClickListener.
 */
package com.android.vpn.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.vpn.adapters.items.InternetProtocolListItem
import com.android.vpn.models.VPNTunnelInternetProtocol

class InternetProtocolAdapter(context: RecyclerView, mSelectedProtocol: VPNTunnelInternetProtocol?): BaseListAdapter<VPNTunnelInternetProtocol>(context) {

    /**
     * Starts with the given selection; null marks only rows whose protocol name is also null.
     */
    var selectedProtocol: VPNTunnelInternetProtocol? = mSelectedProtocol
    private var onItemClickListener: InternetProtocolAdapter.OnItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = InternetProtocolListItem(context)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return InternetProtocolViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? InternetProtocolViewHolder)?.bindProtocol(position, getItem(position))
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    inner class InternetProtocolViewHolder(val protocolItem: InternetProtocolListItem) : RecyclerView.ViewHolder(protocolItem) {

        fun bindProtocol(position: Int, protocol: VPNTunnelInternetProtocol?) {
            protocolItem.bindData(protocol)
            // The row's tag holds its adapter position.
            protocolItem.tag = position
            // Matching is by name, so a different instance with the same name shows as selected.
            // When both names are null, the comparison is true.
            protocolItem.setSelected(protocol?.name == selectedProtocol?.name)
            // A click does not rebind the other rows, so their highlight changes only when they
            // are bound again.
            protocolItem.setOnClickListener {
                selectedProtocol = protocol
                onItemClickListener?.onItemSelected(selectedProtocol)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemSelected(protocolType: VPNTunnelInternetProtocol?)
        fun onUpgradeSelected()
    }
}
