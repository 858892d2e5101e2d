/*
 * Shows a slide-up form that checks a display name and hostname and saves them as a custom server.
 * Callers supply a cover view, a fragment listener and optionally a view to refocus on close, and
 * then call showView. On submit, the fields are validated, a VpnServer is built and handed to
 * ServersUtils.addCustomServer, the listener refreshes its UI, and reset hides everything. Close,
 * cancel, the close button and taps on the cover all end in reset, which hides the keyboard,
 * clears input and errors, and disables the back callback inherited from OnBackPressedView.
 */
package com.android.vpn.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import com.android.vpn.R
import com.android.vpn.databinding.AddCustomServerViewBinding
import com.android.vpn.fragments.BaseFragment
import com.android.vpn.models.VpnServer
import com.android.vpn.utils.ServersUtils
import java.util.UUID

/**
 * The inherited backPressedCallback is enabled in showView and disabled in reset, so it is active
 * only while the form is shown.
 */
open class AddCustomServerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : OnBackPressedView(context, attrs, defStyleAttr) {
    internal var binding: AddCustomServerViewBinding
    internal var coverView: View? = null
    internal var listener: BaseFragment<*>? = null
    private var parentHeight = 0
    /**
     * Focus goes back to this view on close, and reset then clears it, so each showing needs it
     * set again.
     */
    var focusedView: View? = null

    override fun close() {
        if (focusedView != null) {
            focusedView!!.requestFocus()
        }

        reset()
    }

    fun submit() {
        var isValid = true
        // An empty display name blocks saving, but both fields are still checked so both errors
        // can show at once.
        if (binding.displayName.text == null || binding.displayName.text.isEmpty()) {
            binding.displayName.error = context.getString(R.string.Common_Error)
            isValid = false
        }

        // Only hostnames under the provider's own domains are accepted
        if (!binding.hostname.text.toString().matches("^.+(\\.vpnprovider.example)$".toRegex())
                && !binding.hostname.text.toString().matches("^.+(\\.vpnnodes.example)$".toRegex())) {
            binding.hostname.error = context.getString(R.string.Common_Error)
            isValid = false
        }
        // Saving happens only when both checks pass; otherwise the form stays open with the errors
        // shown.
        if (isValid) {
            val server = VpnServer()
            server.isCustomServer = true
            server.displayName = binding.displayName.text.toString()
            server.hostname = binding.hostname.text.toString()
            server.description = binding.hostname.text.toString()
            server.countryCode = "default_flag"
            // The id is the Int hash of a random UUID.
            server.id = UUID.randomUUID().hashCode()
            ServersUtils.addCustomServer(server)
            // The listener is told only after addCustomServer, so its refreshed UI can include the
            // new entry.
            if (listener != null) {
                listener!!.updateUI()
            }
            reset()
        }
    }

    fun reset() {
        // If the service cannot be obtained, the keyboard is left alone, but the fields are still
        // cleared and the view hidden.
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.let {
            if (binding.hostname.hasFocus()) {
                inputMethodManager.hideSoftInputFromWindow(binding.hostname.windowToken, 0)
            }
            if (binding.displayName.hasFocus()) {
                inputMethodManager.hideSoftInputFromWindow(binding.displayName.windowToken, 0)
            }
        }
        // Clearing the text fires both text watchers, which also clear the errors; the errors are
        // then cleared again directly.
        binding.hostname.setText("")
        binding.displayName.setText("")
        binding.hostname.error = null
        binding.displayName.error = null
        backPressedCallback.isEnabled = false
        if (coverView != null) {
            coverView!!.visibility = GONE
        }
        visibility = GONE
        focusedView = null
    }

    /**
     * The cover is made clickable so that a tap on it, outside the form, closes the form.
     */
    fun setCoverView(coverView: View) {
        this.coverView = coverView
        this.coverView?.isClickable = true
        this.coverView?.setOnClickListener { close() }
    }

    init {
        // Inflating with attachToParent true adds the layout as this view's child before the
        // listeners are wired to its widgets.
        binding = AddCustomServerViewBinding.inflate(LayoutInflater.from(context), this, true)
        setListeners()
    }

    internal open fun setListeners() {
        binding.hostname.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // An empty hostname shows no error while typing; submit still rejects it. For
                // example, "nl.vpnnodes.example" clears the error and "nl.other.example" sets it.
                if (editable != null && binding.hostname.text != null && !binding.hostname.text.isEmpty()) {
                    if (!editable.toString().matches("^.+(\\.vpnprovider.example)$".toRegex())
                            && !editable.toString().matches("^.+(\\.vpnnodes.example)$".toRegex())) {
                        binding.hostname.error = context.getString(R.string.Common_Error)
                    } else {
                        binding.hostname.error = null
                    }
                } else {
                    binding.hostname.error = null
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.displayName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Any edit clears the display-name error at once; submit checks the field again.
                binding.displayName.error = null
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.cancelButton.setOnClickListener { close() }
        binding.closeButton.setOnClickListener { close() }
        binding.addLocation.setOnClickListener { submit() }
    }

    internal fun setupLabels() {
        binding.cancelButton.setText(R.string.Common_Cancel)
        binding.addLocation.setText(R.string.AddCustomLocation_CTA)
        binding.addCustomLocationLabel.setText(R.string.Servers_AddCustomLocation)
        binding.customLocationLabel.setText(R.string.SettingsWindow_CustomServer)
        binding.displayName.setHint(R.string.AddCustomLocation_DisplayName)
        // The hint is a localized prefix followed by a sample hostname that passes the check.
        binding.hostname.hint = context.getString(R.string.UI_settingsForm_eg) + ", netherlands.vpnnodes.example"
    }

    internal open fun showView() {
        backPressedCallback.isEnabled = true
        setupLabels()
        // The view starts shifted down by its own height and slides to its place; with a height of
        // 600 it starts 600 pixels down. A height of 0 gives no movement.
        val anim = TranslateAnimation(0.0f, 0.0f, height.toFloat(), 0.0f)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // The view is made visible at the start of the animation, because reset leaves it
                // GONE.
                visibility = VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                // The cover appears only once the slide has finished.
                if (coverView != null) {
                    coverView!!.visibility = VISIBLE
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        anim.duration = 200L
        startAnimation(anim)
    }

    open fun setFocus() {
        binding.closeButton.requestFocus()
    }

    fun setListener(listener: BaseFragment<*>) {
        this.listener = listener
    }

    fun setParentHeight(parentHeight: Int) {
        this.parentHeight = parentHeight
    }
}
