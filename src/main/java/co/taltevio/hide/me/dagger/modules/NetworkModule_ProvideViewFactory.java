/*
 * Returns the view stored in a NetworkModule. Each get reads it again through provideView.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.views.NetworkView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideViewFactory implements Factory<NetworkView> {
  public final NetworkModule module;

  public NetworkModule_ProvideViewFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public NetworkView get() {
    NetworkView provided = module.provideView();
    // A module built with a null view makes this throw NullPointerException on the first request.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<NetworkView> create(NetworkModule module) {
    return new NetworkModule_ProvideViewFactory(module);
  }
}
