/*
 * Polls the status of a server-side job after a delay and delivers a parsed JobStatusWrapper or an
 * error to the caller's listener. checkJobStatus stores the job id, delay and listener in fields,
 * so the countdown retry and onOnlineChecked can repeat the last check. isLoading blocks a second
 * check while one is in flight, and every terminal branch clears it and resets retryCount. While
 * the server answers 202, the check re-polls every 10 seconds. A 200/201 reply with a body also
 * sends a delete request for the job, and nothing is done with that request's result.
 */
package com.android.vpn.repositories

import android.view.View
import com.android.vpn.MyApplication
import com.android.vpn.R
import com.android.vpn.errors.APIError
import com.android.vpn.errors.BadRequestError
import com.android.vpn.errors.Code5xxError
import com.android.vpn.errors.InternalError
import com.android.vpn.errors.NotFoundError
import com.android.vpn.errors.RequestError
import com.android.vpn.errors.RequestRejectedError
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.wrappers.JobStatusWrapper
import com.android.vpn.retrofit.RetrofitServiceFactory
import com.android.vpn.utils.AppScope
import com.android.vpn.viewmodels.BaseViewModel
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class JobRepository : BaseRepository() {
    companion object {
        const val INITIAL_CHECK_STATUS_DELAY_MILLIS = 3000L

        var repo: JobRepository? = null

        /**
         * Creates the instance on the first call and returns that same one afterwards, so all
         * callers share the stored job, listener and retry count.
         */
        fun instance(): JobRepository {

            if (repo == null)
                repo = JobRepository()

            return repo!!
        }
    }

    private var jobId: String? = null
    /**
     * Counts consecutive 202 re-polls. Once it reaches 5, a further 202 is treated as an error.
     */
    private var retryCount = 0
    /**
     * Holds the delay of the last check, which the retry paths reuse.
     */
    private var waitMillis: Long? = null

    private var listener: APIResponse<JobStatusWrapper>? = null
    /**
     * A check started while this is true returns at once, without notifying its listener.
     */
    var isLoading = false

    fun checkJobStatus(
        job: String,
        timeToWait: Long,
        listener: APIResponse<JobStatusWrapper>?
    ) {
        if (isLoading)
            return
        else
            isLoading = true

        jobId = job
        this.waitMillis = timeToWait
        this.listener = listener

        // The wait and the request run in AppScope on the IO dispatcher, so the caller returns
        // immediately and delay suspends rather than blocks.
        AppScope.get().launch(Dispatchers.IO) {
            delay(timeToWait)
            RetrofitServiceFactory.instance().get().checkJobStatus(job).enqueue(object : Callback<Any> {
                override fun onFailure(call: Call<Any>, t: Throwable) {
                    retryCount = 0
                    listener?.onResponse(
                        ResponseWrapper(
                            null,
                            getError(t, MyApplication.get().getString(R.string.Message_CreateUserInternalServerError))
                        )
                    )
                    isLoading = false
                }

                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    BaseViewModel.apiSuccess.value = true
                    // Trace: on the first 202, retryCount is 0, so isLoading is cleared and a new
                    // check is scheduled 10 s later. Clearing isLoading first stops the guard from
                    // dropping that check, and retryCount then becomes 1. After five 202s it is 5,
                    // so a sixth 202 falls to the last branch, where the successful status yields
                    // an InternalError with code 202.
                    if (202 == response.code() && retryCount < 5) {
                        // Job still in progress: poll again later
                        isLoading = false
                        checkJobStatus(job, 10 * 1000L, listener)
                        retryCount++
                    } else if ((201 == response.code() || 200 == response.code()) && response.body() != null) {
                        deleteJob(job)

                        try {
                            // The body is typed Any, so Gson writes it back to JSON and reads it
                            // as JobStatusWrapper. JSONObject throws if that JSON is not an
                            // object.
                            val json = Gson().toJson(response.body())
                            val data = JSONObject(json)
                            val wrapper = Gson().fromJson(data.toString(), JobStatusWrapper::class.java)

                            listener?.onResponse(
                                ResponseWrapper<JobStatusWrapper>(
                                    wrapper,
                                    null
                                )
                            )
                        } catch (e: Exception) {
                            // A parse failure is still reported as success, carrying an empty
                            // JobStatusWrapper rather than an error.
                            listener?.onResponse(
                                ResponseWrapper<JobStatusWrapper>(
                                    JobStatusWrapper(),
                                    null
                                )
                            )
                        }
                        retryCount = 0
                        isLoading = false
                    } else {
                        val error = if (!response.isSuccessful) {
                            // For 409, the text comes from the error body's "message" field. A
                            // missing body, non-JSON text or an absent field throws and falls back
                            // to getError(response).
                            if (response.code() == 409) {
                                try {
                                    val errorResponseBody = JSONObject(response.errorBody()!!.string())
                                    val message = errorResponseBody.getString("message")
                                    BadRequestError(message, response.code())
                                } catch (e: Exception) {
                                    getError(response)
                                }
                            } else {
                                getError(response)
                            }
                        } else {
                            // Reached for a successful status with no usable result: a 202 after
                            // the retries run out, a 200/201 with a null body, or any other 2xx.
                            InternalError(
                                MyApplication.get().getString(R.string.Message_CreateUserInternalServerError),
                                202
                            )
                        }

                        // 5xx errors go to a countdown alert whose action repeats the stored
                        // check. All other errors go to the listener.
                        if (error is Code5xxError) {
                            showErrorWithRetry(error)
                        } else {
                            listener?.onResponse(
                                ResponseWrapper<JobStatusWrapper>(
                                    null,
                                    handleError(
                                        error
                                    )
                                )
                            )
                        }
                        retryCount = 0
                        isLoading = false
                    }
                }
            })
        }
    }

    /**
     * Replaces the message of rejected, not-found and internal errors with a generic one and
     * returns the same object. Other kinds keep their own message.
     */
    fun handleError(error: RequestError): RequestError {
        if (error is RequestRejectedError || error is NotFoundError || error is InternalError)
            error.error = MyApplication.get().getString(R.string.Message_CreateUserInternalServerError)

        return error
    }

    private fun showErrorWithRetry(error: RequestError) {
        isLoading = false
        showAlertWithCountDown(
            error.code ?: 0,
            { view ->
                retryJobStatus(view)
            })
    }

    override fun onOnlineChecked() {
        isLoading = false
        // Requires an earlier checkJobStatus call, since the stored id and delay are asserted
        // non-null.
        checkJobStatus(jobId!!, waitMillis!!, listener)
    }

    override fun reachedEndOfList(error: String) {
        // Reports the given text as an APIError and releases the guard so a new check can start.
        listener?.onResponse(ResponseWrapper(null, APIError(error)))
        isLoading = false
    }

    private fun retryJobStatus(view: View) {
        checkJobStatus(jobId!!, waitMillis!!, listener)
    }

    fun deleteJob(job: String) {
        RetrofitServiceFactory.instance().get().deleteJob(job)
            .enqueue(object : Callback<Any> {
                override fun onFailure(call: Call<Any>, t: Throwable) {}

                override fun onResponse(call: Call<Any>, response: Response<Any>) {}
            })
    }
}
