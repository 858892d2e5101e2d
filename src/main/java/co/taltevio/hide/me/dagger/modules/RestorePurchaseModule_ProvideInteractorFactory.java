/*
 * Supplies a RestorePurchaseInteractor on request. It takes a RestorePurchaseInteractorImpl from
 * its provider, hands it to RestorePurchaseModule.provideInteractor, and rejects a null result
 * before returning it.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.RestorePurchaseInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.RestorePurchaseInteractorImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestorePurchaseModule_ProvideInteractorFactory
    implements Factory<RestorePurchaseInteractor> {
  public final RestorePurchaseModule module;

  public final Provider<RestorePurchaseInteractorImpl> interactorProvider;

  public RestorePurchaseModule_ProvideInteractorFactory(
      RestorePurchaseModule module, Provider<RestorePurchaseInteractorImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public RestorePurchaseInteractor get() {
    // The provider is consulted on every get, and this class keeps no cached interactor.
    RestorePurchaseInteractor provided = module.provideInteractor(interactorProvider.get());
    // A null from the module throws NullPointerException with this message.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  /**
   * Static wrapper around the constructor. It does not check its arguments, so a null module or
   * provider fails only when get runs.
   */
  public static Factory<RestorePurchaseInteractor> create(
      RestorePurchaseModule module, Provider<RestorePurchaseInteractorImpl> interactorProvider) {
    return new RestorePurchaseModule_ProvideInteractorFactory(module, interactorProvider);
  }
}
