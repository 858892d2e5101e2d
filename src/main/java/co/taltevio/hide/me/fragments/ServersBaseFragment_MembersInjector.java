/*
 * Dagger member injector for ServersBaseFragment. It sets the one injected field,
 * networkPresenter, from a Provider given at creation. The instance method and the static helper
 * do the same assignment.
 */
package co.taltevio.hide.me.fragments;

import co.taltevio.hide.me.mvp.presenters.NetworkPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServersBaseFragment_MembersInjector implements MembersInjector<ServersBaseFragment> {
  public final Provider<NetworkPresenter> networkPresenterProvider;

  public ServersBaseFragment_MembersInjector(Provider<NetworkPresenter> networkPresenterProvider) {
    this.networkPresenterProvider = networkPresenterProvider;
  }

  public static void injectNetworkPresenter(
      ServersBaseFragment instance, Provider<NetworkPresenter> networkPresenterProvider) {
    // Each call takes a fresh value from the provider; whether that is a new object depends on the
    // binding's scope.
    instance.networkPresenter = networkPresenterProvider.get();
  }

  @Override
  public void injectMembers(ServersBaseFragment instance) {
    // A null instance fails at once instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.networkPresenter = networkPresenterProvider.get();
  }

  public static MembersInjector<ServersBaseFragment> create(
      Provider<NetworkPresenter> networkPresenterProvider) {
    return new ServersBaseFragment_MembersInjector(networkPresenterProvider);
  }
}
