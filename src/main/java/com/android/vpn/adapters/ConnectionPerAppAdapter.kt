/*
 * Lists app entries, each drawn by a ConnectionPerAppItemList, and passes a tapped row's
 * AppWrapper to the listener given to the constructor. That listener may be null, in which case
 * clicks do nothing.
 */
package com.android.vpn.adapters

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams

import androidx.recyclerview.widget.RecyclerView

import com.android.vpn.adapters.items.ConnectionPerAppItemList
import com.android.vpn.models.wrappers.AppWrapper

class ConnectionPerAppAdapter(recyclerView: RecyclerView, val itemClickListener: OnItemClickListener?) : BaseListAdapter<AppWrapper>(recyclerView) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val appItemList = ConnectionPerAppItemList(context)
        appItemList.layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        return AppHolder(appItemList)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? AppHolder)?.bind(position, getItem(position))
    }

    inner class AppHolder(bindData: ConnectionPerAppItemList) : RecyclerView.ViewHolder(bindData) {
        var appItem = bindData

        fun bind(position: Int, appWrapper: AppWrapper?) {
            appItem.bindData(appWrapper)
            appItem.tag = position
            // The listener captures the wrapper bound now, so it reports the item shown at the
            // last bind, which is null if getItem found nothing at that position.
            appItem.setOnClickListener {
                itemClickListener?.onItemSelected(appWrapper)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemSelected(appWrapper: AppWrapper?)
    }
}
