/*
 * Shows one saved network (SSID, encrypted or not, chosen action) inside a SwipeRevealLayout that
 * also holds a delete button. The delete button's click behaviour comes from setDeleteListener. On
 * Android TV, init adds D-pad handling: LEFT on the main view calls open(true), and UP or DOWN on
 * the delete button sends focus back to the main view. Nothing in this class calls init, so that
 * key handling exists only once a caller invokes it.
 */
package com.android.vpn.adapters.items

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.NonNull
import com.android.vpn.R
import com.android.vpn.models.wrappers.NetworkWrapper
import com.android.vpn.utils.BuildUtil
import com.android.vpn.views.AppButton
import com.android.vpn.views.AppTextView
import com.android.vpn.views.SwipeRevealLayout

class SelectedNetworkItemList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) :
    SwipeRevealLayout(context, attrs, defStyleAttr) {

    fun init(context: Context) {
        if (BuildUtil.isAndroidTV(context)) {
            mMainView.setOnKeyListener { view, keyCode, _ -> onMainViewKey(view, keyCode) }
            findViewById<AppButton>(R.id.delete_button).setOnKeyListener { view, keyCode, _ -> onDeleteButtonKey(view, keyCode) }
        }
    }

    fun bindData(@NonNull network: NetworkWrapper) {
        findViewById<AppTextView>(R.id.ssid_value).text = network.ssid

        if (network.isEncrypted)
            findViewById<AppTextView>(R.id.security_value).setText(R.string.AutoConnect_Encrypted)
        else
            findViewById<AppTextView>(R.id.security_value).setText(R.string.AutoConnect_Unencrypted)

        findViewById<AppTextView>(R.id.action_value).setText(network.option?.nameResId ?: 0)
    }

    fun setDeleteListener(listener: OnClickListener){
        findViewById<AppButton>(R.id.delete_button).setOnClickListener(listener)
    }

    private fun onDeleteButtonKey(view: View, keyCode: Int): Boolean { //setting only for items in the selected list

        // UP and DOWN are consumed so focus returns to this row's main view instead of jumping to
        // a neighbouring row. Other keys return false and keep default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            mMainView.requestFocus()
            return true
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            mMainView.requestFocus()
            return true
        }
        return false
    }

    private fun onMainViewKey(view: View, keyCode: Int): Boolean {

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // LEFT is consumed after open(true), so the default focus search does not move focus
            // out of the row.
            open(true)
            return true
        }
        return false
    }
}
