/*
 * Receives OpenVPN status messages through a ResultReceiver and forwards them to at most one state
 * listener and one byte count listener. A sender uses a result code of STATE_MESSAGE or
 * BYTE_COUNT_MESSAGE, with a Bundle keyed by the string constants here. onReceiveResult unpacks
 * the values and calls the matching listener on the Handler given to the constructor. Listeners
 * are set and removed independently, and a message that arrives while its listener is null is
 * dropped.
 */
package co.taltevio.hide.me.receivers;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

/*
 * OpenVPNStatusReceiver is ResultReceiver which is called when connection status changed.
 *
 * Based on the result code and the parameters passed as Bundle, the matching listener is notified.
 */
public class OpenVPNStatusReceiver extends ResultReceiver {

    public static final String STATUS_RECEIVER = "STATUS_RECEIVER";


    /**
     * Keys of the STATE_MESSAGE bundle; the sender must use exactly these strings, or values
     * arrive as null or 0.
     */
    public static final String STATE = "state";

    public static final String LOG_MESSAGE = "logmessage";

    public static final String LOCALIZED_RES_ID = "localizedResId";

    public static final String CONNECTION_STATUS = "connectionStatus";

    /**
     * Keys of the BYTE_COUNT_MESSAGE bundle: totals in and out, and the change since the previous
     * message.
     */
    public static final String BYTES_IN = "bytesIn";

    public static final String BYTES_OUT = "bytesOut";

    public static final String BYTE_DIIF_IN = "byteDiffIn";

    public static final String BYTE_DIIF_OUT = "byteDiffOut";


    /**
     * Code for changing UI when connection state changed
     */
    public static final int STATE_MESSAGE = 100;


    /**
     * Code for changing count of transferred bytes
     */
    public static final int BYTE_COUNT_MESSAGE = 200;


    /**
     * Instance of ByteCountListener which is called when count of received/uploaded bytes changed
     */
    public VpnStatus.ByteCountListener byteCountListener;


    /**
     * State listener which is used to update main VPN connection status
     */
    public VpnStatus.StateListener stateListener;


    /**
     * @param handler Handler on which results are delivered
     */
    public OpenVPNStatusReceiver(Handler handler) {
        // When the handler is null, ResultReceiver calls onReceiveResult on an arbitrary thread
        // instead of the handler's thread.
        super(handler);
    }

    /**
     * @param resultCode Result code of the message
     * @param resultData Bundle with the message data
     *
     * Based on resultCode, method update connection status according to the stateListener or updates count of
     * received and sent bytes based on byteCountListener.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // The two checks are independent, but the codes differ, so at most one of them runs; any
        // other result code is ignored.
        if (resultCode == STATE_MESSAGE) { //on connection status changed
            if (stateListener == null) {
                return;
            }
            String state = resultData.getString(STATE);
            String logmessage = resultData.getString(LOG_MESSAGE);
            int localizedResId = resultData.getInt(LOCALIZED_RES_ID);
            // The status is sent as an ordinal. A missing key reads as 0 and selects the first
            // ConnectionStatus constant, while an ordinal outside the enum's range throws.
            ConnectionStatus connectionStatus = ConnectionStatus.values()[resultData.getInt(CONNECTION_STATUS)];
            stateListener.updateState(state, logmessage, localizedResId, connectionStatus);
        }

        if (resultCode == BYTE_COUNT_MESSAGE) { //on byte count changed
            if (byteCountListener == null) {
                return;
            }
            // Bundle.getLong returns 0 for missing keys, so a bundle without counts reports zeros
            // instead of failing.
            Long in = resultData.getLong(BYTES_IN);
            Long out = resultData.getLong(BYTES_OUT);
            Long diffIn = resultData.getLong(BYTE_DIIF_IN);
            Long diffOut = resultData.getLong(BYTE_DIIF_OUT);

            byteCountListener.updateByteCount(in, out, diffIn, diffOut);
        }
    }

    /**
     * Set byte count listener
     *
     * @param byteCountListener Instance of OpenVPN ByteCountListener
     */
    public void setByteCountListener(VpnStatus.ByteCountListener byteCountListener) {
        this.byteCountListener = byteCountListener;
    }

    /**
     * Remove byte count listener
     */
    public void removeByteCountListener() {
        this.byteCountListener = null;
    }

    /**
     * Set state listener
     *
     * @param listener Instance of OpenVPN StateListener
     */
    public void setStateListener(VpnStatus.StateListener listener) {
        this.stateListener = listener;
    }


    /**
     * Remove state listener
     */
    public void removeStateListener() {
        this.stateListener = null;
    }
}
