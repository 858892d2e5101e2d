/*
 * Drives the account flows (fetching the user, login and logout, trial or extension, migration,
 * account deletion and job polling) by calling repository singletons and turning each callback
 * into LiveData updates. Results that the whole app reads (the user and the login and logout
 * outcomes) live in the companion object, so every instance shares them. Per-screen outcomes such
 * as job, jobStatus and freePlan belong to one instance. A failed response is tested against the
 * BaseViewModel checks in a fixed order, and the first match picks which LiveData is set. Most of
 * these holders are VolatileLiveData, whose setter queues the update on the main dispatcher
 * instead of applying it at once.
 */
package com.android.vpn.viewmodels

import androidx.lifecycle.MutableLiveData
import com.android.vpn.AppState
import com.android.vpn.MyApplication
import com.android.vpn.errors.RequestError
import com.android.vpn.models.ProtocolType
import com.android.vpn.models.ResponseWrapper
import com.android.vpn.models.responses.FreePlanResponse
import com.android.vpn.models.responses.UserResponse
import com.android.vpn.models.wrappers.DNSFilterWrapper
import com.android.vpn.models.wrappers.JobStatusWrapper
import com.android.vpn.repositories.BaseRepository
import com.android.vpn.repositories.DeleteAccountRepository
import com.android.vpn.repositories.ExtendRepository
import com.android.vpn.repositories.FreePlanRepository
import com.android.vpn.repositories.JobRepository
import com.android.vpn.repositories.LoginRepository
import com.android.vpn.repositories.LogoutRepository
import com.android.vpn.repositories.MigrationRepository
import com.android.vpn.repositories.TrialRepository
import com.android.vpn.repositories.UserRepository
import com.android.vpn.retrofit.CacheModule
import com.android.vpn.services.NetworkSchedulerService
import com.android.vpn.services.VpnManagerService
import com.android.vpn.utils.AppUtil
import com.android.vpn.utils.DataUtil

class UserViewModel : BaseViewModel() {

    companion object {
        /**
         * Shared by every instance; getUserInfo fills it from the server or, on failure, from
         * AppState.user.
         */
        val user = MutableLiveData<UserResponse>()
        val userRequestError = VolatileLiveData<RequestError>()
        val loginRequestError = VolatileLiveData<RequestError>()
        val loginSuccess = VolatileLiveData<Boolean>()
        val logoutSuccess = VolatileLiveData<Boolean>()
    }

    val freePlan = VolatileLiveData<FreePlanResponse>()

    val jobStatus = VolatileLiveData<JobStatusWrapper>()
    val job = VolatileLiveData<String>()

    val trialRequestError = VolatileLiveData<RequestError>()
    /**
     * Inside this class this property hides the companion loginSuccess, and login sets both, so
     * observers of either one see the result.
     */
    val loginSuccess = VolatileLiveData<Boolean>()

    val notFoundError = VolatileLiveData<Boolean>()

    val deleteAccount = VolatileLiveData<Boolean>()

    /**
     * Polls a job id, such as the one migrateUser receives, and posts the result to jobStatus. On
     * failure the error is tested as forbidden, API, no network, not found, internal and then
     * anything else, and only the first match is posted. When neither data nor error is present,
     * the callback returns null and nothing is posted.
     */
    fun checkJobStatus(job: String) {
        JobRepository.instance().checkJobStatus(
            job,
            3000L,
            object : BaseRepository.APIResponse<JobStatusWrapper> {
                override fun onResponse(responseWrapper: ResponseWrapper<JobStatusWrapper>): Unit? {
                    if (responseWrapper.data != null) {
                        this@UserViewModel.jobStatus.value = responseWrapper.data!!
                    } else {
                        responseWrapper.error?.let { requestError ->
                            if (forbiddenError(requestError)) {
                                BaseViewModel.forbiddenError.value = true
                            } else if (apiError(requestError)) {
                                BaseViewModel.apiError.value = true
                            } else if (noNetworkError(requestError)) {
                                BaseViewModel.noNetworkError.value = true
                            } else if (notFoundError(requestError)) {
                                // This is the instance property, not the BaseViewModel check of
                                // the same name that the line above calls.
                                notFoundError.value = true
                            } else if (internalError(requestError)) {
                                trialRequestError.value = requestError
                            } else {
                                BaseViewModel.unknownError.value = requestError
                            }
                        } ?: return null
                    }
                    return Unit
                }
            })
    }

    /**
     * Wipes the stored connection, favorites, auth, user, server and cache data, then puts
     * defaults back: local network allowed, no access token and an empty DNSFilterWrapper.
     */
    fun resetAppState() {
        AppState.clearConnectionParams()
        AppState.clearFavorites()
        AppState.clearBlackList()
        AppState.clearMessagesData()
        AppState.clearAuth()
        AppState.clearUserData()
        AppState.clearServer()
        AppState.clearSkippedVersions()
        AppState.allowLocalNetwork(true)
        CacheModule.clearCache()
        AppState.saveAccessToken(null)
        AppState.saveDNSFilter(DNSFilterWrapper())

        // Only a running tunnel is stopped; the widgets are then redrawn from whatever
        // isVpnConnected reports at that moment.
        if (MyApplication.isVpnConnected) {
            VpnManagerService.stopVpnService(MyApplication.get())
        }

        AppUtil.updateWidgets(MyApplication.isVpnConnected)

        // Clears the shared LiveData of other view models, so no screen keeps showing data from
        // before the reset.
        GeoIPViewModel.data.value = null
        ServersViewModel.servers.value = null
        ServersViewModel.lookup.value = null
    }

    /**
     * With force, the cache is emptied before the request is made. The optional callback is told
     * true only on success and is never called on failure.
     */
    fun getUserInfo(force: Boolean = false, callback: BaseRepository.APIResponse<Boolean>? = null) {

        if (force) {
            CacheModule.clearCache()
        }

        UserRepository.instance().getUserInfo(object : BaseRepository.APIResponse<UserResponse> {
            override fun onResponse(responseWrapper: ResponseWrapper<UserResponse>) {
                if (responseWrapper.data != null) {
                    // The callback runs before user is posted, so at that point user may still
                    // hold the previous value.
                    callback?.onResponse(ResponseWrapper(true, null))
                    user.value = responseWrapper.data
                } else {
                    responseWrapper.error?.let {
                        if (forbiddenError(it)) {
                            BaseViewModel.forbiddenError.value = true
                        } else if (apiError(it)) {
                            BaseViewModel.apiError.value = true
                        } else if (noNetworkError(it)) {
                            BaseViewModel.noNetworkError.value = true
                        } else if (internalError(it)) {
                            userRequestError.value = it
                        } else {
                            BaseViewModel.unknownError.value = it
                        }
                    }

                    // The shared user is set even after an error, falling back to the copy held in
                    // AppState, so observers get a value on every response.
                    user.value = AppState.user
                }
            }
        })
    }

    /**
     * With force, only local state is reset, and both the server call and logoutSuccess are
     * skipped. Otherwise the VPN and the network service are stopped before the request, and the
     * reset and logoutSuccess follow any response, an error included.
     */
    fun logout(force: Boolean = false) {

        if (force) {
            resetAppState()
        } else {
            VpnManagerService.stopVpnService(MyApplication.get())
            NetworkSchedulerService.stopNetworkService()

            LogoutRepository.instance().logout(object : BaseRepository.APIResponse<Boolean> {
                override fun onResponse(responseWrapper: ResponseWrapper<Boolean>) {
                    resetAppState()
                    logoutSuccess.value = true
                }
            })
        }
    }

    /**
     * Runs only when the stored user is flagged for migration. The returned job id is handed to
     * checkJobStatus, and a missing id or an error is dropped without being posted.
     */
    fun migrateUser() {
        if (!AppState.user.shouldMigrate) {
            return
        }

        MigrationRepository.instance().migrateUser(object : BaseRepository.APIResponse<String> {
            override fun onResponse(responseWrapper: ResponseWrapper<String>) {
                if (responseWrapper.data != null) {
                    checkJobStatus(responseWrapper.data)
                }
            }
        })
    }

    /**
     * A non-empty stored token selects the extend call. Otherwise a user is created with the free
     * plan's action, or with an empty action when getFreePlan has not filled freePlan yet. Both
     * paths report through createJobCallback.
     */
    fun startFreeTrial() {

        if (AppState.token != "") {
            ExtendRepository.instance().extendUser(createJobCallback())
        } else {
            TrialRepository.instance().createUser(freePlan.value?.action ?: "", createJobCallback())
        }
    }

    /**
     * The plan lands in freePlan, which startFreeTrial later reads for its action.
     */
    fun getFreePlan() {
        FreePlanRepository.instance().getFreePlan(object : BaseRepository.APIResponse<FreePlanResponse> {
            override fun onResponse(responseWrapper: ResponseWrapper<FreePlanResponse>) {
                if (responseWrapper.data != null) {
                    freePlan.value = responseWrapper.data
                } else {
                    responseWrapper.error?.let {
                        if (forbiddenError(it)) {
                            BaseViewModel.forbiddenError.value = true
                        } else if (apiError(it)) {
                            BaseViewModel.apiError.value = true
                        } else if (noNetworkError(it)) {
                            BaseViewModel.noNetworkError.value = true
                        } else if (!internalError(it)) {
                            freePlan.value = null
                        } else {
                            BaseViewModel.unknownError.value = it
                        }
                    }
                }
            }
        })
    }

    /**
     * Only a data value of true counts as success; false or null posts false. On success,
     * DataUtil.getDeviceIdentifier is called with true before the result is posted.
     */
    fun deleteAccount() {
        DeleteAccountRepository.instance().deleteAccount(object : BaseRepository.APIResponse<Boolean> {
            override fun onResponse(responseWrapper: ResponseWrapper<Boolean>) {
                if (responseWrapper.data == true) {
                    DataUtil.getDeviceIdentifier(true)
                    deleteAccount.value = true
                } else {
                    deleteAccount.value = false
                }
            }
        })
    }

    /**
     * No callback is passed, so the outcome of this request is never observed here.
     */
    fun deleteJob(job: String) {
        JobRepository.instance().deleteJob(job)
    }

    /**
     * Builds the callback used by the trial and extend calls. A job id goes to job, errors are
     * sorted in the same order as in checkJobStatus, and a response with neither is ignored.
     */
    fun createJobCallback(): BaseRepository.APIResponse<String> {
        return object : BaseRepository.APIResponse<String> {
            override fun onResponse(responseWrapper: ResponseWrapper<String>) {
                if (responseWrapper.data != null) {
                    this@UserViewModel.job.value = responseWrapper.data!!
                } else {
                    responseWrapper.error?.let { requestError ->
                        if (forbiddenError(requestError)) {
                            BaseViewModel.forbiddenError.value = true
                        } else if (apiError(requestError)) {
                            BaseViewModel.apiError.value = true
                        } else if (noNetworkError(requestError)) {
                            BaseViewModel.noNetworkError.value = true
                        } else if (notFoundError(requestError)) {
                            notFoundError.value = true
                        } else if (internalError(requestError)) {
                            trialRequestError.value = requestError
                        } else {
                            BaseViewModel.unknownError.value = requestError
                        }
                    }
                }
            }
        }
    }

    /**
     * On success the token, the credentials and the automatic protocol are saved before user info
     * is fetched. loginSuccess is then posted on both the companion and this instance whatever
     * that fetch returns, and the fetched user is not stored in user.
     */
    fun login(trial: Boolean, username: String, password: String) {
        LoginRepository.instance()
            .login(username, password, object : BaseRepository.APIResponse<String> {
                override fun onResponse(responseWrapper: ResponseWrapper<String>): Unit? {
                    if (responseWrapper.data != null) {

                        AppState.saveToken(responseWrapper.data)
                        AppState.saveUserData(username, password)
                        AppState.save(ProtocolType.AUTOMATIC)

                        UserRepository.instance().getUserInfo(object : BaseRepository.APIResponse<UserResponse> {
                            override fun onResponse(responseWrapper: ResponseWrapper<UserResponse>) {
                                UserViewModel.loginSuccess.value = true
                                this@UserViewModel.loginSuccess.value = true
                            }
                        })

                        // Runs right after the user info request is sent, not after it answers.
                        AppUtil.updateWidgets(MyApplication.isVpnConnected)
                    } else {
                        // No forbidden check is made here. An internal error goes to
                        // trialRequestError or loginRequestError, chosen by the trial flag.
                        responseWrapper.error?.let {
                            if (apiError(it)) {
                                BaseViewModel.apiError.value = true
                            } else if (noNetworkError(it)) {
                                BaseViewModel.noNetworkError.value = true
                            } else if (internalError(it)) {
                                if (trial) {
                                    trialRequestError.value = it
                                } else {
                                    loginRequestError.value = it
                                }
                            } else {
                                BaseViewModel.unknownError.value = it
                            }
                        } ?: return null
                    }
                    return Unit
                }

            })
    }
}
