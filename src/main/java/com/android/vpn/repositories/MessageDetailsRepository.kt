/*
 * Loads one message's details for the current token and locale and passes the body, or an error,
 * to the listener in a ResponseWrapper. Unlike the other repositories there is no loading guard,
 * so every call starts a new request. The last listener and message id are kept so onOnlineChecked
 * and the 5xx alert can repeat the same request.
 */
package com.android.vpn.repositories

import android.view.View
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.errors.APIError
import com.android.vpn.errors.Code5xxError
import com.android.vpn.errors.RequestError
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.responses.MessageResponse
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.viewmodels.BaseViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Repository responsible for making the API calls to fetch a specific message data.
 */
class MessageDetailsRepository : BaseRepository() {

  /**
   * Null until the first getMessageDetails call; a retry before then sends an empty id.
   */
  private var messageId: String? = null
  private var listener: APIResponse<MessageResponse>? = null

  fun getMessageDetails(listener: APIResponse<MessageResponse>?, messageId: String) {
    this.listener = listener
    this.messageId = messageId

    val service = RetrofitServiceFactory.instance().get()

    val messageCall =
        service.getMessageDetails(AppState.token, messageId, AppState.locale.language)
    messageCall.enqueue(object : Callback<MessageResponse> {
      override fun onResponse(call: Call<MessageResponse>, response: Response<MessageResponse>) {

        BaseViewModel.apiSuccess.value = true

        if (response.isSuccessful) {
          // A successful response with no body reaches the listener as a wrapper with neither data
          // nor error.
          listener?.onResponse(ResponseWrapper(response.body(), null))
        } else {
          val error = getError(response)

          // 5xx errors are not passed to the listener; they go to showAlertWithCountDown, whose
          // callback repeats the request.
          if (error is Code5xxError) {
            showErrorWithRetry(error)
          } else {
            listener?.onResponse(ResponseWrapper(null, error))
          }
        }
      }

      override fun onFailure(call: Call<MessageResponse>, t: Throwable) {
        if (isApiReachable(t)) {
          listener?.apply {
            // A reachable failure becomes an error through getError, given the throwable and this
            // string resource.
            onResponse(ResponseWrapper(null, getError(t,
                MyApplication.get().getString(R.string.Message_CreateUserUnableToProcessError))))
          }
        } else {
          // The listener hears nothing until onOnlineChecked repeats the request or
          // reachedEndOfList reports an error.
          checkEndpoints(t)
        }
      }
    })
  }

  override fun onOnlineChecked() {
    getMessageDetails(listener, messageId ?: "")
  }

  override fun reachedEndOfList(error: String) {
    listener?.apply {
      onResponse(ResponseWrapper(null, APIError(error)))
    }
  }

  private fun showErrorWithRetry(error: RequestError) {
    showAlertWithCountDown(error.code
      ?: 0) { view: View ->
      getMessageDetails(listener, messageId ?: "")
    }
  }

  companion object {
    var sharedInstance: MessageDetailsRepository? = null

    fun instance(): MessageDetailsRepository {

      if (sharedInstance == null) {
        sharedInstance = MessageDetailsRepository()
      }

      return sharedInstance!!
    }
  }
}
