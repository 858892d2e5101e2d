/*
 * Lists share targets as ResolveInfo entries in a RecyclerView, with one SocialShareItemList row
 * each. Rows are created full width with wrapped height. Binding passes the entry to the row, tags
 * the row with its position and routes a click back to the OnItemClickListener with that entry.
 */
package com.android.vpn.adapters

import android.content.pm.ResolveInfo
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.vpn.adapters.items.SocialShareItemList

class SocialShareAdapter(context: RecyclerView) :
    BaseListAdapter<ResolveInfo?>(context) {

    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemSelected(resolveInfo: ResolveInfo?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val shareItem = SocialShareItemList(context)
        shareItem.layoutParams =
            RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return SocialShareViewHolder(shareItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only SocialShareViewHolder is bound; any other holder type is left untouched.
        when (holder) {
            is SocialShareViewHolder -> {
                holder.bind(position, getItem(position))
            }
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    inner class SocialShareViewHolder internal constructor(private var shareItem: SocialShareItemList) :
        RecyclerView.ViewHolder(shareItem) {

        fun bind(position: Int, resolveInfo: ResolveInfo?) {
            shareItem.bindData(resolveInfo)
            shareItem.tag = position
            // The click handler is replaced on every bind, so a recycled row reports the entry it
            // now shows.
            shareItem.setOnClickListener { view -> handleItemClick(resolveInfo, view) }
        }

        private fun handleItemClick(resolveInfo: ResolveInfo?, view: View) {
            // The listener is read at click time, so one set after binding still receives clicks;
            // with none set the click does nothing.
            if (itemClickListener != null) {
                itemClickListener!!.onItemSelected(resolveInfo)
            }
        }
    }
}
