/*
 * Fills a TutorialFragment's two presenter fields from Dagger Providers. injectMembers rejects a
 * null fragment and then sets both fields, while the two static helpers each set one field from
 * the provider they are given. Each call asks the provider again, so its scope decides whether the
 * fragment gets a shared or a new presenter.
 */
package co.taltevio.hide.me.fragments;

import co.taltevio.hide.me.mvp.presenters.LoginPresenter;
import co.taltevio.hide.me.mvp.presenters.TutorialPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialFragment_MembersInjector implements MembersInjector<TutorialFragment> {

  public final Provider<LoginPresenter> loginPresenterProvider;

  public final Provider<TutorialPresenter> tutorialPresenterProvider;

  public TutorialFragment_MembersInjector(
      Provider<LoginPresenter> loginPresenterProvider,
      Provider<TutorialPresenter> tutorialPresenterProvider) {
    this.loginPresenterProvider = loginPresenterProvider;
    this.tutorialPresenterProvider = tutorialPresenterProvider;
  }

  public static MembersInjector<TutorialFragment> create(
      Provider<LoginPresenter> loginPresenterProvider,
      Provider<TutorialPresenter> tutorialPresenterProvider) {
      return new TutorialFragment_MembersInjector(
          loginPresenterProvider, tutorialPresenterProvider);
  }

  @Override
  public void injectMembers(TutorialFragment instance) {
    // Fails with an explicit message, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loginPresenter = loginPresenterProvider.get();
    instance.tutorialPresenter = tutorialPresenterProvider.get();
  }

  /**
   * Unlike injectMembers this does no null check, so a null instance fails on the field write.
   */
  public static void injectLoginPresenter(
      TutorialFragment instance, Provider<LoginPresenter> loginPresenterProvider) {
    instance.loginPresenter = loginPresenterProvider.get();
  }

  public static void injectTutorialPresenter(
      TutorialFragment instance, Provider<TutorialPresenter> tutorialPresenterProvider) {
    instance.tutorialPresenter = tutorialPresenterProvider.get();
  }
}
