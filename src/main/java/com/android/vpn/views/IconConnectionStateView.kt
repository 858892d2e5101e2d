/*
 * Shows the VPN connection state as an icon. A warning overrides the state with the no-connection
 * icon. Connected, disconnected and no-bandwidth states get fixed icons and stop the shared
 * AnimationImage. The transitional states start that animation on this view, but only if the
 * application still reports the VPN disconnected. onPause also stops the animation.
 */
package com.android.vpn.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.models.ConnectionState
import com.android.vpn.utils.AnimationImage

class IconConnectionStateView : AppCompatImageView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun startAnimationIfDisconnected() {
        if (!MyApplication.isVpnConnected) {
            AnimationImage.getInstance().start(this)
        }
    }

    fun changeState(state: ConnectionState, isWarning: Boolean) {
        // Removes any running view animation before the new state is drawn.
        clearAnimation()
        if (isWarning) {
            AnimationImage.getInstance().stop()
            setImageResource(R.drawable.ic_no_connection)
            return
        }
        when (state) {
            ConnectionState.CONNECTED -> {
                AnimationImage.getInstance().stop()
                setImageResource(R.drawable.ic_connected)
            }

            ConnectionState.CONNECTING, ConnectionState.DISCONNECTING -> {
                // Posted to the view's queue, so isVpnConnected is read when the runnable runs,
                // not at the moment of the state change.
                post { startAnimationIfDisconnected() }
            }

            ConnectionState.DISCONNECTED, ConnectionState.NO_BANDWIDTH -> {
                AnimationImage.getInstance().stop()
                setImageResource(R.drawable.ic_disconnected)
            }

            else -> {}
        }
    }

    fun onPause() {
        AnimationImage.getInstance().stop()
    }
}
