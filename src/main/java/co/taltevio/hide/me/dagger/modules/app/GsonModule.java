/*
 * Returns a new Gson with default settings on every request, since the binding has no scope.
 */
package co.taltevio.hide.me.dagger.modules.app;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

@Module
public class GsonModule {

    @Provides
    public Gson provideGson() {
        return new GsonBuilder().create();
    }

}
