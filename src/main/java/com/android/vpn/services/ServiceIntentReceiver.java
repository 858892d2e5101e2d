/*
 * Routes broadcast actions to one ExtendedOpenVPNService instance. A new status receiver is
 * registered through the service's static setter, then primed with the stored state bundle and
 * then the byte-count bundle.
 */
package com.android.vpn.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.android.vpn.receivers.OpenVPNStatusReceiver;

/**
 * Receiver of the two actions ExtendedOpenVPNService listens for: DISCONNECT_OPENVPN_SERVICE stops
 * the tunnel, SEND_RECEIVER hands the service a new status receiver, which then gets the last
 * state and byte count at once.
 */
public class ServiceIntentReceiver extends BroadcastReceiver {

    /**
     * The service every action acts on, held for as long as this receiver lives.
     */
    private final ExtendedOpenVPNService service;

    public ServiceIntentReceiver(ExtendedOpenVPNService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // The constant is on the left, so an intent without an action matches neither branch and
        // is ignored.
        if (ExtendedOpenVPNService.DISCONNECT_OPENVPN_SERVICE.equals(action)) {
            service.disconnectVpnService();
        } else if (ExtendedOpenVPNService.SEND_RECEIVER.equals(action)) {
            ResultReceiver statusReceiver = ExtendedOpenVPNService.setStatusReceiver(service,
                    intent.getParcelableExtra(OpenVPNStatusReceiver.STATUS_RECEIVER));

            // Only the receiver returned by the setter is used, and when it is null nothing is
            // resent.
            if (statusReceiver != null) {
                // The new receiver missed the updates sent before it arrived: resend the latest.
                Bundle stateBundle = ExtendedOpenVPNService.getStateBundle(service);
                // Each bundle is checked on its own, so a missing byte count does not hold back
                // the state message, and state always goes out first.
                if (stateBundle != null) {
                    statusReceiver.send(OpenVPNStatusReceiver.STATE_MESSAGE, stateBundle);
                }

                Bundle byteCountBundle = ExtendedOpenVPNService.getByteCountBundle(service);
                if (byteCountBundle != null) {
                    statusReceiver.send(OpenVPNStatusReceiver.BYTE_COUNT_MESSAGE, byteCountBundle);
                }
            }
        }
    }
}
