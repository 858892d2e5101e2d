/*
 * Extends the PIN setup view for changing the PIN by adding a new-PIN field. On save it checks in
 * order that the current PIN matches AppState.PIN, that the new PIN is non-empty and at least 6
 * characters, and that the confirmation equals it. Only the first failed check sets an error. On
 * success it stores the PIN, asks the hosting LockAppActivity, if any, to refresh, and hides.
 */
package com.android.vpn.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.android.vpn.AppState
import com.android.vpn.R
import com.android.vpn.activities.LockAppActivity

class ChangePinView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SetupPinView(context, attrs, defStyleAttr) {
    override fun hideView() {
        // Clears the new-PIN text and its error so the next opening starts empty, then the shared
        // hide runs.
        binding.newPin.setText("")
        binding.newPin.error = null
        super.hideView()
    }

    override fun save() {
        var isValid = true

        // Clears the old messages so only the result of this attempt is shown.
        binding.pin.error = null
        binding.confirmPin.error = null

        // An else-if chain: with the right current PIN and a new PIN of "12345", only the length
        // error appears and the confirmation is never compared.
        if (binding.pin.text.toString() != AppState.PIN) {
            binding.pin.error = context.getString(R.string.LockApp_ValidationError_IncorrectPIN)
            isValid = false
        } else if (binding.newPin.text.isNullOrEmpty()) {
            binding.newPin.error = context.getString(R.string.Common_Error)
            isValid = false
        } else if (binding.newPin.text.length < 6) {
            binding.newPin.error = context.getString(R.string.LockApp_ValidationError_AllowedLength)
            isValid = false
        } else if (binding.confirmPin.text.toString() != binding.newPin.text.toString()) {
            binding.confirmPin.error = context.getString(R.string.LockApp_ValidationError_PinsDoesntMatch)
            isValid = false
        }

        if (isValid) {
            val pin = binding.newPin.text.toString()
            AppState.savePIN(pin)
            (context as? LockAppActivity)?.updateUI()
            hideView()
        }
    }

    override fun showView() {
        binding.run {
            // Shows the new-PIN field and change title before the base showView, so the view first
            // appears in change mode.
            newPinLayout.visibility = View.VISIBLE
            title.setText(R.string.LockApp_ChangePin)
        }
        super.showView()
    }
}
