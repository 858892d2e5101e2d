/*
 * Produces a TutorialPresenter on demand. It asks its provider for a TutorialPresenterImpl, passes
 * it to TutorialModule.providePresenter, and checks that the returned value is not null.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.presenters.TutorialPresenter;
import co.taltevio.hide.me.mvp.presenters.impl.TutorialPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TutorialModule_ProvidePresenterFactory implements Factory<TutorialPresenter> {
  public final TutorialModule module;

  public final Provider<TutorialPresenterImpl> presenterProvider;

  public TutorialModule_ProvidePresenterFactory(
      TutorialModule module, Provider<TutorialPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public TutorialPresenter get() {
    // The provider is queried on each call, so any sharing of presenters is decided by the
    // provider.
    TutorialPresenter provided = module.providePresenter(presenterProvider.get());
    // A null presenter from the module throws NullPointerException with this message.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<TutorialPresenter> create(
      TutorialModule module, Provider<TutorialPresenterImpl> presenterProvider) {
    return new TutorialModule_ProvidePresenterFactory(module, presenterProvider);
  }
}
