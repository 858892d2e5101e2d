/*
 * Dagger factory that builds a LogoutPresenterImpl from four providers. Each get call reads every
 * provider and constructs a new presenter, so this factory keeps no instance; any reuse depends on
 * what the providers return.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import android.content.Context;

import co.taltevio.hide.me.mvp.interactors.LogoutInteractor;
import co.taltevio.hide.me.mvp.views.LogoutView;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.Cache;

public final class LogoutPresenterImpl_Factory implements Factory<LogoutPresenterImpl> {
  public final Provider<LogoutView> viewProvider;
  public final Provider<LogoutInteractor> interactorProvider;
  public final Provider<Context> contextProvider;
  public final Provider<Cache> cacheProvider;
  public LogoutPresenterImpl_Factory(
      Provider<LogoutView> viewProvider,
      Provider<LogoutInteractor> interactorProvider,
      Provider<Context> contextProvider,
      Provider<Cache> cacheProvider) {
    this.viewProvider = viewProvider;
    this.interactorProvider = interactorProvider;
    this.contextProvider = contextProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public LogoutPresenterImpl get() {
    // Provider order must match the presenter constructor: view, interactor, context, cache.
    return new LogoutPresenterImpl(viewProvider.get(), interactorProvider.get(), contextProvider.get(), cacheProvider.get());
  }

  public static Factory<LogoutPresenterImpl> create(
      Provider<LogoutView> viewProvider,
      Provider<LogoutInteractor> interactorProvider,
      Provider<Context> contextProvider,
      Provider<Cache> cacheProvider) {
    // Static shortcut that gives the same result as calling the constructor with these four
    // providers.
    return new LogoutPresenterImpl_Factory(viewProvider, interactorProvider, contextProvider, cacheProvider);
  }
}
