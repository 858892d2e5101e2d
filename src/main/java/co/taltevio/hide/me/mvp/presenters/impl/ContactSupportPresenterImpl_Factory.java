/*
 * Dagger factory that builds a new ContactSupportPresenterImpl from three providers on each get()
 * call. It keeps no instance of its own, so whether one presenter is reused depends on how the
 * component wraps this factory. The providers are fixed at construction and are read again on
 * every call.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import android.content.Context;

import co.taltevio.hide.me.mvp.interactors.ContactSupportInteractor;
import co.taltevio.hide.me.mvp.views.ContactSupportView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactSupportPresenterImpl_Factory implements Factory<ContactSupportPresenterImpl> {
  public final Provider<ContactSupportView> viewProvider;
  public final Provider<ContactSupportInteractor> interactorProvider;
  public final Provider<Context> contextProvider;

  public ContactSupportPresenterImpl_Factory(
      Provider<ContactSupportView> viewProvider,
      Provider<ContactSupportInteractor> interactorProvider,
      Provider<Context> contextProvider) {
    this.viewProvider = viewProvider;
    this.interactorProvider = interactorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactSupportPresenterImpl get() {
    // Each call pulls fresh values from the providers in the constructor's order: view,
    // interactor, context.
    return new ContactSupportPresenterImpl(
        viewProvider.get(), interactorProvider.get(), contextProvider.get());
  }

  /**
   * Static creator doing the same wiring as the constructor, typed as the Factory interface.
   */
  public static Factory<ContactSupportPresenterImpl> create(
      Provider<ContactSupportView> viewProvider,
      Provider<ContactSupportInteractor> interactorProvider,
      Provider<Context> contextProvider) {
    return new ContactSupportPresenterImpl_Factory(
        viewProvider, interactorProvider, contextProvider);
  }
}
