/*
 * Requests the best protocol for the current token and hands the response to one ProtocolCallback
 * created with this instance. The callback reads and writes the loading flag and reaches the
 * online check through the static accessors. onOnlineChecked clears loading and repeats the
 * request; reachedEndOfList only clears loading and reports nothing further.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import co.taltevio.hide.me.AppState;
import co.taltevio.hide.me.models.responses.ProtocolResponse;
import co.taltevio.hide.me.mvp.interactors.ProtocolInteractor;
import co.taltevio.hide.me.onlineCheck.EndpointOnlineCheck;
import co.taltevio.hide.me.utils.HideMeServiceFactory;

import javax.inject.Inject;

import retrofit2.Callback;

import unnamed.ProtocolCallback;

public class ProtocolInteractorImpl implements ProtocolInteractor, EndpointOnlineCheck.EndpointOnlineCheckListener
{
    public HideMeServiceFactory serviceFactory;
    public boolean loading = false;
    /**
     * Created once in the constructor and reused for every request, retries included.
     */
    public Callback<ProtocolResponse> callback;
    public EndpointOnlineCheck onlineCheck;


    @Inject
    public ProtocolInteractorImpl(HideMeServiceFactory serviceFactory)
    {
        this.callback = new ProtocolCallback(this);
        this.serviceFactory = serviceFactory;
        onlineCheck = new EndpointOnlineCheck(this, serviceFactory);
    }

    // Accessors used by the protocol callback
    public static boolean isLoading(ProtocolInteractorImpl impl)
    {
        return impl.loading;
    }

    public static EndpointOnlineCheck getOnlineCheck(ProtocolInteractorImpl impl)
    {
        return impl.onlineCheck;
    }

    @Override
    public void getAutomaticProtocol()
    {
        // Does not set loading itself. The token is read from AppState on each call.
        serviceFactory.get().getBestProtocol(AppState.getToken()).enqueue(callback);
    }

    @Override
    public void onOnlineChecked()
    {
        loading = false;
        getAutomaticProtocol();
    }

    @Override
    public void reachedEndOfList(String errorCode)
    {
        loading = false;
    }

    /**
     * Stores the flag and returns the value just stored.
     */
    public static boolean setLoading(ProtocolInteractorImpl impl, boolean loading)
    {
        impl.loading = loading;
        return loading;
    }
}
