/*
 * Dagger factory for UserProvisionInteractorImpl. It first builds the instance through its
 * constructor and then runs the members injector on it. Any field injection therefore happens
 * after the constructor has already set the error message and created the online check.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import android.content.Context;

import co.taltevio.hide.me.utils.HideMeServiceFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class UserProvisionInteractorImpl_Factory implements Factory<UserProvisionInteractorImpl> {
  public final MembersInjector<UserProvisionInteractorImpl> membersInjector;

  public final Provider<HideMeServiceFactory> serviceFactoryProvider;

  public final Provider<Context> contextProvider;

  public UserProvisionInteractorImpl_Factory(
      MembersInjector<UserProvisionInteractorImpl> membersInjector,
      Provider<HideMeServiceFactory> serviceFactoryProvider,
      Provider<Context> contextProvider) {  
    this.membersInjector = membersInjector;
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserProvisionInteractorImpl get() {  
    MembersInjector<UserProvisionInteractorImpl> injector = this.membersInjector;
    // A new interactor is built on each call; nothing is cached between calls.
    UserProvisionInteractorImpl impl = new UserProvisionInteractorImpl(serviceFactoryProvider.get(), contextProvider.get());
    // Members are injected only after the constructor returns, so constructor code cannot rely on
    // injected fields.
    MembersInjectors.injectMembers(injector, impl);
    return impl;
  }

  /**
   * Static entry point that only wraps the three providers; nothing is resolved until get() is
   * called.
   */
  public static Factory<UserProvisionInteractorImpl> create(
      MembersInjector<UserProvisionInteractorImpl> membersInjector,
      Provider<HideMeServiceFactory> serviceFactoryProvider,
      Provider<Context> contextProvider) {  
    return new UserProvisionInteractorImpl_Factory(membersInjector, serviceFactoryProvider, contextProvider);
  }
}
