/*
 * Supplies ContactSupportActivity with its presenter for Dagger: injectMembers fetches an instance
 * from the provider and stores it in the presenter field. create is a factory for this injector.
 * The static injectContactSupportPresenter does the same assignment without the null check.
 */
package co.taltevio.hide.me.activities;

import co.taltevio.hide.me.mvp.presenters.ContactSupportPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactSupportActivity_MembersInjector implements MembersInjector<ContactSupportActivity> {
  public final Provider<ContactSupportPresenter> presenterProvider;

  public ContactSupportActivity_MembersInjector(Provider<ContactSupportPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ContactSupportActivity> create(Provider<ContactSupportPresenter> presenterProvider) {
      return new ContactSupportActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ContactSupportActivity instance) {
    // A null instance fails here with a clear message rather than at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on each injection, so whether instances are shared depends on the provider.
    instance.presenter = presenterProvider.get();
  }

  public static void injectContactSupportPresenter(ContactSupportActivity instance, Provider<ContactSupportPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
