/*
 * Starts a server-side user migration through the Retrofit service, sending the stored token and
 * the language of the current locale. The outcome goes to the caller's listener as a
 * ResponseWrapper: on success it carries the job location taken from the response, and on failure
 * it carries a mapped error. The single shared instance uses an in-progress flag to block
 * overlapping requests, and both callbacks clear that flag.
 */
package com.android.vpn.repositories

import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.retrofit.RetrofitServiceFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MigrationRepository : BaseRepository() {

    /**
     * Set before the request is enqueued and reset only in the callbacks, so while a request is
     * pending, further calls to migrateUser return at once and their listener is never called.
     */
    private var inProgress = false

    fun migrateUser(listener: APIResponse<String>) {
        if (inProgress) {
            return
        }

        inProgress = true

        RetrofitServiceFactory.instance().get()
            .migrateUser(AppState.token, AppState.locale.language)
            .enqueue(object : Callback<Any> {
                override fun onFailure(call: Call<Any>, t: Throwable) {
                    // A transport failure is mapped by getError, with the unable-to-process
                    // message as its fallback text.
                    listener.onResponse(
                        ResponseWrapper<String>(
                            null,
                            getError(t, MyApplication.get().getString(R.string.Message_CreateUserUnableToProcessError))
                        )
                    )
                    inProgress = false
                }

                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    // A response counts as a success only when getJobLocation finds a location,
                    // whatever its HTTP status; otherwise getError maps the response into the
                    // error sent to the listener.
                    val jobLocation: String? = this@MigrationRepository.getJobLocation(response)

                    if (jobLocation != null) {
                        listener.onResponse(
                            ResponseWrapper<String>(
                                jobLocation
                            )
                        )
                    } else {
                        val mappedError = getError(response)
                        listener.onResponse(
                            ResponseWrapper<String>(
                                null,
                                mappedError
                            )
                        )
                    }
                    inProgress = false
                }
            })
    }

    override fun onOnlineChecked() {
    }

    override fun reachedEndOfList(error: String) {
    }

    companion object {
        private var instance: MigrationRepository? = null

        /**
         * Creates the repository on first call and returns that same object afterwards, so every
         * caller shares one inProgress flag.
         */
        fun instance() : MigrationRepository {
            if (instance == null) {
                instance = MigrationRepository()
            }

            return instance!!
        }
    }
}
