/*
 * Dagger factory for TutorialPresenterImpl. Each get call reads the interactor, view, context and
 * service-factory providers and builds a new presenter. That presenter's constructor also creates
 * a new EndpointOnlineCheck from the service factory.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import android.content.Context;

import co.taltevio.hide.me.mvp.interactors.UserProvisionInteractor;
import co.taltevio.hide.me.mvp.views.TutorialView;
import co.taltevio.hide.me.utils.HideMeServiceFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TutorialPresenterImpl_Factory implements Factory<TutorialPresenterImpl> {
  public final Provider<UserProvisionInteractor> interactorProvider;
  public final Provider<TutorialView> viewProvider;
  public final Provider<Context> contextProvider;
  /**
   * Supplies the HideMeServiceFactory passed as the constructor's fourth argument.
   */
  public final Provider<HideMeServiceFactory> factoryProvider;
  public TutorialPresenterImpl_Factory(
      Provider<UserProvisionInteractor> interactorProvider,
      Provider<TutorialView> viewProvider,
      Provider<Context> contextProvider,
      Provider<HideMeServiceFactory> factoryProvider) {
    this.interactorProvider = interactorProvider;
    this.viewProvider = viewProvider;
    this.contextProvider = contextProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public TutorialPresenterImpl get() {
    // Argument order matters: here the interactor comes before the view, unlike the other
    // presenters in this package.
    return new TutorialPresenterImpl(interactorProvider.get(), viewProvider.get(), contextProvider.get(), factoryProvider.get());
  }

  public static Factory<TutorialPresenterImpl> create(
      Provider<UserProvisionInteractor> interactorProvider,
      Provider<TutorialView> viewProvider,
      Provider<Context> contextProvider,
      Provider<HideMeServiceFactory> factoryProvider) {
    // Static shortcut that gives the same result as the constructor with these four providers.
    return new TutorialPresenterImpl_Factory(interactorProvider, viewProvider, contextProvider, factoryProvider);
  }
}
