/*
 * Binds the ProtocolInteractor interface to the ProtocolInteractorImpl instance Dagger passes in,
 * returning it unchanged.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.ProtocolInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.ProtocolInteractorImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class ProtocolModule {

    @Provides
    public ProtocolInteractor provideProtocolInteractor(final ProtocolInteractorImpl impl) {
        return impl;
    }

}
