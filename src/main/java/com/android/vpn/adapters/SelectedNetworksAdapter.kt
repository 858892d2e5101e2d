/*
 * Lists saved networks and add-network rows in a RecyclerView, and each saved network has a delete
 * menu revealed by a swipe. View type 0 is an AddNetworkWrapper row drawn as a
 * NotificationItemList, and every other item uses the inflated SelectedNetworkItemList.
 * selectedPosition records which row's menu is open. Opening another row, swiping another row or
 * scrolling the list closes that menu through clearSelection. Taps and deletes are passed on to
 * mOnItemClickListener.
 */
package com.android.vpn.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.vpn.R
import com.android.vpn.adapters.items.NotificationItemList
import com.android.vpn.adapters.items.SelectedNetworkItemList
import com.android.vpn.models.wrappers.AddNetworkWrapper
import com.android.vpn.models.wrappers.NetworkWrapper
import com.android.vpn.views.SwipeRevealLayout

class SelectedNetworksAdapter(recyclerView: RecyclerView) : BaseListAdapter<NetworkWrapper>(recyclerView) {

    // Adapter position of the row whose swipe menu is open
    private var selectedPosition = RecyclerView.NO_POSITION
    internal var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemDeleted(position: Int)
        fun onItemSelected(network: NetworkWrapper?)
    }

    override fun getItemViewType(position: Int): Int {
        val data = getItem(position)
        // These values must match the cases in onCreateViewHolder: 0 builds a
        // NotificationViewHolder and any other value builds a SelectedNetworkViewHolder.
        return if (data is AddNetworkWrapper) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val item = NotificationItemList(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                NotificationViewHolder(item)
            }

            else -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.selected_network_item, parent, false)
                // This cast holds only while the root of the layout is a SelectedNetworkItemList.
                SelectedNetworkViewHolder(itemView as SelectedNetworkItemList).also {
                    it.item.init(parent.context)
                }
            }
        }
    }

    init {
        // Any scroll event closes the open swipe menu.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                clearSelection()
            }
        })
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is SelectedNetworkViewHolder) {
            val data = getItem(position)!!
            viewHolder.bind(position, data)
        } else if (viewHolder is NotificationViewHolder) {
            val data = getItem(position)!!
            viewHolder.bind(data as AddNetworkWrapper)
        }
    }

    fun clearSelection() {
        // Only a row that is still laid out can be found and closed. If the open row is
        // off-screen, nothing closes and selectedPosition keeps its value.
        val oldSelected =
            recyclerView.findViewHolderForAdapterPosition(selectedPosition) as SelectedNetworkViewHolder?
        if (oldSelected != null) {
            oldSelected.item.close(true)
            selectedPosition = RecyclerView.NO_POSITION
        }
    }

    inner class NotificationViewHolder(item: NotificationItemList) : RecyclerView.ViewHolder(item) {

        var item: NotificationItemList = item

        @SuppressLint("SetTextI18n")
        fun bind(data: AddNetworkWrapper?) {
            // Shows the localized add label followed by the SSID in quotes. A tap reports the
            // wrapper as the chosen network.
            this.item.binding?.rootView?.text =
                this.item.binding?.rootView?.context?.getString(R.string.Common_Add) + " \"${data?.ssid}\""
            item.binding?.rootView?.setOnClickListener {
                mOnItemClickListener?.onItemSelected(data)
            }
        }
    }

    inner class SelectedNetworkViewHolder(item: SelectedNetworkItemList) : RecyclerView.ViewHolder(item) {

        var item: SelectedNetworkItemList = item

        fun bind(position: Int, data: NetworkWrapper?) {
            item.bindData(data!!)
            item.tag = position
            // Drops the listener from this view's earlier binding before the handlers below are
            // set for the new position.
            item.setEventListener(null)

            item.mMainView.setOnClickListener {
                // A tap on the row whose menu is open only closes that menu. A tap on any other
                // row reports the network and then closes whatever menu is open.
                if (selectedPosition != position) {
                    mOnItemClickListener?.onItemSelected(data)
                }
                clearSelection()
            }

            // position is the value captured when this row was bound. Without a listener the
            // delete does nothing.
            item.setDeleteListener {
                mOnItemClickListener?.let {
                    clearSelection()
                    selectedPosition = RecyclerView.NO_POSITION
                    it.onItemDeleted(position)
                }
            }

            item.setEventListener(object : SwipeRevealLayout.EventListener {
                override fun onClose(view: SwipeRevealLayout) {
                }

                override fun onOpen(view: SwipeRevealLayout) {
                    // Opening a second row closes the first one before this row is recorded as the
                    // open one.
                    if (selectedPosition != position) {
                        clearSelection()
                    }
                    selectedPosition = position
                }

                override fun onScroll(view: SwipeRevealLayout) {
                    if (selectedPosition != position) {
                        clearSelection()
                    }
                    // A swipe in progress closes any other row's menu and leaves no row recorded
                    // as open.
                    selectedPosition = RecyclerView.NO_POSITION
                }
            })
        }
    }
}
