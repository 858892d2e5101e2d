/*
 * Requests geo location from the backend through one shared GeoIpResponseCallback.
 * requestCustomGeoIp can add a second request to an external endpoint through a dedicated OkHttp
 * client, handing the backend result to a CustomGeoIpCallback. Recovery goes through
 * EndpointOnlineCheck: a successful check enqueues the backend request again, while running out of
 * endpoints hides progress and shows the error. getGeoIp resets the retry count and the cancel
 * flag before each new request.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import android.support.v7.app.AlertDialog;

import co.taltevio.hide.me.models.responses.GeoIpResponse;
import co.taltevio.hide.me.mvp.interactors.GeoIpInteractor;
import co.taltevio.hide.me.mvp.listeners.GeoIpListener;
import co.taltevio.hide.me.onlineCheck.EndpointOnlineCheck;
import co.taltevio.hide.me.utils.HideMeServiceFactory;
import co.taltevio.hide.me.utils.Util;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;

import unnamed.CustomGeoIpCallback;
import unnamed.GeoIpResponseCallback;

/**
 * Interactor retrieving geo location from server.
 */
public class GeoIpInteractorImpl implements
        GeoIpInteractor, EndpointOnlineCheck.EndpointOnlineCheckListener {

    public EndpointOnlineCheck onlineCheck;
    public HideMeServiceFactory serviceFactory;
    public GeoIpListener listener;
    /**
     * One callback instance serves both the first request and the one sent after an online check,
     * and it holds a reference to this interactor.
     */
    public Callback<GeoIpResponse> responseCallback = new GeoIpResponseCallback(this);
    /**
     * Created on the first custom request and reused after that, so its 2000 ms connect timeout
     * applies to every later custom request.
     */
    public OkHttpClient httpClient;
    public int retryCount;
    public boolean cancelled;
    public boolean endpointCheckPending = false;

    public AlertDialog dialog;

    @Inject
    public GeoIpInteractorImpl(HideMeServiceFactory serviceFactory) {
        this.serviceFactory = serviceFactory;
        onlineCheck = new EndpointOnlineCheck(this, serviceFactory);
    }

    /**
     * Retrieves GeoIp from the server.
     *
     * @param callback {@link GeoIpListener} Listener that will be called when result is available.
     */
    @Override
    public void getGeoIp(GeoIpListener callback) {
        // Clearing retryCount and cancelled first means a cancel from an earlier request does not
        // affect this one.
        reset();
        listener = callback;
        final Call<GeoIpResponse> call = serviceFactory.get().getGeoIp();
        call.enqueue(responseCallback);
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    /**
     * Requests geo location from an external service, passing along the server's result.
     */
    public final void requestCustomGeoIp(final GeoIpResponse serverGeoIp) {
        // The null check makes the client lazily built once, not rebuilt per request.
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(2000, TimeUnit.MILLISECONDS);
            httpClient = builder.build();
        }

        // The call from noPath() is enqueued with a callback that carries both this interactor and
        // the backend result, so both are available when the external reply arrives.
        serviceFactory.getCustom(httpClient, "https://v6.myipstack.com")
                .noPath().enqueue(new CustomGeoIpCallback(this, serverGeoIp));
    }

    @Override
    public void reset() {
        retryCount = 0;
        cancelled = false;
    }

    @Override
    public void onOnlineChecked() {
        // Unlike getGeoIp, this path does not call reset, so retryCount and cancelled keep their
        // values across the retry.
        endpointCheckPending = false;
        final Call<GeoIpResponse> call = serviceFactory.get().getGeoIp();
        call.enqueue(responseCallback);
    }

    @Override
    public void reachedEndOfList(String error) {
        endpointCheckPending = false;
        // The listener must already be set by getGeoIp, since this path calls it directly.
        listener.hideProgress();
        Util.showError(error);
    }
}
