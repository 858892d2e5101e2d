/*
 * Dagger member injection for LoginActivity. create wraps a Provider in an injector.
 * injectMembers, or the static injectHideMeServiceFactory, then pulls one HideMeServiceFactory
 * from that Provider and writes it straight into the activity's hideMeServiceFactory field.
 */
package co.taltevio.hide.me.activities;

import co.taltevio.hide.me.utils.HideMeServiceFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  public final Provider<HideMeServiceFactory> hideMeServiceFactoryProvider;

  public LoginActivity_MembersInjector(Provider<HideMeServiceFactory> hideMeServiceFactoryProvider) {
    this.hideMeServiceFactoryProvider = hideMeServiceFactoryProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<HideMeServiceFactory> hideMeServiceFactoryProvider) {
    return new LoginActivity_MembersInjector(hideMeServiceFactoryProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // A null activity fails here with an explicit NullPointerException, before the Provider is
    // asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.hideMeServiceFactory = hideMeServiceFactoryProvider.get();
  }

  /**
   * The static form has no null check, so a null instance fails at the field assignment, after the
   * Provider has already been called.
   */
  public static void injectHideMeServiceFactory(LoginActivity instance,
      Provider<HideMeServiceFactory> hideMeServiceFactoryProvider) {
    instance.hideMeServiceFactory = hideMeServiceFactoryProvider.get();
  }
}
