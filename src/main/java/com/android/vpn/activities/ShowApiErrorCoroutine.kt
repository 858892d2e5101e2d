/*
 * After a 200 ms pause, clears progress in the activity and through the shared BaseViewModel flag,
 * then warns about the API on tab 0.
 */
package com.android.vpn.activities

import com.android.vpn.R
import com.android.vpn.fragments.VPNFragment
import com.android.vpn.viewmodels.BaseViewModel

class ShowApiErrorCoroutine(private val activity: TabBarActivity) {
    suspend fun run() {
        kotlinx.coroutines.delay(200)
        activity.hideProgress()
        BaseViewModel.hideProgress.value = true
        // Safe cast: no tooltip appears if tab 0 is absent or not a VPNFragment.
        val fragment = activity.adapter?.getItem(0) as? VPNFragment
        fragment?.showWarningTooltip(R.string.APIError_NotAvailable)
    }
}
