/*
 * Tells the server that a message was opened and gives the listener true on success or the error
 * otherwise. A loading flag drops calls made while a request is pending. It is cleared once a
 * result is delivered, before every retry, and when reachedEndOfList reports an error. The
 * listener and message id from the accepted call are stored for retries; dropped calls do not
 * replace them.
 */
package com.android.vpn.repositories

import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.errors.APIError
import com.android.vpn.errors.Code5xxError
import com.android.vpn.errors.RequestError
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.viewmodels.BaseViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MessageOpenedRepository : BaseRepository() {

  private var loading = false
  private var messageId: String? = null
  /**
   * Receives true on success, or null data with an error otherwise.
   */
  private var listener: APIResponse<Boolean>? = null

  fun markOpened(listener: APIResponse<Boolean>?, messageId: String) {
    if (loading) {
      // Already processing a request.
      return
    }
    loading = true
    this.listener = listener
    this.messageId = messageId

    val service = RetrofitServiceFactory.instance().get()
    val messageCall = service.markMessageOpened(AppState.token, messageId)
    // The body is typed Any and never read; only the status decides the outcome.
    messageCall.enqueue(object : Callback<Any> {
      override fun onResponse(call: Call<Any>, response: Response<Any>) {
        BaseViewModel.apiSuccess.value = true

        if (response.isSuccessful) {
          listener?.onResponse(ResponseWrapper(true, null))
        } else {
          val error = getError(response)

          if (error is Code5xxError) {
            showErrorWithRetry(error)
          } else {
            listener?.onResponse(ResponseWrapper(null, error))
          }
        }
        // Also runs after the 5xx branch, where showErrorWithRetry has already cleared the flag.
        loading = false
      }

      override fun onFailure(call: Call<Any>, t: Throwable) {
        if (isApiReachable(t)) {
          listener?.apply {
            onResponse(ResponseWrapper(null, getError(t,
                MyApplication.get().getString(R.string.Message_CreateUserUnableToProcessError))))
          }
          loading = false
        } else {
          // loading stays true, blocking new calls until onOnlineChecked or reachedEndOfList.
          checkEndpoints(t)
        }
      }
    })
  }

  override fun onOnlineChecked() {
    loading = false
    markOpened(listener, messageId ?: "")
  }

  override fun reachedEndOfList(error: String) {
    listener?.apply {
      onResponse(ResponseWrapper(null, APIError(error)))
    }
    loading = false
  }

  private fun showErrorWithRetry(error: RequestError) {
    loading = false
    // The alert's callback repeats the call with the stored id, or an empty id if none was stored.
    showAlertWithCountDown(error.code ?: 0) { markOpened(listener, messageId ?: "") }
  }

  companion object {
    var sharedInstance: MessageOpenedRepository? = null

    fun instance(): MessageOpenedRepository {

      if (MessageOpenedRepository.sharedInstance == null) {
        MessageOpenedRepository.sharedInstance = MessageOpenedRepository()
      }

      return MessageOpenedRepository.sharedInstance!!

    }
  }

}
