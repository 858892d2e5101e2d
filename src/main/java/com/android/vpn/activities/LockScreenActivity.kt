/*
 * Unlock screen that closes itself only when the typed PIN equals AppState.PIN or a biometric
 * prompt succeeds. The back button is ignored. onCreate wires the save button to verify, hides the
 * incorrect-PIN message on any edit, and then tries the biometric prompt.
 */
package com.android.vpn.activities

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.databinding.ActivityLockScreenBinding

class LockScreenActivity : BaseActivity<ActivityLockScreenBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLockScreenBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        binding?.save?.setOnClickListener { verify(this, it) }
        binding?.pin?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding?.incorrectPin?.visibility = View.GONE
            }
        })
        showBiometricPrompt()
    }

    /**
     * The empty body keeps the user from leaving the screen with the back button.
     */
    override fun onBackPressed() {
        // Disable backPress
    }

    private fun showBiometricPrompt() {
        // Biometrics are offered only when the user turned them on and the device reports
        // BIOMETRIC_SUCCESS for weak biometrics. Otherwise the PIN field is the only way through.
        if (!AppState.useBioAuth()) {
            return
        }
        val biometricManager = BiometricManager.from(this)
        val canAuthenticate =
            biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
        if (canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS) {
            val executor = ContextCompat.getMainExecutor(this)
            // Only success is handled. Errors, cancel and failed matches leave the PIN field in
            // place.
            val biometricPrompt = BiometricPrompt(
                this, executor,
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        finish()
                    }
                })
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.LockApp_BiometricAuth))
                .setNegativeButtonText(getString(R.string.Common_Cancel))
                .build()
            biometricPrompt.authenticate(promptInfo)
        }
    }

    companion object {

        fun verify(context: LockScreenActivity, view: View?) {
            val pin = AppState.PIN
            // The text is turned into a String before comparing, so a null AppState.PIN never
            // matches it, and exact equality means extra spaces fail.
            if (pin == context.binding?.pin?.text.toString()) {
                context.finish()
            } else {
                context.binding?.incorrectPin?.visibility = View.VISIBLE
            }
        }
    }
}
