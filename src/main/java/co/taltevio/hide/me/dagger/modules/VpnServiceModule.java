/*
 * Maps the VpnConnectInteractor interface to VpnConnectInteractorImpl, returning the injected
 * implementation unchanged so consumers depend only on the interface.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.VpnConnectInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.VpnConnectInteractorImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class VpnServiceModule {

    @Provides
    public VpnConnectInteractor provideVpnConnectInteractor(VpnConnectInteractorImpl interactor) {
        return interactor;
    }

}
