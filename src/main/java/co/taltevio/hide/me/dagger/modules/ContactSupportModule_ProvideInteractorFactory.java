/*
 * Supplies ContactSupportInteractor by asking interactorProvider for an implementation, passing it
 * through ContactSupportModule.provideInteractor and rejecting a null result. Nothing is cached,
 * so each get() call repeats the whole chain.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.ContactSupportInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.ContactSupportInteractorImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContactSupportModule_ProvideInteractorFactory implements Factory<ContactSupportInteractor> {
  public final ContactSupportModule module;
  public final Provider<ContactSupportInteractorImpl> interactorProvider;

  public ContactSupportModule_ProvideInteractorFactory(
      ContactSupportModule module,
      Provider<ContactSupportInteractorImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ContactSupportInteractor get() {
    // The implementation is fetched first; if the module method returns null, checkNotNull throws
    // a NullPointerException carrying the message below instead of injecting null.
    return Preconditions.checkNotNull(
        module.provideInteractor(interactorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContactSupportInteractor> create(
      ContactSupportModule module,
      Provider<ContactSupportInteractorImpl> interactorProvider) {
    return new ContactSupportModule_ProvideInteractorFactory(module, interactorProvider);
  }
}
