/*
 * Provides the main API service against the base address from DataUtil.getBaseIp, bound under the
 * "hide me service" name. The service is @Singleton, so it is built once per component from the
 * injected client and converter. That client is used as is, with no pinning added here.
 */
package co.taltevio.hide.me.dagger.modules.app;

import co.taltevio.hide.me.utils.ApiUtil;
import co.taltevio.hide.me.utils.DataUtil;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

@Module
public class HideMeServiceModule {

    @Provides
    @Named("hide me service")
    public String endPoint() {
        return DataUtil.getBaseIp();
    }

    @Provides
    @Singleton
    public ApiUtil.HideMeService provideService(OkHttpClient client,
                                         Converter.Factory converterFactory,
                                         @Named("hide me service") String endpoint) {
        return ApiUtil.createService(ApiUtil.HideMeService.class,
                client,
                converterFactory,
                endpoint);
    }

}
