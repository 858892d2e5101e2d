/*
 * A SwipeRevealLayout row that shows an address in ip_address_text and has a delete_button.
 * bindData sets the text and setDeleteListener wires the button. init is an ordinary method that
 * the owner must call. On Android TV it makes D-pad left on mMainView call open(true), and D-pad
 * up or down on the delete button move focus back to mMainView.
 */
package com.android.vpn.adapters.items

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import com.android.vpn.R
import com.android.vpn.utils.BuildUtil
import com.android.vpn.views.AppButton
import com.android.vpn.views.SwipeRevealLayout

class SwipableTextViewItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SwipeRevealLayout(context, attrs, defStyleAttr) {

    /**
     * Looks up delete_button, so call it after the children exist; on non-TV devices it does
     * nothing.
     */
    fun init(context: Context) {
        if (BuildUtil.isAndroidTV(context)) {
            mMainView.setOnKeyListener { view, i, keyEvent -> handleLeftKey(this, view, i, keyEvent) }
            findViewById<AppButton>(R.id.delete_button).setOnKeyListener { view, i, keyEvent -> handleVerticalKey(this, view, i, keyEvent) }
        }
    }

    fun bindData(address: String) {
        val textView = findViewById<AppButton>(R.id.ip_address_text)
        // Does nothing if ip_address_text is not found.
        textView?.text = address
    }

    fun setDeleteListener(deleteListener: View.OnClickListener) {
        findViewById<AppButton>(R.id.delete_button).setOnClickListener(deleteListener)
    }

    companion object {
        private fun handleVerticalKey(
            item: SwipableTextViewItem,
            view: View,
            i: Int,
            keyEvent: KeyEvent
        ): Boolean {
            // Only up and down are consumed; any other key returns false and keeps default
            // handling.
            when (i) {
                KeyEvent.KEYCODE_DPAD_DOWN -> item.mMainView.requestFocus()
                KeyEvent.KEYCODE_DPAD_UP -> item.mMainView.requestFocus()
                else -> return false
            }

            return true
        }

        private fun handleLeftKey(
            item: SwipableTextViewItem,
            view: View,
            i: Int,
            keyEvent: KeyEvent
        ): Boolean {
            // Only left is consumed; other keys return false and go on to default handling.
            if (i == KeyEvent.KEYCODE_DPAD_LEFT) {
                item.open(true)
            } else return false

            return true
        }
    }
}
