/*
 * Gives Retrofit a JSON converter by wrapping the injected Gson in a GsonConverterFactory; the
 * method has no scope, so each injection creates a new converter factory.
 */
package co.taltevio.hide.me.dagger.modules.app;

import com.google.gson.Gson;

import dagger.Provides;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class NetworkConverter {

    @Provides
    public Converter.Factory provideConverter(Gson gson) {
        return GsonConverterFactory.create(gson);
    }
}
