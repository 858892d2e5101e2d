/*
 * Produces a UserProvisionInteractor for the tutorial screen. It takes a
 * UserProvisionInteractorImpl from its provider, routes it through
 * TutorialModule.provideInteractor, and checks the result for null before returning it.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.UserProvisionInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.UserProvisionInteractorImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TutorialModule_ProvideInteractorFactory implements Factory<UserProvisionInteractor> {
  public final TutorialModule module;

  public final Provider<UserProvisionInteractorImpl> interactorProvider;

  public TutorialModule_ProvideInteractorFactory(
      TutorialModule module, Provider<UserProvisionInteractorImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public UserProvisionInteractor get() {
    // The provider is asked on every get call, and no instance is kept in this class.
    UserProvisionInteractor provided = module.provideInteractor(interactorProvider.get());
    // A null from the module throws NullPointerException rather than reaching the injection site.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  /**
   * Wraps the constructor without validating arguments. A null module fails inside get.
   */
  public static Factory<UserProvisionInteractor> create(
      TutorialModule module, Provider<UserProvisionInteractorImpl> interactorProvider) {
    return new TutorialModule_ProvideInteractorFactory(module, interactorProvider);
  }
}
