/*
 * Supplies the "hide me service" endpoint by calling HideMeServiceModule.endPoint on each get, so
 * it reflects what DataUtil.getBaseIp returns at that moment. A null becomes a
 * NullPointerException.
 */
package co.taltevio.hide.me.dagger.modules.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HideMeServiceModule_EndPointFactory implements Factory<String> {
  public final HideMeServiceModule module;

  public HideMeServiceModule_EndPointFactory(HideMeServiceModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(
        module.endPoint(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(HideMeServiceModule module) {
    return new HideMeServiceModule_EndPointFactory(module);
  }
}
