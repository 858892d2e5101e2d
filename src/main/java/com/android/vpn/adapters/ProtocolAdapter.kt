/*
 * Lists protocol choices in a RecyclerView and marks the row equal to selectedProtocol as
 * selected. Each ProtocolItemList handles its own clicks, using the adapter's listener that it
 * receives when bound.
 */
package com.android.vpn.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.vpn.adapters.items.ProtocolItemList
import com.android.vpn.models.ProtocolType

class ProtocolAdapter(recyclerView: RecyclerView, var selectedProtocol: ProtocolType?) :
    BaseListAdapter<ProtocolType>(recyclerView) {

    var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemSelected(protocolType: ProtocolType?)
        fun onUpgradeSelected()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = ProtocolItemList(context)
        item.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ProtocolViewHolder(item)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ProtocolViewHolder) {
            val data = getItem(position)
            viewHolder.bind(position, data)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    inner class ProtocolViewHolder(item: ProtocolItemList) : RecyclerView.ViewHolder(item) {
        var item: ProtocolItemList = item

        fun bind(position: Int, data: ProtocolType?) {
            // The listener is copied at bind time, so a listener set after rows are bound reaches
            // them only when they bind again.
            item.listener = listener
            item.bindData(data)
            item.tag = position
            // Equality also holds for null, so a null item shows as selected when selectedProtocol
            // is null.
            item.isSelected = data == selectedProtocol
        }
    }
}
