/*
 * Selects the first tab after 400 ms, then recreates the activity 300 ms later, running both UI
 * steps on the main dispatcher.
 */
package com.android.vpn.activities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TabSwitchSequenceCoroutine(private val activity: TabBarActivity) {
    suspend fun run() {
        kotlinx.coroutines.delay(400)
        withContext(Dispatchers.Main) {
            activity.selectTab(0)
        }
        kotlinx.coroutines.delay(300)
        withContext(Dispatchers.Main) {
            activity.recreate()
        }
    }
}
