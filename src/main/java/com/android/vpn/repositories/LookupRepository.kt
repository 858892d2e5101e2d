/*
 * Fetches the server list and gives the listener only the recommended top-level servers, after
 * linking each child server to its parent's id. The loading flag lets one request run at a time.
 * The stored listener lets onOnlineChecked and the countdown alert repeat getRecommended, and both
 * clear loading first so the guard does not drop the retry.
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
import com.android.vpn.models.VpnServer
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.viewmodels.BaseViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Repository responsible for making the API calls to fetch the servers data.
 */
class LookupRepository : BaseRepository() {

  /**
   * True from the start of a request until a result is delivered, and still true while an
   * unreachable failure waits for one of the hooks below.
   */
  private var loading = false
  var listener: APIResponse<List<VpnServer>>? = null

  fun getRecommended(listener: APIResponse<List<VpnServer>>?) {
    if (loading) {
      return
    }
    loading = true
    this.listener = listener

    val lookupService = RetrofitServiceFactory.instance().get()

    val lookupCall = lookupService.getLookup(AppState.token, AppState.locale.language)
    lookupCall.enqueue(object : Callback<List<VpnServer>> {
      override fun onResponse(call: Call<List<VpnServer>>, response: Response<List<VpnServer>>) {
        BaseViewModel.apiSuccess.value = true
        if (response.isSuccessful) {
          // A 204 with a null or empty body ends here with an empty wrapper, before the non-null
          // assertion below.
          if ((response.body() == null || response.body()!!.isEmpty()) && response.code() == 204) {
            // No data.
            listener?.onResponse(ResponseWrapper(null, null))
            loading = false
            return
          }
          val data = response.body()!!
          // Gives each child its parent's id, so every child of server 7 gets parentId 7; servers
          // without children add nothing.
          data.flatMap { parent ->
            parent.children?.map { child -> child.parentId = parent.id }.orEmpty()
          }
          // Only top-level entries are filtered; children stay nested in their parents.
          val recommendedServers = data.filter {
            it.isRecommended
          }
          listener?.onResponse(ResponseWrapper(recommendedServers, null))
        } else {
          // Handle 5xx server error.
          val error = getError(response)
          if (error is Code5xxError) {
            showErrorWithRetry(error)
          } else {
            // Non-5xx errors get the same empty wrapper as the 204 case, with no error attached.
            listener?.apply {
              onResponse(ResponseWrapper(null, null))
            }
          }
        }
        loading = false
      }

      override fun onFailure(call: Call<List<VpnServer>>, t: Throwable) {
        if (isApiReachable(t)) {
          listener?.apply {
            onResponse(ResponseWrapper(null, getError(t, MyApplication.get().getString(R.string.Message_TryAgainLater))))
          }
          loading = false
        } else {
          // loading is left true here, so new calls are dropped until onOnlineChecked or
          // reachedEndOfList clears it.
          checkEndpoints(t)
        }
      }
    })
  }

  override fun onOnlineChecked() {
    loading = false
    getRecommended(listener)
  }

  override fun reachedEndOfList(error: String) {
    listener?.apply {
      onResponse(ResponseWrapper(null, APIError(error)))
    }
    loading = false
  }

  private fun showErrorWithRetry(error: RequestError) {
    loading = false
    // A null error code is passed on as 0.
    showAlertWithCountDown(error.code
      ?: 0) { view: View -> getRecommended(listener) }
  }

  companion object {
    var sharedInstance: LookupRepository? = null

    fun instance(): LookupRepository {

      if (LookupRepository.sharedInstance == null) {
        LookupRepository.sharedInstance = LookupRepository()
      }

      return LookupRepository.sharedInstance!!

    }
  }
}
