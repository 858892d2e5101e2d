/*
 * Runs the tab bar activity's upgrade-view opening as one step.
 */
package com.android.vpn.activities

class OpenUpgradeViewCoroutine(private val activity: TabBarActivity) {
    fun run() {
        activity.openUpgradeView()
    }
}
