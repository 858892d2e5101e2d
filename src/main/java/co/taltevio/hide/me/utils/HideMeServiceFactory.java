/*
 * Builds Retrofit HideMeService instances over a static OkHttpClient whose certificate pinning and
 * hostname checks match the current API base. The static client and base are shared by every
 * instance and rebuilt only when the base changes or resetHttpClient clears it. A background
 * HandlerThread, started once when the class loads, receives a ClientResetRunnable on each reset
 * and on each get call. Instances keep the injected client and converter factory supplied through
 * HideMeServiceFactory_Factory.
 */
package co.taltevio.hide.me.utils;

import android.os.Handler;
import android.os.HandlerThread;

import co.taltevio.hide.me.dagger.modules.app.CertificatePinnerModule;
import co.taltevio.hide.me.dagger.modules.app.NetworkClientModule;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import unnamed.ClientResetRunnable;

public class HideMeServiceFactory {
    public static Handler handler;
    public static OkHttpClient httpClient;
    public static String baseUrl;

    public final OkHttpClient client;
    public final Converter.Factory converterFactory;

    static {
        HandlerThread handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    @Inject
    public HideMeServiceFactory(OkHttpClient client, Converter.Factory converterFactory) {
        this.converterFactory = converterFactory;
        this.client = client;
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    // Posts a client reset on the handler thread
    public static void postClientReset() {
        handler.post(new ClientResetRunnable());
    }

    public static void resetHttpClient() {
        postClientReset();
        // Nulling the base forces the next get call to build a new client.
        baseUrl = null;
    }

    public ApiUtil.HideMeService get() {
        // Uses the stored base IP as the Retrofit base and passes the stored base URL on for
        // hostname verification.
        return get(DataUtil.getBaseIp(), DataUtil.getBaseUrl());
    }

    public ApiUtil.HideMeService getCustom(OkHttpClient httpClient, final String baseUrl) {
        // Unlike get, this uses the caller's client and the scalars converter, and adds no pinning
        // here.
        return new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(httpClient)
                .baseUrl(baseUrl)
                .build()
                .create(ApiUtil.HideMeService.class);
    }

    public ApiUtil.HideMeService get(String baseIp, String originalBaseUrl) {
        postClientReset();

        // Update the base URL if necessary
        if ((baseUrl == null || httpClient == null) || !baseUrl.equals(baseIp)) {
            baseUrl = baseIp;
            httpClient = client.newBuilder()
                    .certificatePinner(CertificatePinnerModule.getCertificatePinner(baseUrl))
                    .hostnameVerifier(NetworkClientModule.getHostnameVerifier(originalBaseUrl, baseUrl))
                    .build();
        }

        return new Retrofit.Builder()
                .addConverterFactory(converterFactory)
                .client(httpClient)
                .baseUrl(baseIp)
                .build()
                .create(ApiUtil.HideMeService.class);
    }
}
