/*
 * Provides the contact support API. A fixed endpoint is bound under a named qualifier, and the
 * service is built on a copy of the injected OkHttpClient that adds certificate pins for that
 * endpoint's host and OkHttp's standard hostname verifier.
 */
package co.taltevio.hide.me.dagger.modules.app;

import co.taltevio.hide.me.utils.ApiUtil;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import retrofit2.Converter;

@Module
public class ContactSupportServiceModule {

    @Provides
    @Named("contact support service")
    public String endPoint() {
        return "https://support.example";
    }

    @Provides
    public ApiUtil.ContactSupportService provideService(OkHttpClient client,
                                                 Converter.Factory converterFactory,
                                                 @Named("contact support service") String endpoint) {
        // newBuilder derives a separate client, so the pinning and verifier apply only to this
        // service and the injected client is left as it was.
        client = client.newBuilder()
                .certificatePinner(CertificatePinnerModule.getCertificatePinner(endpoint))
                .hostnameVerifier(OkHostnameVerifier.INSTANCE)
                .build();
        return ApiUtil.createService(ApiUtil.ContactSupportService.class,
                client,
                converterFactory,
                endpoint);
    }
}
