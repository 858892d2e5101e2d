/*
 * Produces PurchaseSubmitInteractor for injection: each get() obtains a
 * PurchaseSubmitInteractorImpl from interactorProvider, routes it through
 * InAppPurchaseModule.providePurchaseSubmitInteractor and refuses a null result.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.PurchaseSubmitInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.PurchaseSubmitInteractorImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InAppPurchaseModule_ProvidePurchaseSubmitInteractorFactory implements Factory<PurchaseSubmitInteractor> {
  public final InAppPurchaseModule module;
  public final Provider<PurchaseSubmitInteractorImpl> interactorProvider;

  public InAppPurchaseModule_ProvidePurchaseSubmitInteractorFactory(
      InAppPurchaseModule module,
      Provider<PurchaseSubmitInteractorImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public PurchaseSubmitInteractor get() {
    // The implementation is obtained before the module method is called. Nothing is caught, so if
    // interactorProvider.get() throws, that exception reaches the injection site unchanged.
    return Preconditions.checkNotNull(
        module.providePurchaseSubmitInteractor(interactorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor.
   */
  public static Factory<PurchaseSubmitInteractor> create(
      InAppPurchaseModule module,
      Provider<PurchaseSubmitInteractorImpl> interactorProvider) {
    return new InAppPurchaseModule_ProvidePurchaseSubmitInteractorFactory(module, interactorProvider);
  }
}
