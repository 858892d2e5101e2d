/*
 * Hands out the view held by a LogoutModule, reading it through provideView on each get call.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.views.LogoutView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LogoutModule_ProvideViewFactory implements Factory<LogoutView> {
  public final LogoutModule module;

  public LogoutModule_ProvideViewFactory(LogoutModule module) {
    this.module = module;
  }

  @Override
  public LogoutView get() {
    LogoutView provided = module.provideView();
    // If the module was built with a null view, the first get throws NullPointerException here.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<LogoutView> create(LogoutModule module) {
    return new LogoutModule_ProvideViewFactory(module);
  }
}
