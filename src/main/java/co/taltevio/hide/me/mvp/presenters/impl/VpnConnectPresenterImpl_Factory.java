/*
 * Dagger factory for the presenter. get() builds a new VpnConnectPresenterImpl on every call,
 * taking the view and context from the two providers at that moment rather than at construction,
 * while create() only wraps the providers without calling them.
 */
package co.taltevio.hide.me.mvp.presenters.impl;

import android.content.Context;

import co.taltevio.hide.me.mvp.views.VpnConnectView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VpnConnectPresenterImpl_Factory
    implements Factory<VpnConnectPresenterImpl> {
  public final Provider<VpnConnectView> viewProvider;
  public final Provider<Context> contextProvider;

  public VpnConnectPresenterImpl_Factory(
      Provider<VpnConnectView> viewProvider,
      Provider<Context> contextProvider) {
    this.viewProvider = viewProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public VpnConnectPresenterImpl get() {
    return new VpnConnectPresenterImpl(viewProvider.get(), contextProvider.get());
  }

  public static Factory<VpnConnectPresenterImpl> create(
      Provider<VpnConnectView> viewProvider,
      Provider<Context> contextProvider) {
    return new VpnConnectPresenterImpl_Factory(viewProvider, contextProvider);
  }
}
