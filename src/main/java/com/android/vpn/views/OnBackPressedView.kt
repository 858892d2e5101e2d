/*
 * A base LinearLayout for panels that close on the system back action. Its back callback starts
 * disabled; subclasses override close and switch the callback's isEnabled on when shown and off
 * when hidden. Registration ties the callback to the given lifecycle owner.
 */
package com.android.vpn.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

abstract class OnBackPressedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Because the callback starts disabled, registering it takes no back presses until a subclass
     * enables it.
     */
    val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            close()
        }
    }

    open fun close() {
    }

    /**
     * Because the callback is added with the fragment as its lifecycle owner, it runs only while
     * that fragment is started and is removed when the fragment is destroyed.
     */
    fun registerBackPressListener(fragment: Fragment) {
        fragment.requireActivity().onBackPressedDispatcher
            .addCallback(fragment, backPressedCallback)
    }

    fun registerBackPressListener(activity: ComponentActivity) {
        activity.onBackPressedDispatcher.addCallback(activity, backPressedCallback)
    }
}
