/*
 * Supplies ContactSupportPresenter by pulling a ContactSupportPresenterImpl from presenterProvider
 * and handing it to ContactSupportModule.providePresenter, which returns it unchanged under the
 * interface type. Each get() call re-runs this, so whether instances are shared depends only on
 * the provider passed in.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.presenters.ContactSupportPresenter;
import co.taltevio.hide.me.mvp.presenters.impl.ContactSupportPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContactSupportModule_ProvidePresenterFactory implements Factory<ContactSupportPresenter> {
  public final ContactSupportModule module;
  public final Provider<ContactSupportPresenterImpl> presenterProvider;

  public ContactSupportModule_ProvidePresenterFactory(
      ContactSupportModule module,
      Provider<ContactSupportPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ContactSupportPresenter get() {
    return Preconditions.checkNotNull(
        module.providePresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut for the constructor; both arguments are stored as given and are first used
   * only when get() runs.
   */
  public static Factory<ContactSupportPresenter> create(
      ContactSupportModule module,
      Provider<ContactSupportPresenterImpl> presenterProvider) {
    return new ContactSupportModule_ProvidePresenterFactory(module, presenterProvider);
  }
}
