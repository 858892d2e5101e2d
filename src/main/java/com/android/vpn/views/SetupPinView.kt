/*
 * A slide-up panel where the user sets a PIN and confirms it. showView brings the panel to the
 * front, enables the back-press callback and slides it in. The close button, the cover view and
 * close() all end in hideView, which hides the keyboard, clears the fields and errors and hides
 * both views. save checks the input and, if it passes, stores the PIN through AppState and then
 * hides the panel.
 */
package com.android.vpn.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.activities.LockAppActivity
import com.android.vpn.databinding.SetupPinViewBinding

open class SetupPinView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OnBackPressedView(context, attrs, defStyleAttr) {
    internal var binding: SetupPinViewBinding
    var parentHeight = 0
    /**
     * Optional dimming view behind the panel. It is null until setCoverView runs, and every use of
     * it is null-safe.
     */
    private var coverView: View? = null
    private fun setListeners() {
        binding.closeButton.setOnClickListener { v: View? -> close() }
        binding.save.setOnClickListener { v: View? -> save() }
    }

    internal open fun hideView() {
        // The keyboard is dismissed only for a field that has focus. If the cast fails, the
        // manager is null and this step is skipped, but the fields below are still cleared.
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.let {
            if (binding.confirmPin.hasFocus()) {
                manager.hideSoftInputFromWindow(binding.confirmPin.windowToken, 0)
            }
            if (binding.pin.hasFocus()) {
                manager.hideSoftInputFromWindow(binding.pin.windowToken, 0)
            }
            if (binding.newPin.hasFocus()) {
                manager.hideSoftInputFromWindow(binding.pin.windowToken, 0)
            }
        }
        binding.confirmPin.setText("")
        binding.pin.setText("")
        binding.confirmPin.error = null
        binding.pin.error = null
        backPressedCallback.setEnabled(false)
        coverView?.visibility = GONE
        visibility = GONE
    }

    internal open fun save() {
        // The checks run in order and stop at the first failure, so only one error shows. An empty
        // pin gets the generic error, "12345" gets the length error, and "123456" with a
        // confirmation of "123457" marks the confirm field.
        var saved = true
        binding.pin.error = null
        binding.confirmPin.error = null
        if (binding.pin.text == null || binding.pin.text.length == 0) {
            binding.pin.error = context.getString(R.string.Common_Error)
            saved = false
        } else if (binding.pin.text.length < 6) {
            binding.pin.error =
                context.getString(R.string.LockApp_ValidationError_AllowedLength)
            saved = false
        } else if (binding.confirmPin.text.toString() != binding.pin.text.toString()) {
            binding.confirmPin.error =
                context.getString(R.string.LockApp_ValidationError_PinsDoesntMatch)
            saved = false
        }
        if (saved) {
            AppState.savePIN(binding.pin.text.toString())
            (context as? LockAppActivity)?.updateUI()
            hideView()
        }
    }

    fun setCoverView(coverView: View) {
        this.coverView = coverView
        this.coverView?.isClickable = true
        this.coverView?.setOnClickListener(object: OnClickListener {
            override fun onClick(v: View?) {
                close()
            }
        })
    }

    internal open fun showView() {
        bringToFront()
        backPressedCallback.setEnabled(true)
        // The panel starts moved down by its current height and slides to its laid-out position. A
        // height of 0 gives no visible slide.
        val an: Animation = TranslateAnimation(0f, 0f, height.toFloat(), 0f)
        an.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                visibility = VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                coverView?.visibility = VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        an.duration = 200
        startAnimation(an)
    }

    init {
        binding = SetupPinViewBinding.inflate(LayoutInflater.from(context), this, true)
        setListeners()
    }

    override fun close() {
        hideView()
    }
}
