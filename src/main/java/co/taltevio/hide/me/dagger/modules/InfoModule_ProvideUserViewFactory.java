/*
 * Exposes InfoModule's userView field as the UserView binding, read anew on each get() call.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.views.UserView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InfoModule_ProvideUserViewFactory implements Factory<UserView> {
  public final InfoModule module;

  public InfoModule_ProvideUserViewFactory(InfoModule module) {
    this.module = module;
  }

  @Override
  public UserView get() {
    // A null userView ends here in a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideUserView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserView> create(InfoModule module) {
    return new InfoModule_ProvideUserViewFactory(module);
  }
}
