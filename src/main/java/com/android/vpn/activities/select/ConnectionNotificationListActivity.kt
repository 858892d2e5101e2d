/*
 * Lets the user pick a ConnectionNotification value from every enum value, listed in declaration
 * order, with the stored value handed to the adapter as the current choice. Choosing the stored
 * value again finishes with RESULT_CANCELED. Choosing another saves it through DataUtil, has
 * NotificationUtil create or update the notification, and finishes with RESULT_OK.
 */
package com.android.vpn.activities.select

import android.app.Activity
import android.view.View
import com.android.vpn.R
import com.android.vpn.adapters.ConnectionNotificationAdapter
import com.android.vpn.models.ConnectionNotification
import com.android.vpn.utils.DataUtil
import com.android.vpn.utils.NotificationUtil

class ConnectionNotificationListActivity : AListActivity() {

    override fun loadList() {
        // Everything here is read synchronously, so the list is shown at once with the spinner and
        // empty view hidden.
        binding?.list?.visibility = View.VISIBLE
        binding?.emptyList?.visibility = View.GONE
        binding?.loadingProgress?.visibility = View.GONE

        val connectionNotification = DataUtil.getConnectionNotification()
        val adapter = ConnectionNotificationAdapter(binding!!.list, connectionNotification).apply {
            setOnItemClickListener(
                object : ConnectionNotificationAdapter.OnItemClickListener {
                    override fun onItemSelected(notification: ConnectionNotification?) {
                        if (notification == connectionNotification) setResult(Activity.RESULT_CANCELED)
                        else {
                            DataUtil.saveConnectionNotification(notification!!)
                            NotificationUtil.createOrUpdatedConnectionNotification()

                            setResult(Activity.RESULT_OK)
                        }
                        finish()
                    }
                },
            )
        }
        binding?.list?.adapter = adapter
        adapter.setData(ConnectionNotification.values().toList())
    }

    override fun getTitleResId() = R.string.SettingsPage_ShowNotificationTitle
}
