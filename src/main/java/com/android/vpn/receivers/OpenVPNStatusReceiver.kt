/*
 * Relays status bundles delivered to this ResultReceiver to at most one OpenVPN state listener and
 * one byte-count listener, which callers can set or clear at any time. Results that arrive with no
 * matching listener are dropped. The companion constants are the result codes and bundle keys that
 * senders must use.
 */
package com.android.vpn.receivers

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.VpnStatus

class OpenVPNStatusReceiver(handler: Handler) : ResultReceiver(handler) {
    private var byteCountListener: VpnStatus.ByteCountListener? = null
    private var stateListener: VpnStatus.StateListener? = null

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        if (resultCode == STATE_MESSAGE) {
            if (stateListener == null) return
            // The connection status arrives as an ordinal into ConnectionStatus.values(). A
            // missing key reads as 0 and maps to the first constant, while an out-of-range value
            // throws ArrayIndexOutOfBoundsException.
            resultData?.let { data ->
                stateListener!!.updateState(
                    data.getString(STATE), data.getString(LOG_MESSAGE), data.getInt(LOCALIZED_RES_ID),
                    ConnectionStatus.values()[data.getInt(CONNECTION_STATUS)]
                )
            }
        }
        if (resultCode == BYTE_COUNT_MESSAGE) {
            if (byteCountListener == null) return
            // Missing long keys read as 0, so a bundle without the counts reports zero traffic.
            resultData?.let { data ->
                byteCountListener!!.updateByteCount(
                    data.getLong(BYTES_IN), data.getLong(BYTES_OUT),
                    data.getLong(BYTE_DIF_IN), data.getLong(BYTE_DIF_OUT)
                )
            }
        }
    }

    fun removeByteCountListener() {
        byteCountListener = null
    }

    fun removeStateListener() {
        stateListener = null
    }

    fun setByteCountListener(listener: VpnStatus.ByteCountListener) {
        byteCountListener = listener
    }

    fun setStateListener(listener: VpnStatus.StateListener) {
        stateListener = listener
    }

    companion object {
        const val STATUS_RECEIVER = "STATUS_RECEIVER"

        const val STATE_MESSAGE = 100
        const val BYTE_COUNT_MESSAGE = 200

        const val STATE = "state"
        const val LOG_MESSAGE = "logmessage"
        const val LOCALIZED_RES_ID = "localizedResId"
        const val CONNECTION_STATUS = "connectionStatus"

        const val BYTES_IN = "bytesIn"
        const val BYTES_OUT = "bytesOut"
        const val BYTE_DIF_IN = "byteDiffIn"
        const val BYTE_DIF_OUT = "byteDiffOut"
    }
}
