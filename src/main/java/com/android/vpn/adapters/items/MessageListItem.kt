/*
 * Renders one inbox message row and sends mark-read and open-details taps to a MessageAction
 * listener. bindData stores the message, then sets the title font, unread banner, hourglass and
 * mark-read button from its nullable flags. Both click handlers read the stored message, so taps
 * do nothing while no message is bound or no listener is set.
 */
package com.android.vpn.adapters.items

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.android.vpn.databinding.MessageListItemBinding
import com.android.vpn.models.responses.MessageResponse

class MessageListItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var listener: MessageAction? = null

    var binding: MessageListItemBinding = MessageListItemBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    var message: MessageResponse? = null

    init {
        binding.markRead.setOnClickListener(this::onMarkReadClick)
        binding.root.setOnClickListener(this::onDetailsClick)
    }

    @SuppressLint("SetTextI18n")
    fun bindData(message: MessageResponse?) {
        // The message is stored before the null check, so binding null also turns both click
        // handlers into no-ops.
        this.message = message

        if (message == null) return
        binding.messageTitle.text = message.title

        // Only isRead == true picks the regular font; false or null gets the bold title and the
        // banner.
        if (message.isRead == true) {
            binding.messageTitle.typeface =
                Typeface.createFromAsset(context.assets, "fonts/OpenSans-Regular.ttf")
            binding.banner.visibility = INVISIBLE
        } else {
            binding.messageTitle.typeface =
                Typeface.createFromAsset(context.assets, "fonts/OpenSans-Bold.ttf")
            binding.banner.visibility = VISIBLE
        }

        // This runs after the read check, so an undeletable message hides the banner even when it
        // is unread; null counts as deletable.
        if (message.canDelete == false) {
            binding.hourglass.visibility = VISIBLE
            binding.banner.visibility = INVISIBLE
        } else {
            binding.hourglass.visibility = INVISIBLE
        }

        // A null in either flag hides the button and frees its space.
        if (message.canMarkRead == true && message.isRead == false) {
            binding.markRead.visibility = VISIBLE
        } else {
            binding.markRead.visibility = GONE
        }
    }

    private fun onMarkReadClick(view: View) {
        message?.let { listener?.markRead(it) }
    }

    private fun onDetailsClick(view: View) {
        message?.let { listener?.openDetails(it) }
    }

    interface MessageAction {
        fun markRead(message: MessageResponse)
        fun openDetails(message: MessageResponse)
    }

}
