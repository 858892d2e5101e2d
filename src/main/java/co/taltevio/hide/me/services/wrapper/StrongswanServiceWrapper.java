/*
 * Connects the app to the strongSwan VpnStateService. It binds to the service, builds an IKEv2 EAP
 * profile from the credentials, starts or stops the tunnel, and turns the service's state
 * callbacks into VpnView calls. One shared instance from getInstance is registered as the
 * service's state listener. The bound service, the profile and the bound flag are static fields,
 * shared with the connection callback object. connect stores the profile before binding, so
 * connectVpnService and reconnect always send the latest credentials. On each state change, an
 * error is reported at most once per connection id and moves the view to the disconnected state.
 */
package co.taltevio.hide.me.services.wrapper;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64OutputStream;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.R;
import co.taltevio.hide.me.mvp.views.VpnView;
import co.taltevio.hide.me.utils.DataUtil;
import co.taltevio.hide.me.utils.LogUtil;
import co.taltevio.hide.me.utils.Util;
import co.taltevio.hide.me.utils.VpnConnectionState;
import co.taltevio.hide.me.utils.VpnUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.logic.imc.ImcState;

import unnamed.StrongswanServiceConnection;

public class StrongswanServiceWrapper implements VpnStateService.VpnStateListener, VpnServiceWrapper{

    /**
     * Set by getInstance. registerService and unbindService add and remove this object as the
     * service listener, not the receiver, so getInstance must run before a service is registered.
     */
    public static StrongswanServiceWrapper instance;
    /**
     * The last profile built by connect. connectVpnService sends whatever is stored here, so
     * connect must run before reconnect.
     */
    public static VpnProfile profile;
    /**
     * Changed only through setServiceBound and unbindService in this class. Together with service,
     * it stops bindService from binding twice.
     */
    public static boolean serviceBound;
    public static VpnStateService service;

    /**
     * The last state pushed to the view. stateChanged compares it with the new service state to
     * detect the step from CONNECTING to CONNECTED.
     */
    public VpnConnectionState connectionState;

    /**
     * The same object goes to both bindService and unbindService, so Android can match the unbind
     * to its bind.
     */
    public final ServiceConnection mServiceConnection = new StrongswanServiceConnection(this);


    /**
     * Context used to bind service
     */
    public Context context;

    /**
     * View that reacts to VPN states
     */
    public VpnView view;


    public StrongswanServiceWrapper() {
    }


    public StrongswanServiceWrapper(Context context, VpnView vpnView) {
       this.context = context;
       this.view = vpnView;
    }


    /**
     * Sends the stored profile again through connectVpnService, which does nothing while no
     * service is attached.
     */
    public static void reconnect() {
        // in strongwan use connect to reconnect
        connectVpnService();
    }

    @Override
    public void bindService() {
        // Binds only when neither the flag nor the service shows an existing binding.
        // BIND_AUTO_CREATE starts the service if it is not running. The bind completes
        // asynchronously, so service is still null when this returns.
        if (!serviceBound && service == null) {
            context.bindService(new Intent(context, VpnStateService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }


    @Override
    public void unbindService() {
        // Unregisters the listener before unbinding, then clears both static fields so that a
        // later bindService may bind again.
        if (serviceBound && service != null) {
            service.unregisterListener(instance);
            context.unbindService(mServiceConnection);
            serviceBound = false;
            service = null;
        }
    }


    @Override
    public void connect(String vpnUsername, String vpnPassword, String path) {
        // The path argument becomes the profile gateway. The profile is stored before binding so
        // that it is ready whenever the service is attached.
        profile = createProfile(vpnUsername, vpnPassword, path);

        bindService();

        // When a binding already exists, the tunnel starts right away. Otherwise this method only
        // stores the profile and requests the bind.
        if (serviceBound) {
            connectVpnService();
        }
    }


    @Override
    public String getVpnLogContent() throws IOException {
        // Returns HideMe.log from the app files directory as one Base64 string with no line breaks
        // (NO_WRAP). For example, a 5-byte file yields 8 characters, padding included.
        final File vpnLogFile = new File(HideMeApplication.getInstance().getFilesDir(), "HideMe.log");
        final FileInputStream in = new FileInputStream(vpnLogFile);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final Base64OutputStream b64out = new Base64OutputStream(out, Base64.NO_WRAP);

        byte[] buffer = new byte[1024];
        int len;
        // read returns -1 at end of file. The raw file is copied in chunks of up to 1024 bytes.
        while ((len = in.read(buffer)) >= 0) {
            b64out.write(buffer, 0, len);
        }
        b64out.flush();
        // Closing the Base64 stream writes the last partial group and its padding. out must be
        // read only after this, or the final characters would be missing.
        b64out.close();
        // Base64 output is plain ASCII, so decoding it as UTF-8 keeps it unchanged.
        String logContent = new String(out.toByteArray(), "UTF-8");
        in.close();

        return logContent;
    }


    @Override
    public void disconnect() throws Exception {
        // Requires an attached service. With service null, this call throws a
        // NullPointerException, which callers see through the throws Exception clause.
        service.disconnect();
        LogUtil.d("Disconnect CharonVpnService");
    }


    /**
     * Stores the service without registering a listener or resetting error ids, unlike
     * registerService. Returns its argument unchanged.
     */
    public static VpnStateService setVpnService(final VpnStateService vpnService) {
        service = vpnService;
        return vpnService;
    }

    @Override
    public boolean isConnected() {
        // Returns false while no service is attached. Only the CONNECTED state counts, so
        // CONNECTING gives false.
        return service != null && service.getState().equals(VpnStateService.State.CONNECTED);
    }



    public static void attachService(final VpnStateService vpnService) {
        registerService(vpnService);
    }

    public static void registerService(final VpnStateService vpnService) {
        service = vpnService;
        // The listener registered here is the shared instance, so it must already exist.
        service.registerListener(instance);
        // Error ids are reset when the service reports connection id 0. handleError reports an
        // error only when its connection id is greater than the stored error id.
        if (service.getConnectionID() == 0) {
            DataUtil.resetErrorIds();
        }
        LogUtil.d("New service set " + service.getConnectionID());
    }


    @Override
    public void stateChanged() {
        // State events that arrive while no service is attached are ignored.
        if (service != null) {
            long connId = service.getConnectionID();
            VpnStateService.State currentState = service.getState();
            VpnStateService.ErrorState error = service.getErrorState();
            ImcState imcState = service.getImcState();
            LogUtil.e("Update connection state " + connId + " state " + currentState + " error " + error);


            VpnConnectionState newState = mapToVpnState(currentState);
            // Update session time if last status was connecting and new status is connected (when connected)
            if (connectionState != null && connectionState.equals(VpnConnectionState.CONNECTING) && currentState.equals(VpnStateService.State.CONNECTED)) {
                // This check reads connectionState before it is overwritten below, so these steps
                // must stay in this order.
                DataUtil.startVPNSessionTime();
            }

            // handleError returns true for any error other than NO_ERROR, even one already
            // reported for this connection id. A repeated error therefore still forces
            // DISCONNECTED, but shows no second message.
            boolean shownError = handleError(connId, error, imcState);
            // if error is present must switch to disconnected state
            if (shownError) {
                connectionState = VpnConnectionState.DISCONNECTED;
            } else {
                connectionState = newState;
            }


            LogUtil.d("Service " + connectionState.name());

            // DISCONNECTED resets the session time and CONNECTING starts it. CONNECTED only
            // notifies the view. view must be set, which only the two-argument constructor or
            // getInstance does.
            switch (connectionState) {
                case DISCONNECTED:
                    DataUtil.resetVPNSessionTime();
                    view.onDisconnected();
                    break;
                case CONNECTING:
                    DataUtil.startVPNSessionTime();
                    view.onConnecting();
                    break;
                case CONNECTED:
                    view.onConnected();
                    break;
                case DISCONNECTING:
                    view.onDisconnecting();
                    break;
            }
        }
    }


    /**
     * Creates the shared instance without a context or view. Both stay null until the two-argument
     * getInstance supplies them, and stateChanged and handleError need both.
     */
    public static StrongswanServiceWrapper getInstance() {
        if (instance == null) {
            instance = new StrongswanServiceWrapper();
        }

        return instance;
    }


    /**
     * Reuses the singleton and replaces its context and view, so callbacks go to the view supplied
     * most recently.
     */
    public static StrongswanServiceWrapper getInstance(Context context, VpnView vpnView) {
        if (instance == null) {
            instance = new StrongswanServiceWrapper(context, vpnView);
        } else {
            instance.context = context;
            instance.view = vpnView;
        }
        return instance;
    }


    /**
     * Reads app settings at call time. Port 443 is set only when the alternative config is
     * enabled, the gateway only when remoteId is non-empty, and app exclusion only when the
     * blacklist has entries. remoteId sets the gateway, while the profile's own remote id is
     * fixed.
     */
    public static VpnProfile createProfile(String user, String password, String remoteId) {
        VpnProfile vpnProfile = new VpnProfile();
        vpnProfile.setName("hide.me VPN");
        vpnProfile.setUsername(user);
        vpnProfile.setPassword(password);
        vpnProfile.setVpnType(VpnType.IKEV2_EAP);
        vpnProfile.setRemoteId("hide.me");
        if (AppState.useAlternativeConnConfig()) {
            vpnProfile.setPort(443);
        }
        if (!TextUtils.isEmpty(remoteId)) {
            vpnProfile.setGateway(remoteId);
        }
        vpnProfile.setFlags(1);
        vpnProfile.setVpnCertificate(null);
        // enable IV6 all traffic routing
        List<String> routesIvp6 = new ArrayList<>();
        // These two /1 prefixes split the IPv6 space by its first bit, so together they cover
        // every IPv6 address.
        routesIvp6.add("::/1");
        routesIvp6.add("8000::/1");

        vpnProfile.setIpv6Routes(routesIvp6);

        // check if excludeApps is set and build app string
        Set<String> excludeApps = AppState.getBlackList();
        // excludeApps only decides whether exclusion applies. The app string itself comes from
        // VpnUtil.getBlackListString.
        if (excludeApps != null && !excludeApps.isEmpty()) {
            // set excluded apps
            vpnProfile.setSelectedApps(VpnUtil.getBlackListString(" "));
            vpnProfile.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.SELECTED_APPS_EXCLUDE);
        }
        return vpnProfile;
    }


    public static void connectVpnService() {
        // Does nothing while no service is attached, so a connect request made before the bind
        // completes is not sent here.
        if (service != null) {
            service.connect(profile);
            LogUtil.d("Connect CharonVpnService");
        }
    }


    /**
     * Maps strongSwan states one to one. DISABLED, and any state not listed, falls back to
     * DISCONNECTED.
     */
    public static VpnConnectionState mapToVpnState(VpnStateService.State state) {
        VpnConnectionState vpnState = VpnConnectionState.DISCONNECTED;
        switch (state) {
            case DISABLED:
                vpnState = VpnConnectionState.DISCONNECTED;
                break;
            case CONNECTING:
                vpnState = VpnConnectionState.CONNECTING;
                break;
            case CONNECTED:
                vpnState = VpnConnectionState.CONNECTED;
                break;
            case DISCONNECTING:
                vpnState = VpnConnectionState.DISCONNECTING;
                break;
        }
        return vpnState;
    }


    /**
     * An error raises a message only when connectionId is greater than the stored error id; that
     * id is then saved. For example, with stored id 4, an error on connection 5 is shown and 5 is
     * stored, and a repeat event for 5 is silent.
     */
    public final boolean handleError(long connectionId, VpnStateService.ErrorState error, ImcState imcState) {
        // Fetch error state vars
        long lastErrorId = DataUtil.getErrorConnectionId();
        long lastDismissedId = DataUtil.getDismissedErrorConnectionId();
        LogUtil.e("Check error: " + error + " dismissed connection " + lastDismissedId + " error connection " + lastErrorId);
        // Check if any error exists
        if (error != VpnStateService.ErrorState.NO_ERROR) {
            // Check if error was already shown
            if (connectionId > lastErrorId) {
                // Remember shown error
                DataUtil.setErrorConnectionId(connectionId);
                // Define integer res
                int errorString;
                // Define string for Sentry
                String sentryErrorStr = "";
                // Check for imc error state if auth failed
                switch (error) {
                    // AUTH_FAILED is split by the IMC state: BLOCK gives the assessment-failed
                    // message, and any other state gives the plain authentication message.
                    case AUTH_FAILED:
                        if (imcState == ImcState.BLOCK) {
                            errorString = R.string.Message_VPNAssessmentFailedError;
                        } else {
                            errorString = R.string.Message_VPNAuthFailedError;
                        }
                        break;
                    case PEER_AUTH_FAILED:
                        errorString = R.string.Message_VPNPeerAuthFailedError;
                        break;
                    case LOOKUP_FAILED:
                        errorString = R.string.Message_VPNLookupFailedError;
                        sentryErrorStr = "Gateway address lookup failed.";
                        break;
                    case UNREACHABLE:
                        errorString = R.string.Message_VPNUnreachableError;
                        sentryErrorStr = "VPN server cannot be reached. Check your internet connection or try another server location.";
                        break;
                    case FAILED_SETUP_TUN:
                        errorString = R.string.Message_CouldntConnectRestartDevice;
                        break;
                    default:
                        errorString = R.string.Message_CouldntConnect;
                        sentryErrorStr = "Could not connect. Please try again or contact support.";
                        break;
                }
                // Show error
                if (VpnStateService.ErrorState.AUTH_FAILED.equals(error) || VpnStateService.ErrorState.PEER_AUTH_FAILED.equals(error) || VpnStateService.ErrorState.FAILED_SETUP_TUN.equals(error)) {
                    // Authentication, peer authentication and TUN setup failures go straight to
                    // the view. Every other error is broadcast as ACTION_ERROR.
                    view.onAuthError(context.getString(errorString));
                } else {
                    // Show dialog for unknown error states
                    Map<String, String> extras = new HashMap<>();
                    // The broadcast carries the localized message plus an English Sentry text.
                    // Every case that reaches this branch has set sentryErrorStr.
                    extras.put("EXTRA_ERROR_MESSAGE", context.getString(errorString));
                    extras.put("EXTRA_SENTRY_MESSAGE", sentryErrorStr);
                    Util.broadcastAction(context, "ACTION_ERROR", extras);
                }
            }
            return true;
        }
        return false;
    }


    /**
     * Sets the shared bound flag that bindService, connect and unbindService check, and returns
     * its argument unchanged.
     */
    public static boolean setServiceBound(final boolean serviceBound) {
        StrongswanServiceWrapper.serviceBound = serviceBound;
        return serviceBound;
    }


}
