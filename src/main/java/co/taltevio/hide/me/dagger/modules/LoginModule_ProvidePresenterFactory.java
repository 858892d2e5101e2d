/*
 * Supplies LoginPresenter by pulling a LoginPresenterImpl from presenterProvider and passing it
 * through LoginModule.providePresenter, which returns it unchanged.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.presenters.LoginPresenter;
import co.taltevio.hide.me.mvp.presenters.impl.LoginPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_ProvidePresenterFactory implements Factory<LoginPresenter> {
  public final LoginModule module;
  public final Provider<LoginPresenterImpl> presenterProvider;

  public LoginModule_ProvidePresenterFactory(
      LoginModule module,
      Provider<LoginPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public LoginPresenter get() {
    // The non-null check runs on every call; whether the same presenter comes back each time
    // depends on presenterProvider, since nothing is stored here.
    return Preconditions.checkNotNull(
        module.providePresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor.
   */
  public static Factory<LoginPresenter> create(
      LoginModule module,
      Provider<LoginPresenterImpl> presenterProvider) {
    return new LoginModule_ProvidePresenterFactory(module, presenterProvider);
  }
}
