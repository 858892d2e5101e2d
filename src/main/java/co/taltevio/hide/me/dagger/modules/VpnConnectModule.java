/*
 * Holds the view given at construction and returns that same instance for every VpnConnectView
 * request. It also maps VpnConnectPresenter to the injected VpnConnectPresenterImpl, so both
 * bindings come from one module built per view.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.presenters.VpnConnectPresenter;
import co.taltevio.hide.me.mvp.presenters.impl.VpnConnectPresenterImpl;
import co.taltevio.hide.me.mvp.views.VpnConnectView;

import dagger.Module;
import dagger.Provides;

@Module
public class VpnConnectModule {

    public VpnConnectView view;

    public VpnConnectModule(VpnConnectView view) {
        this.view = view;
    }

    @Provides
    public VpnConnectView provideView() {
        return view;
    }

    @Provides
    public VpnConnectPresenter provideVpnConnectPresenter(VpnConnectPresenterImpl presenter) {
        return presenter;
    }

}
