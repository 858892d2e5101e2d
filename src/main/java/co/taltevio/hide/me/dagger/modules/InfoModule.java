/*
 * Sets up the dependencies of a screen that shows user and geo-IP information. The constructor
 * takes two separate views, each exposed under its own interface, and the presenter and both
 * interactors are bound to implementation classes that the graph must be able to supply. Only the
 * two views come from outside; everything else is resolved from the graph.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.GeoIpInteractor;
import co.taltevio.hide.me.mvp.interactors.UserInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.GeoIpInteractorImpl;
import co.taltevio.hide.me.mvp.interactors.impl.UserInteractorImpl;
import co.taltevio.hide.me.mvp.presenters.InfoPresenter;
import co.taltevio.hide.me.mvp.presenters.impl.InfoPresenterImpl;
import co.taltevio.hide.me.mvp.views.GeoIpView;
import co.taltevio.hide.me.mvp.views.UserView;

import dagger.Module;
import dagger.Provides;

@Module
public class InfoModule {

    public UserView userView;

    public GeoIpView geoIpView;


    /**
     * Neither argument is checked here; a null fails only when its provider's get() is called.
     */
    public InfoModule(UserView userView, GeoIpView geoIpView) {
        this.userView = userView;
        this.geoIpView = geoIpView;
    }


    @Provides
    public GeoIpView provideGeoIpView() {
        return geoIpView;
    }


    @Provides
    public UserView provideUserView() {
        return userView;
    }


    @Provides
    public InfoPresenter providePresenter(InfoPresenterImpl presenter) {
        return presenter;
    }


    @Provides
    public UserInteractor provideUserInteractor(UserInteractorImpl interactor) {
        return interactor;
    }

    @Provides
    public GeoIpInteractor provideGeoIpInteractor(GeoIpInteractorImpl interactor) {
        return interactor;
    }
}
