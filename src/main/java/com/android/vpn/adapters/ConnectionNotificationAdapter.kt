/*
 * Lists connection notification choices and tracks one selected entry in selectedNotification.
 * Binding marks a row selected when its item equals that field. A click on a different item
 * updates the field and clears the previous row's view if it is laid out. It then marks the
 * clicked row and reports the choice through itemClickListener.
 */
package com.android.vpn.adapters

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams

import androidx.recyclerview.widget.RecyclerView

import com.android.vpn.adapters.items.NotificationItemList
import com.android.vpn.models.ConnectionNotification

class ConnectionNotificationAdapter(context: RecyclerView, var selectedNotification: ConnectionNotification?) : BaseListAdapter<ConnectionNotification>(context) {
    var itemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemList = NotificationItemList(context)
        itemList.layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        return NotificationHolder(itemList)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? NotificationHolder)?.bind(position, getItem(position))
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    inner class NotificationHolder(bindData: NotificationItemList) : RecyclerView.ViewHolder(bindData) {
        var itemList = bindData

        fun bind(position: Int, notification: ConnectionNotification?) {
            itemList.bindData(notification)
            itemList.tag = position
            // Selected state is recomputed on every bind, so a recycled view never keeps the
            // previous item's state.
            itemList.isSelected = notification!! == selectedNotification
            itemList.setOnClickListener {
                val oldNotification = selectedNotification
                selectedNotification = notification
                // Reference identity decides whether the click is a new choice, so tapping the
                // instance already selected does nothing.
                if (selectedNotification !== oldNotification) {
                    val itemPosition = getItemPosition(oldNotification)
                    if (itemPosition >= 0) {
                        // Only a holder currently attached at that position is changed; an
                        // off-screen old row gets its state from the equality check when it is
                        // next bound.
                        val notificationItem = recyclerView.findViewHolderForAdapterPosition(itemPosition)
                        notificationItem?.itemView?.isSelected = false
                    }
                    itemList.isSelected = true
                    itemClickListener?.onItemSelected(notification)
                }
            }
        }
    }

    interface OnItemClickListener {
        fun onItemSelected(notification: ConnectionNotification?)
    }
}
