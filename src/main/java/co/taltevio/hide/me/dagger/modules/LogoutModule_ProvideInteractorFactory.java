/*
 * Supplies a LogoutInteractor on demand. It fetches a LogoutInteractorImpl from its provider and
 * passes it through LogoutModule.provideInteractor, so the module method stays the one place that
 * decides the binding.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.interactors.LogoutInteractor;
import co.taltevio.hide.me.mvp.interactors.impl.LogoutInteractorImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogoutModule_ProvideInteractorFactory implements Factory<LogoutInteractor> {
  public final LogoutModule module;

  public final Provider<LogoutInteractorImpl> interactorProvider;

  public LogoutModule_ProvideInteractorFactory(
      LogoutModule module, Provider<LogoutInteractorImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public LogoutInteractor get() {
    // The provider is asked again on every get call, and this class keeps no instance of its own.
    LogoutInteractor provided = module.provideInteractor(interactorProvider.get());
    // A null result from the module throws NullPointerException with this message and never
    // reaches the injection site.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<LogoutInteractor> create(
      LogoutModule module, Provider<LogoutInteractorImpl> interactorProvider) {
    return new LogoutModule_ProvideInteractorFactory(module, interactorProvider);
  }
}
