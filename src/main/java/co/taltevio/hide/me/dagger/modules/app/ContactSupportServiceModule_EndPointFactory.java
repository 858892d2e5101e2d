/*
 * Supplies the "contact support service" endpoint by calling ContactSupportServiceModule.endPoint
 * on each get, throwing NullPointerException with the message below if it returns null.
 */
package co.taltevio.hide.me.dagger.modules.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContactSupportServiceModule_EndPointFactory implements Factory<String> {
  public final ContactSupportServiceModule module;

  public ContactSupportServiceModule_EndPointFactory(ContactSupportServiceModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(
        module.endPoint(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(ContactSupportServiceModule module) {
    return new ContactSupportServiceModule_EndPointFactory(module);
  }
}
