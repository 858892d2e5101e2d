/*
 * Builds an OkHttp disk cache in a HttpCache folder under the app cache directory, capped at 10
 * MiB. It is provided once per component as a singleton.
 */
package co.taltevio.hide.me.dagger.modules.app;

import co.taltevio.hide.me.HideMeApplication;
import co.taltevio.hide.me.utils.LogUtil;

import dagger.Module;
import dagger.Provides;

import java.io.File;

import javax.inject.Singleton;

import okhttp3.Cache;

@Module
public class CacheModule {

    @Provides
    @Singleton
    public Cache provideCache() {
        Cache cache;
        File httpCacheDirectory = new File(HideMeApplication.getContext().getCacheDir(),
                "HttpCache");
        try {
            // 10 MiB
            cache = new Cache(httpCacheDirectory, 10485760L);
        } catch (Exception e) {
            // On any exception the error is logged and null is returned instead of propagating the
            // failure.
            cache = null;
            LogUtil.e("Couldn't create http cache");
        }
        return cache;
    }
}
