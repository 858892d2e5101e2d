/*
 * Hands out the ContactSupportView stored in the module, reading the module's view field anew on
 * every get() call.
 */
package co.taltevio.hide.me.dagger.modules;

import co.taltevio.hide.me.mvp.views.ContactSupportView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContactSupportModule_ProvideViewFactory implements Factory<ContactSupportView> {
  public final ContactSupportModule module;

  public ContactSupportModule_ProvideViewFactory(ContactSupportModule module) {
    this.module = module;
  }

  @Override
  public ContactSupportView get() {
    // A module built with a null view fails here with a NullPointerException, not at construction.
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContactSupportView> create(ContactSupportModule module) {
    return new ContactSupportModule_ProvideViewFactory(module);
  }
}
