/*
 * A slide-up panel that lets the user choose an auto-connect action for whatever key was passed to
 * showView, and hands that key plus the chosen AutoConnectOption to the listener. showView stores
 * the key, refreshes the labels, enables the back-press callback and animates the panel in; the
 * cover view appears only after the animation ends. Any option click, the close button or a tap on
 * the cover all end in hideOptions, which turns the callback off and hides the panel and the
 * cover. Set the listener and cover view before showing, or clicks report nothing and no cover
 * appears.
 */
package com.android.vpn.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.android.vpn.R
import com.android.vpn.databinding.AutoconnectOptionDialogBinding
import com.android.vpn.models.AutoConnectOption
import com.android.vpn.utils.BuildUtil

open class AutoConnectOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : OnBackPressedView(context, attrs, defStyleAttr) {


    internal var binding: AutoconnectOptionDialogBinding

    /**
     * Optional backdrop; while it is null, showing and hiding simply skip it.
     */
    internal var coverView: View? = null

    interface AutoConnectListener {
        fun onOptionClick(key: Any?, option: AutoConnectOption)
    }

    /**
     * Opaque value from the last showView, passed back unchanged with every option click; null
     * before the first showView.
     */
    internal var key: Any? = null
    internal var listener: AutoConnectListener? = null

    var parentHeight: Int = 0

    init {
        binding = AutoconnectOptionDialogBinding.inflate(LayoutInflater.from(context), this, true)
        setupViews()
    }

    /**
     * Hides the panel at once, with no reverse animation; turning the callback off stops back
     * presses from being routed here.
     */
    internal fun hideOptions() {
        backPressedCallback.isEnabled = false
        coverView?.visibility = View.GONE
        visibility = View.GONE
    }

    /**
     * Matches the clicked view by identity against the four buttons; any other view reports
     * nothing but still hides the panel.
     */
    internal fun handleOptionClick(view: View) {
        when {
            view === binding.askButton -> listener?.onOptionClick(key, AutoConnectOption.ASK)
            view === binding.enableButton -> listener?.onOptionClick(key, AutoConnectOption.PROTECT)
            view === binding.disableButton -> listener?.onOptionClick(key, AutoConnectOption.DISABLE)
            view === binding.ignoreButton -> listener?.onOptionClick(key, AutoConnectOption.IGNORE)
        }
        hideOptions()
    }

    /**
     * Taps on the cover dismiss the panel the same way a back press does.
     */
    fun setCoverView(coverView: View) {
        this.coverView = coverView
        this.coverView?.isClickable = true
        this.coverView?.setOnClickListener {
            hideOptions()
        }

    }

    /**
     * Runs on every showView, so an override can change the texts each time the panel opens.
     */
    internal open fun setupLabels() {

        binding.run {
            chooseLabel.setText(R.string.choose_default_action)
            askButton.setText(R.string.AutoConnect_Ask_Short)
            enableButton.setText(R.string.MainPage_EnableVPN)
            disableButton.setText(R.string.MainPage_DisableVPN)
            ignoreButton.setText(R.string.AutoConnect_IgnoreNetwork)
        }
    }

    /**
     * Called from init, so an override runs before a subclass's own properties are initialized.
     */
    internal open fun setupViews() {

        // A clickable panel consumes its own touches, so taps inside it do not reach the cover and
        // close it.
        isClickable = true

        binding.run {

            closeButton.setOnClickListener {
                close()
            }

            askButton.setOnClickListener {
                handleOptionClick(it)
            }

            enableButton.setOnClickListener {
                handleOptionClick(it)
            }

            disableButton.setOnClickListener {
                handleOptionClick(it)
            }

            ignoreButton.setOnClickListener {
                handleOptionClick(it)
            }

            // On TV builds the "ask" option is hidden and focus stays on the enable button
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && BuildUtil.isTVBuild()) {
                askButton.visibility = View.GONE
                enableButton.nextFocusUpId = enableButton.id
            }
        }
    }

    /**
     * The key is stored before the animation starts, so a click during the slide-in already
     * reports the new key.
     */
    open fun showView(key: Any) {
        backPressedCallback.isEnabled = true
        this.key = key
        setupLabels()
        // Slide the options in from the bottom
        val anim = TranslateAnimation(0.0f, 0.0f, this.height.toFloat(), 0.0f)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}

            // The cover appears only after the 200 ms slide, so it cannot be tapped mid-animation.
            override fun onAnimationEnd(animation: Animation) {
                coverView?.visibility = View.VISIBLE
            }
        })
        anim.duration = 200
        this.startAnimation(anim)
    }

    /**
     * The close button routes here as well, so every way of closing ends in hideOptions.
     */
    override fun close() {
        hideOptions()
    }


    /**
     * Gives focus to the close button, which stays visible on every build.
     */
    fun setFocus(){
        binding.run {
            closeButton.requestFocus()
        }
    }

    fun setListener(listener: AutoConnectListener) {
        this.listener = listener
    }
}
