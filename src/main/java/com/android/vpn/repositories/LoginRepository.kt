/*
 * Logs a user in and passes the returned token, or a RequestError, to the listener. login stores
 * the credentials wrapper, the SHA-1 of the username (sent as the auth value) and the listener, so
 * retries can resend the same request. isLoading drops a send while another is in flight. Failures
 * that isApiReachable accepts are reported directly; other failures go to checkEndpoints. 5xx
 * responses show a countdown alert that resends, and other errors get user-facing messages from
 * handleLoginError.
 */
package com.android.vpn.repositories

import android.view.View
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.errors.APIError
import com.android.vpn.errors.Code5xxError
import com.android.vpn.errors.ForbiddenError
import com.android.vpn.errors.RequestError
import com.android.vpn.errors.UnknownError
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.responses.LoginResponse
import com.android.vpn.models.wrappers.LoginWrapper
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.utils.AppLogger
import com.android.vpn.utils.CryptUtil
import com.android.vpn.utils.CustomSentryManager
import com.android.vpn.utils.SentryType
import com.android.vpn.viewmodels.BaseViewModel
import com.google.gson.Gson
import io.sentry.SentryLevel
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginRepository : BaseRepository() {
    companion object {
        var repo: LoginRepository? = null

        /**
         * Returns one shared instance, so the stored credentials and listener are common to all
         * callers.
         */
        fun instance(): LoginRepository {

            if (repo == null)
                repo = LoginRepository()

            return repo!!
        }
    }

    private val gson = Gson()

    private var loginWrapper: LoginWrapper? = null
    private var authHash: String? = null

    private var listener: APIResponse<String>? = null
    var isLoading = false

    /**
     * The fields are overwritten even when a request is in flight. That new call is then dropped
     * by sendLogin, but the pending response goes to the new listener.
     */
    fun login(username: String, password: String, listener: APIResponse<String>) {
        authHash = CryptUtil.sha1(username)

        loginWrapper = LoginWrapper(username, password)
        this.listener = listener

        sendLogin(loginWrapper!!, authHash!!)
    }

    private fun sendLogin(loginWrapper: LoginWrapper, auth: String) {
        if (isLoading)
            return
        else
            isLoading = true

        RetrofitServiceFactory.instance().get().login(auth, loginWrapper)
            .enqueue(object : Callback<LoginResponse> {
                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                    // On the checkEndpoints path isLoading stays true. In this class it is cleared
                    // again only by onOnlineChecked or reachedEndOfList.
                    if (isApiReachable(t)) {
                        listener?.onResponse(
                            ResponseWrapper(
                                null,
                                getError(t, MyApplication.get().getString(R.string.Message_CouldntLoginError))
                            )
                        )
                        isLoading = false
                    } else
                        checkEndpoints(t)
                }

                override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                    BaseViewModel.apiSuccess.value = true
                    // Success needs a non-null body, and only its token is passed on.
                    if (response.isSuccessful && response.body() != null)
                        listener?.onResponse(ResponseWrapper(response.body()!!.token, null))
                    else {
                        val error = getError(response)
                        if (error is Code5xxError)
                            showErrorWithRetry(error)
                        else
                            listener?.onResponse(
                                ResponseWrapper(
                                    null,
                                    handleLoginError(
                                        error,
                                        response
                                    )
                                )
                            )
                    }
                    // Cleared after every response, including the 5xx path, where
                    // showErrorWithRetry has already cleared it.
                    isLoading = false
                }
            })
    }

    private fun handleLoginError(
        error: RequestError,
        response: Response<LoginResponse>
    ): RequestError {
        // For a forbidden error, the body's numeric code picks the message: 1 invalid credentials,
        // 2 account not active, 3 banned. Any other code keeps the existing message, and a null
        // parse result (such as a null body) becomes an UnknownError. Every non-forbidden error
        // gets the generic could-not-login message.
        if (error is ForbiddenError) {
            try {
                // An error body can be read only once, so it is read here into a string before
                // parsing.
                val r = response.errorBody()?.string()
                val loginResponse = gson.fromJson(r, LoginResponse::class.java)
                if (loginResponse == null)
                    return UnknownError(
                        MyApplication.get().getString(R.string.Message_CouldntLoginError),
                        response.code()
                    )
                when (loginResponse.code) {
                    1 -> error.error = MyApplication.get().getString(R.string.Message_LoginInvalidCredentialsError)
                    2 -> error.error = MyApplication.get().getString(R.string.Message_AccountNotActiveError)
                    3 -> error.error = MyApplication.get().getString(R.string.Message_AccountBannedError)
                    else -> {
                        //just skip
                    }
                }
            } catch (e: Exception) {
                // A failure to read or parse the body is logged and reported, and the error keeps its
                // original message.
                val tag = LoginRepository::class.java.simpleName
                val message = "[Non-Fatal] Problems deserializing error body from LoginResponse."
                AppLogger.e(tag, message)
                CustomSentryManager.reportEvent(
                    null,
                    message,
                    null,
                    SentryLevel.ERROR,
                    SentryType.GLOBAL,
                    e
                )
            }
        } else
            error.error = MyApplication.get().getString(R.string.Message_CouldntLoginError)

        return error
    }

    private fun showErrorWithRetry(error: RequestError) {
        isLoading = false
        showAlertWithCountDown(
            error.code ?: 0,
            { view ->
                retryLogin(view)
            })
    }

    override fun onOnlineChecked() {
        isLoading = false
        // Requires an earlier login call, since the stored wrapper and hash are asserted non-null.
        sendLogin(loginWrapper!!, authHash!!)
    }

    override fun reachedEndOfList(error: String) {
        // Reports the given text as an APIError and releases the guard so another login can be
        // sent.
        listener?.onResponse(ResponseWrapper(null, APIError(error)))
        isLoading = false
    }

    /**
     * Resends the stored wrapper and hash unchanged.
     */
    private fun retryLogin(view: View) {
        sendLogin(loginWrapper!!, authHash!!)
    }
}
