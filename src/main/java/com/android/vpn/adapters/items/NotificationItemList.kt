/*
 * Shows one connection notification choice as a text row, labelled from its description string
 * resource, with taps going to the inherited click handling.
 */
package com.android.vpn.adapters.items

import android.content.Context
import android.util.AttributeSet
import com.android.vpn.models.ConnectionNotification

class NotificationItemList @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextItemList<ConnectionNotification>(context, attrs, defStyleAttr) {

    override fun bindData(data: ConnectionNotification?) {
        // Null data skips binding entirely, so the row keeps its earlier text and listener.
        if (data != null) {
            binding?.root?.setText(data.descriptionStringResId)
            binding?.root?.setOnClickListener(this)
        }
    }
}
