/*
 * Shows message responses as MessageListItem rows, each filled from the item at its position. The
 * adapter's listener is handed to every row on bind, so a listener set later reaches existing rows
 * only when they are bound again.
 */
package com.android.vpn.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.vpn.adapters.items.MessageListItem
import com.android.vpn.models.responses.MessageResponse

class MessagesAdapter(recyclerView: RecyclerView) : BaseListAdapter<MessageResponse>(recyclerView) {

    var listener: MessageListItem.MessageAction? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = MessageListItem(context)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return MessageViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MessageViewHolder)?.bindMessage(position, getItem(position))
    }

    inner class MessageViewHolder(val messageItem: MessageListItem) : RecyclerView.ViewHolder(messageItem) {

        fun bindMessage(position: Int, message: MessageResponse?) {
            messageItem.bindData(message)
            // The tag holds the row's adapter position.
            messageItem.tag = position
            messageItem.listener = listener
        }
    }
}
