/*
 * Validates the support form, sends tickets and fetches the user's email through
 * SupportRepository. The results come back through TicketResponseHandler and EmailResponseHandler
 * into companion LiveData. Because that LiveData is static, the handlers can write to it without
 * holding a reference to this view model.
 */
package com.android.vpn.viewmodels

import android.text.TextUtils
import android.util.Patterns

import androidx.lifecycle.ViewModel

import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.repositories.SupportRepository

class SupportViewModel : ViewModel() {

    fun sendTicket(email: String, title: String, description: String, userRole: String, sendLogs: Boolean = true) {
        SupportRepository.instance().sendSupportTicket(email, title, description, userRole, TicketResponseHandler(), sendLogs)
    }

    /**
     * Returns true only when the email is present and well-formed and both title and description
     * are non-empty. The flag turns true only on a valid email and is cleared by any blank field.
     * For example, a valid email with an empty title gives false and posts titleError. Every check
     * runs, so all failing fields post their messages together.
     */
    fun validateInput(email: String, title: String, description: String): Boolean {
        var error = false

        if (TextUtils.isEmpty(email)) {
            emailError.value = MyApplication.get().getString(R.string.ContactSupportPage_ValidationNoEmail)
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailError.value = MyApplication.get().getString(R.string.ContactSupportPage_ValidationInvalidEmail)
        } else {
            error = true
        }

        if (TextUtils.isEmpty(title)) {
            titleError.value = MyApplication.get().getString(R.string.ContactSupportPage_ValidationTitle)
            error = false
        }

        if (TextUtils.isEmpty(description)) {
            descriptionError.value = MyApplication.get().getString(R.string.ContactSupportPage_ValidationDescription)
            error = false
        }

        return error
    }

    fun getEmail() {
        SupportRepository.instance().getEmail(EmailResponseHandler())
    }

    companion object {
        var email = VolatileLiveData<ResponseWrapper<String>>()
        var emailError = VolatileLiveData<String>()
        var titleError = VolatileLiveData<String>()
        var descriptionError = VolatileLiveData<String>()
        var ticketSent = VolatileLiveData<Boolean>()
    }
}
