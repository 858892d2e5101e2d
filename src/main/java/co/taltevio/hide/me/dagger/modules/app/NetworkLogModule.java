/*
 * Provides the logging interceptor for the network client with its level set to NONE, so it passes
 * requests and responses through without logging them.
 */
package co.taltevio.hide.me.dagger.modules.app;

import dagger.Provides;

import okhttp3.logging.HttpLoggingInterceptor;

@dagger.Module
public class NetworkLogModule {

    @Provides
    public HttpLoggingInterceptor provideOkHttpLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }
}
