/*
 * Builds an AutoConnectBroadcastReceiver, marked @Singleton so every injection point in the same
 * component receives one shared receiver.
 */
package co.taltevio.hide.me.dagger.modules.app;

import co.taltevio.hide.me.receivers.AutoConnectBroadcastReceiver;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AutoConnectModule {

    @Provides
    @Singleton
    public AutoConnectBroadcastReceiver provideAutoConnectBroadcastReceiver() {
        return new AutoConnectBroadcastReceiver();
    }

}
