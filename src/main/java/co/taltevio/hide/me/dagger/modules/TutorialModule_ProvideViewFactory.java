/*
 * Supplies the TutorialView held by a TutorialModule, calling the module's provideView on each get
 * and throwing NullPointerException with the message below if it returns null.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.views.TutorialView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TutorialModule_ProvideViewFactory implements Factory<TutorialView> {
  public final TutorialModule module;

  public TutorialModule_ProvideViewFactory(TutorialModule module) {
    this.module = module;
  }

  @Override
  public TutorialView get() {
    // Nothing is cached here, so every get returns whatever provideView returns at that moment.
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TutorialView> create(TutorialModule module) {
    return new TutorialModule_ProvideViewFactory(module);
  }
}
