/*
 * Dagger factory that builds a new InfoPresenterImpl from six providers on each get() call. It
 * keeps no instance of its own, so any reuse comes from how the component scopes this factory. The
 * providers are fixed at construction and are read again on every call.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import android.content.Context;

import co.taltevio.hide.me.mvp.interactors.GeoIpInteractor;
import co.taltevio.hide.me.mvp.interactors.UserInteractor;
import co.taltevio.hide.me.mvp.views.GeoIpView;
import co.taltevio.hide.me.mvp.views.UserView;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Cache;

/**
 * Field order differs from the imports but matches the constructor's parameter order, which get()
 * relies on.
 */
public final class InfoPresenterImpl_Factory implements Factory<InfoPresenterImpl> {
  public final Provider<UserView> userViewProvider;
  public final Provider<GeoIpView> geoIpViewProvider;
  public final Provider<UserInteractor> userInteractorProvider;
  public final Provider<GeoIpInteractor> geoIpInteractorProvider;
  public final Provider<Context> contextProvider;
  /**
   * The cache provider may supply null; the presenter then skips eviction.
   */
  public final Provider<Cache> cacheProvider;

  public InfoPresenterImpl_Factory(
      Provider<UserView> userViewProvider,
      Provider<GeoIpView> geoIpViewProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<GeoIpInteractor> geoIpInteractorProvider,
      Provider<Context> contextProvider,
      Provider<Cache> cacheProvider) {
    this.userViewProvider = userViewProvider;
    this.geoIpViewProvider = geoIpViewProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.geoIpInteractorProvider = geoIpInteractorProvider;
    this.contextProvider = contextProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public InfoPresenterImpl get() {
    // Arguments follow InfoPresenterImpl's constructor order: user view, GeoIP view, user
    // interactor, GeoIP interactor, context, cache. Swapping the two views or the two interactors
    // would not compile, since each type is distinct.
    return new InfoPresenterImpl(
        userViewProvider.get(),
        geoIpViewProvider.get(),
        userInteractorProvider.get(),
        geoIpInteractorProvider.get(),
        contextProvider.get(),
        cacheProvider.get());
  }

  /**
   * Static creator doing the same wiring as the constructor, typed as the Factory interface.
   */
  public static Factory<InfoPresenterImpl> create(
      Provider<UserView> userViewProvider,
      Provider<GeoIpView> geoIpViewProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<GeoIpInteractor> geoIpInteractorProvider,
      Provider<Context> contextProvider,
      Provider<Cache> cacheProvider) {
    return new InfoPresenterImpl_Factory(
        userViewProvider,
        geoIpViewProvider,
        userInteractorProvider,
        geoIpInteractorProvider,
        contextProvider,
        cacheProvider);
  }
}
