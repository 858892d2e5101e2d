/*
 * Subcomponent that joins the AccountUpgradeModule and InAppPurchaseModule bindings and uses them
 * to fill a TabBarActivity's injected fields through inject.
 */
package co.taltevio.hide.me.dagger.components;

import co.taltevio.hide.me.activities.TabBarActivity;
import co.taltevio.hide.me.dagger.modules.AccountUpgradeModule;
import co.taltevio.hide.me.dagger.modules.InAppPurchaseModule;

import dagger.Subcomponent;

@Subcomponent(modules = {AccountUpgradeModule.class, InAppPurchaseModule.class})
public interface AccountUpgradeComponent {

    void inject(TabBarActivity activity);
}
