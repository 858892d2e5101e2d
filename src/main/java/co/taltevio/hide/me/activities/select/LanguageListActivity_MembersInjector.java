/*
 * Fills LanguageListActivity's userInteractor from a Provider, either through the MembersInjector
 * built by create or through the static injectUserInteractor. Each injection calls get once, and
 * the provider's scope decides whether instances are shared.
 */
package co.taltevio.hide.me.activities.select;

import co.taltevio.hide.me.mvp.interactors.UserInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LanguageListActivity_MembersInjector
    implements MembersInjector<LanguageListActivity> {
  public final Provider<UserInteractor> userInteractorProvider;

  public LanguageListActivity_MembersInjector(Provider<UserInteractor> userInteractorProvider) {
    this.userInteractorProvider = userInteractorProvider;
  }

  public static MembersInjector<LanguageListActivity> create(
      Provider<UserInteractor> userInteractorProvider) {
    return new LanguageListActivity_MembersInjector(userInteractorProvider);
  }

  @Override
  public void injectMembers(LanguageListActivity instance) {
    // Only this path rejects a null instance with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractor = userInteractorProvider.get();
  }

  public static void injectUserInteractor(
      LanguageListActivity instance, Provider<UserInteractor> userInteractorProvider) {
    instance.userInteractor = userInteractorProvider.get();
  }
}
