/*
 * Dagger factory that builds AccountUpgradeInteractorImpl from a service factory provider and a
 * Context provider.
 */
package co.taltevio.hide.me.mvp.interactors.impl;

import android.content.Context;

import co.taltevio.hide.me.utils.HideMeServiceFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountUpgradeInteractorImpl_Factory implements Factory<AccountUpgradeInteractorImpl> {
  public final Provider<HideMeServiceFactory> serviceFactoryProvider;

  public final Provider<Context> contextProvider;

  public AccountUpgradeInteractorImpl_Factory(
      Provider<HideMeServiceFactory> serviceFactoryProvider,
      Provider<Context> contextProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Builds a new instance on every call, using the values both providers return at that moment.
   */
  @Override
  public AccountUpgradeInteractorImpl get() {
    return new AccountUpgradeInteractorImpl(
        serviceFactoryProvider.get(),
        contextProvider.get());
  }

  /**
   * Static entry point that wraps the two providers; nothing is built until get is called.
   */
  public static Factory<AccountUpgradeInteractorImpl> create(
      Provider<HideMeServiceFactory> serviceFactoryProvider,
      Provider<Context> contextProvider) {
    return new AccountUpgradeInteractorImpl_Factory(
        serviceFactoryProvider, contextProvider);
  }
}
