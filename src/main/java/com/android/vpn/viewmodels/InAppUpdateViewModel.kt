/*
 * Checks Google Play for a newer app version, then either forces an immediate update or reports
 * that one exists. checkForUpdate creates the AppUpdateManager, fetches update info and passes it
 * to CheckUpdateListener. That listener either starts the immediate flow or sets the shared
 * isUpdateAvailable flag. resumePendingUpdate, reached through onResume, re-fetches the info and
 * restarts an immediate update already in progress. checkForUpdate must run first, because the
 * other paths reach the manager only through safe calls and do nothing while it is null.
 */
package com.android.vpn.viewmodels

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import com.android.vpn.R
import com.android.vpn.utils.AppLogger
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

class InAppUpdateViewModel : BaseViewModel() {

    /**
     * Created lazily by checkForUpdate and reused afterwards; until then it is null, so resume
     * checks made earlier do nothing.
     */
    private var appUpdateManager: AppUpdateManager? = null

    companion object {
        /**
         * Held in the companion object, so every instance of this view model writes the same
         * value.
         */
        var isUpdateAvailable: VolatileLiveData<Boolean> = VolatileLiveData<Boolean>()
    }


    inner class CheckUpdateListener(
        private val activity: Activity,
        private val requestCode: Int
    ) : (AppUpdateInfo) -> Unit {
        override fun invoke(info: AppUpdateInfo) {
            handleUpdateInfo(info)
        }
        fun handleUpdateInfo(info: AppUpdateInfo) {
            // Forces the immediate flow only when an update is available, IMMEDIATE is allowed and
            // the priority is at least 4; for example, priority 3 falls through to the next branch
            // and only publishes true.
            if (info.updateAvailability() ==
                UpdateAvailability.UPDATE_AVAILABLE &&
                (info.isUpdateTypeAllowed(
                    AppUpdateType.IMMEDIATE
                )) && info.updatePriority() >= 4
            ) {
                startUpdateFlow(activity, info, requestCode)
            } else if(info.updateAvailability() ==
                UpdateAvailability.UPDATE_AVAILABLE) {
                // If the update is optional, proceed with the normal flow
                isUpdateAvailable.setValue(true)
            } else {
                // Also reached for any availability other than UPDATE_AVAILABLE, including an
                // update already in progress.
                isUpdateAvailable.setValue(false)
            }
        }
    }

    inner class ResumeUpdateListener(
        private val activity: Activity,
        private val requestCode: Int
    ) : (AppUpdateInfo) -> Unit {
        override fun invoke(info: AppUpdateInfo) {
            handleUpdateInfo(info)
        }

        fun handleUpdateInfo(info: AppUpdateInfo) {
            // Relaunches the blocking flow, so a user who left an immediate update partway is sent
            // back into it.
            if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                startUpdateFlow(activity, info, requestCode)
            }
        }
    }

    fun checkForUpdate(activity: Activity, requestCode: Int) {
        if(appUpdateManager == null){
            appUpdateManager = AppUpdateManagerFactory.create(activity)
        }
        val appUpdateInfoTask = appUpdateManager?.appUpdateInfo
        appUpdateInfoTask?.addOnSuccessListener(CheckUpdateListener(activity, requestCode))
    }

    private fun startUpdateFlow(
        activity: Activity,
        appUpdateInfo: AppUpdateInfo,
        requestCode: Int
    ) {
        try {
            // The outcome is delivered to the activity's onActivityResult under requestCode.
            appUpdateManager?.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.IMMEDIATE,
                activity,
                requestCode
            )
        } catch (e: IntentSender.SendIntentException) {
            AppLogger.e("InAppUpdateManager", "error in startAppUpdateImmediate")
        }
    }

    // Opens the app's store listing, falling back to the web page
    fun startAppUpdateFlexible(activity: Activity) {
        val packageName = activity.packageName
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(activity.getString(R.string.market_details, packageName))
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            // Runs when no app handles the market link, opening the web listing instead.
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(activity.getString(R.string.google_play_details, packageName))
                )
            )
        }
    }

    // IMMEDIATE updates
    fun resumePendingUpdate(activity: Activity, requestCode: Int) {
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener(ResumeUpdateListener(activity,requestCode))
    }

    fun onResume(activity: Activity, requestCode: Int) {
          resumePendingUpdate(activity, requestCode)
    }

}
