/*
 * Resolves a VPN hostname to an IP address through the backend. resolveUrlIP remembers the
 * hostname and listener, then resolveIp enqueues the request with a ResolveUrlIpCallback that
 * reaches this object's state through the static accessors. As an EndpointOnlineCheck listener, it
 * sends the same request again once an endpoint is reported online, and it shows the error when
 * none is left. Both of those paths clear the resolving flag.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import android.support.v7.app.AlertDialog;

import co.taltevio.hide.me.mvp.interactors.VpnConnectInteractor;
import co.taltevio.hide.me.mvp.listeners.DnsResolverListener;
import co.taltevio.hide.me.onlineCheck.EndpointOnlineCheck;
import co.taltevio.hide.me.utils.HideMeServiceFactory;
import co.taltevio.hide.me.utils.Util;

import javax.inject.Inject;

import unnamed.ResolveUrlIpCallback;

public class VpnConnectInteractorImpl
        implements VpnConnectInteractor, EndpointOnlineCheck.EndpointOnlineCheckListener {

    public DnsResolverListener listener;

    public HideMeServiceFactory serviceFactory;

    public String hostname;

    public EndpointOnlineCheck onlineCheck;

    public AlertDialog dialog;

    /**
     * Shared with the callback through isResolving and setResolving; apart from setResolving, this
     * class only ever writes false to it.
     */
    public boolean resolving = false;

    @Inject
    public VpnConnectInteractorImpl(HideMeServiceFactory serviceFactory) {
        this.serviceFactory = serviceFactory;
        onlineCheck = new EndpointOnlineCheck(this, serviceFactory);
    }

    // Accessors used by the resolve response callback
    public static AlertDialog getDialog(VpnConnectInteractorImpl impl) {
        return impl.dialog;
    }

    public static String getHostname(VpnConnectInteractorImpl impl) {
        return impl.hostname;
    }

    public static void retryResolve(VpnConnectInteractorImpl impl) {
        impl.resolveIp();
    }

    public static DnsResolverListener getListener(VpnConnectInteractorImpl impl) {
        return impl.listener;
    }

    public static boolean isResolving(VpnConnectInteractorImpl impl) {
        return impl.resolving;
    }

    public static EndpointOnlineCheck getOnlineCheck(VpnConnectInteractorImpl impl) {
        return impl.onlineCheck;
    }

    public static AlertDialog setDialog(VpnConnectInteractorImpl impl, AlertDialog dialog) {
        impl.dialog = dialog;
        return dialog;
    }

    public static boolean setResolving(VpnConnectInteractorImpl impl, boolean resolving) {
        impl.resolving = resolving;
        return resolving;
    }

    @Override
    public void onOnlineChecked() {
        resolving = false;
        resolveIp();
    }

    @Override
    public void reachedEndOfList(String errorMessage) {
        // Unlike the user-provision interactor, no listener method is called here, so the
        // DnsResolverListener is not told about this failure.
        resolving = false;
        Util.showError(errorMessage);
    }

    @Override
    public void resolveUrlIP(String hostname, DnsResolverListener listener) {

        this.listener = listener;
        // Both fields are stored before resolveIp, which reads hostname. Retries from
        // onOnlineChecked or retryResolve reuse these stored values.
        this.hostname = hostname;
        resolveIp();
    }

    public final void resolveIp() {
        serviceFactory.get()
                .resolveUrlIP(hostname)
                .enqueue(new ResolveUrlIpCallback(this));
    }
}
