/*
 * Exposes the object from HideMeApplication.getInstance() as the Context binding, and derives
 * Resources from whichever Context is injected into provideResources.
 */
package co.taltevio.hide.me.dagger.modules.app;

import android.content.Context;
import android.content.res.Resources;

import co.taltevio.hide.me.HideMeApplication;

import dagger.Module;
import dagger.Provides;

@Module
public class AppContextModule {

    @Provides
    public Context provideContext() {
        return HideMeApplication.getInstance();
    }

    @Provides
    public Resources provideResources(Context context) {
        return context.getResources();
    }
}
