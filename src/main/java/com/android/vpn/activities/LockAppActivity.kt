/*
 * Settings screen for the app lock. Three toggles read and write AppState flags, and a tappable
 * row opens a PIN entry panel. onCreate inflates the binding and calls initSettings, which
 * attaches each toggle's listener and then sets its checked state from AppState. It ends with
 * updateUI, which shows or hides rows depending on whether a PIN exists and whether weak
 * biometrics are available. The first tap on the PIN row creates both panels and adds them to the
 * root, then shows the one chosen by whether AppState.PIN is empty.
 */
package com.android.vpn.activities

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RelativeLayout
import androidx.biometric.BiometricManager
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.databinding.ActivityLockAppBinding
import com.android.vpn.views.ChangePinView
import com.android.vpn.views.SetupPinView

class LockAppActivity : BaseActivity<ActivityLockAppBinding>() {
    /**
     * Both panels stay null until the first showPinView call, which uses changePinView being null
     * as its sign that they have not been built yet.
     */
    var setupPinView: SetupPinView? = null
    var changePinView: ChangePinView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLockAppBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        bindViews(binding!!.root)

        // actionBar comes from BaseActivity and is null-checked, so a missing bar just skips the
        // title and back handler.
        actionBar?.title?.setText(R.string.Settings_LockApp)
        actionBar?.backButton?.setOnClickListener { handleBackClick(this, it) }

        initSettings()
    }

    fun initSettings() {
        binding?.enableAutoLock?.setTitle(R.string.LockApp_Enable)
        binding?.bionicAuth?.setTitle(R.string.LockApp_BiometricAuth)
        binding?.lockOnBackground?.setTitle(R.string.LockApp_LockWhenBackground)
        binding?.pinSetupLayout?.setOnClickListener { showPinView(this, it) }
        binding?.lockOnBackground?.setOnChangeListener { cb, isChecked ->
            onLockInBackgroundChanged(cb, isChecked)
        }
        binding?.lockOnBackground?.isChecked = AppState.lockInBackground()
        binding?.bionicAuth?.setOnChangeListener { cb, isChecked -> onBioAuthChanged(cb, isChecked) }
        binding?.bionicAuth?.isChecked = AppState.useBioAuth()
        binding?.enableAutoLock?.setOnChangeListener { cb, isChecked ->
            onAutoLockChanged(cb, isChecked)
        }
        binding?.enableAutoLock?.isChecked = AppState.autoLockEnabled()
        updateUI()
    }

    fun updateUI() {
        val pin = AppState.PIN
        // A null PIN and an empty PIN both count as no PIN. In that case the row offers setup, and
        // the biometric and auto-lock rows are hidden, so those settings can only be changed once
        // a PIN exists.
        val isNewPinSetup = pin == null || pin.isEmpty()
        if (isNewPinSetup) {
            binding?.pinSetupLabel?.setText(R.string.LockApp_PINSetup)
            binding?.bionicAuth?.visibility = View.GONE
            binding?.bionicDivider?.visibility = View.GONE
            binding?.enableAutoLock?.visibility = View.GONE
            binding?.enableDivider?.visibility = View.GONE
        } else {
            binding?.pinSetupLabel?.setText(R.string.LockApp_ChangePin)
            binding?.enableAutoLock?.visibility = View.VISIBLE
            binding?.enableDivider?.visibility = View.VISIBLE
            // BIOMETRIC_WEAK accepts class 2 or stronger biometrics. Any result other than
            // BIOMETRIC_SUCCESS, such as no hardware or nothing enrolled, hides the biometric row
            // even if the flag is set.
            val canAuthenticate = BiometricManager
                .from(this)
                .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
            if (canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS) {
                binding?.bionicAuth?.visibility = View.VISIBLE
                binding?.bionicDivider?.visibility = View.VISIBLE
            } else {
                binding?.bionicAuth?.visibility = View.GONE
                binding?.bionicDivider?.visibility = View.GONE
            }
        }
    }

    fun attachPinView(layout: SetupPinView) {
        layout.setLayoutParams(
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        // The cover is a full-screen clickable view in black at alpha 153 of 255 (60% opacity), so
        // touches stop there instead of reaching the rows behind it. It starts hidden and is
        // handed to the panel to show and hide.
        val coverView = View(this)
        coverView.setClickable(true)
        coverView.setBackgroundColor(Color.argb(153, 0, 0, 0))
        // The cover is added before the panel, so the panel draws above its own cover.
        binding?.root?.addView(coverView, RelativeLayout.LayoutParams(-1, -1))
        coverView.setVisibility(View.GONE)
        layout.setCoverView(coverView)
        // This cast holds because the params were set as RelativeLayout.LayoutParams a few lines
        // up, which also lets the bottom-alignment rule apply.
        val params = layout.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        binding?.root?.addView(layout)
        // The root height is read at attach time and falls back to 0 when the binding is null.
        layout.parentHeight = binding?.root?.height ?: 0
        layout.visibility = View.GONE
    }

    companion object {

        fun handleBackClick(context: LockAppActivity, view: View?) {
            context.finish()
        }

        fun onLockInBackgroundChanged(
            buttonView: CompoundButton?,
            isChecked: Boolean
        ) {
            AppState.setLockInBackground(isChecked)
        }

        fun onBioAuthChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            AppState.setBioAuth(isChecked)
        }

        fun onAutoLockChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            AppState.setEnableAutoLock(isChecked)
        }

        fun showPinView(context: LockAppActivity, view: View?) {
            // Creation happens once. Both panels are attached together, so later taps only pick
            // which one to show.
            if (context.changePinView == null) {
                context.setupPinView = SetupPinView(context)
                context.changePinView = ChangePinView(context)
                context.attachPinView(context.setupPinView!!)
                context.attachPinView(context.changePinView!!)
            }
            val pin = AppState.PIN
            // The same null-or-empty test as updateUI decides between first-time setup and
            // changing an existing PIN.
            if (pin == null || pin.isEmpty()) {
                context.setupPinView?.showView()
            } else {
                context.changePinView?.showView()
            }
        }
    }
}
