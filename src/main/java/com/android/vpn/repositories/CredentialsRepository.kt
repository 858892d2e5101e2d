/*
 * Submits a username, password and optional email to the credentials endpoint. The server answers
 * with a job location, which is then handed to JobRepository's status check. setCredentials sends
 * the request. On success, pollJobStatus forwards every job-status result straight to the caller's
 * listener. The inProgress flag drops overlapping submissions while a request is outstanding.
 */
package com.android.vpn.repositories

import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.wrappers.JobStatusWrapper
import com.android.vpn.retrofit.RetrofitServiceFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CredentialsRepository : BaseRepository() {

    /**
     * This is set when a request is sent and cleared in both Retrofit callbacks.
     */
    private var inProgress = false

    override fun onOnlineChecked() {
    }

    override fun reachedEndOfList(error: String) {
    }

    /**
     * responseWrapper.data must be non-null, because it holds the job location and the !! throws
     * otherwise. The 3000 is passed unchanged to checkJobStatus.
     */
    fun pollJobStatus(listener: APIResponse<JobStatusWrapper>, responseWrapper: ResponseWrapper<String>) {
        val repository = JobRepository.instance()
        repository.checkJobStatus(responseWrapper.data!!, 3000, object : APIResponse<JobStatusWrapper> {
            override fun onResponse(responseWrapper: ResponseWrapper<JobStatusWrapper>): Unit? {
                // Both branches forward the wrapper unchanged, so an error result reaches the
                // listener the same way as a status.
                return if (responseWrapper.data != null) {
                    listener.onResponse(responseWrapper)
                } else {
                    listener.onResponse(responseWrapper)
                }
            }
        })
    }

    fun setCredentials(username: String, password: String, email: String?, listener: APIResponse<JobStatusWrapper>) {
        // A call made while a request is outstanding returns without ever calling its listener.
        if (inProgress) return
        inProgress = true

        // A null email is sent as an empty string, so the map always has all three keys.
        val map: HashMap<String, String> = hashMapOf(Pair("username", username), Pair("password", password), Pair("email", email ?: ""))
        RetrofitServiceFactory.instance().get().setCredentials(AppState.token, map)
            .enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {

                    // If the response carries no job location, the error extracted from the
                    // response goes to the listener instead of polling.
                    getJobLocation(response)?.let {
                        pollJobStatus(listener, ResponseWrapper(it, null))
                    } ?: kotlin.run {
                        val error = getError(response)
                        listener.onResponse(ResponseWrapper(null, error))
                    }
                    inProgress = false

                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    // On a transport failure, getError receives the localized fallback message to
                    // use.
                    listener.onResponse(ResponseWrapper(null, getError(t, MyApplication.get().getString(R.string.Message_CreateUserUnableToProcessError))))
                    inProgress = false
                }
            })
    }

    companion object {

        private var instance: CredentialsRepository? = null

        fun instance(): CredentialsRepository {
            if (instance == null) instance = CredentialsRepository()
            return instance!!
        }
    }
}
