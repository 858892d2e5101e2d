/*
 * Returns the view held by a ReconnectModule. Each get reads it again through
 * provideReconnectView, so a change to the module's public view field shows up on later calls.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.views.ReconnectView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReconnectModule_ProvideReconnectViewFactory implements Factory<ReconnectView> {
  public final ReconnectModule module;

  public ReconnectModule_ProvideReconnectViewFactory(ReconnectModule module) {
    this.module = module;
  }

  @Override
  public ReconnectView get() {
    ReconnectView provided = module.provideReconnectView();
    // A module built with a null view throws NullPointerException on the first get.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<ReconnectView> create(ReconnectModule module) {
    return new ReconnectModule_ProvideReconnectViewFactory(module);
  }
}
