/*
 * Handles an intent whose action query parameter asks to connect or disconnect the VPN. Without a
 * login token it finishes and opens LoginActivity. A request that would not change the current
 * state just finishes, and otherwise the parent activity's onCreate runs normally.
 */
package com.android.vpn.activities

import android.content.Intent
import android.os.Bundle
import com.android.vpn.AppState
import com.android.vpn.MyApplication

class VPNAppAction : WidgetVpnConnectActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            if (AppState.token.isEmpty()) {
                callSuperAndFinish(savedInstanceState)
                startActivity(Intent(this@VPNAppAction, LoginActivity::class.java))
                return
            }

            val uri = intent.data
            // Quotes are stripped and case is ignored, so action="Connect" counts as connect.
            val action = uri?.getQueryParameter("action")?.replace("\"", "")

            // Only proceed when the requested action would change the current VPN state
            if ((action?.lowercase() == "connect" || action?.lowercase() == "disconnect") &&
                ((MyApplication.isVpnConnected && action?.lowercase() == "disconnect") || (!MyApplication.isVpnConnected && action?.lowercase() == "connect"))
            ) {
                return super.onCreate(savedInstanceState)
            }

            kotlin.run {
                callSuperAndFinish(savedInstanceState)
                return
            }
        } catch (e: Exception) {
            // callOnlySuper shows that super.onCreate already ran, so it is not repeated.
            if (!callOnlySuper) {
                callSuperAndFinish(savedInstanceState)
            }
        }
    }

    fun callSuperAndFinish(savedInstanceState: Bundle?) {
        callOnlySuper = true
        super.onCreate(savedInstanceState)
        finish()
    }
}
