/*
 * Binds TabBarActivity's tab buttons, icons, pager, upgrade layout and root after the base
 * activity's bindings. Each of the four tab buttons is cast into its field and also given a click
 * listener built from this unbinder and the target. The unbinder keeps the raw button views in its
 * own fields. unbind nulls every target field it set, then detaches those listeners and forgets
 * the views.
 */
package co.taltevio.hide.me.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import co.taltevio.hide.me.R;

import unnamed.ServersTabClickListener;
import unnamed.SettingsTabClickListener;
import unnamed.UpgradeTabClickListener;
import unnamed.VpnTabClickListener;

public class TabBarActivity$$ViewBinder<T extends TabBarActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends TabBarActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Held only so that unbind can remove the click listeners set in the constructor.
     */
    public View vpnTabView;
    public View serversTabView;
    public View settingsTabView;
    public View upgradeTabView;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // The description string names the field and the handler; it is used in the error raised
      // when the id is missing from the layout.
      view = finder.findRequiredView(source, R.id.home_tab, "field 'vpnButton' and method 'tabClicked'");
      target.vpnButton = finder.castView(view, R.id.home_tab, "field 'vpnButton'");
      // One view serves twice: as the typed button field and as the holder of the listener.
      vpnTabView = view;
      view.setOnClickListener(new VpnTabClickListener(this, target));

      view = finder.findRequiredView(source, R.id.servers_tab, "field 'serversButton' and method 'tabClicked'");
      target.serversButton = finder.castView(view, R.id.servers_tab, "field 'serversButton'");
      serversTabView = view;
      view.setOnClickListener(new ServersTabClickListener(this, target));

      view = finder.findRequiredView(source, R.id.settings_tab, "field 'settingsButton' and method 'tabClicked'");
      target.settingsButton = finder.castView(view, R.id.settings_tab, "field 'settingsButton'");
      settingsTabView = view;
      view.setOnClickListener(new SettingsTabClickListener(this, target));

      view = finder.findRequiredView(source, R.id.upgrade_tab, "field 'upgradeButton' and method 'tabClicked'");
      target.upgradeButton = finder.castView(view, R.id.upgrade_tab, "field 'upgradeButton'");
      upgradeTabView = view;
      view.setOnClickListener(new UpgradeTabClickListener(this, target));

      target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
      target.homeIcon = finder.findRequiredViewAsType(source, R.id.home_icon, "field 'homeIcon'", TextView.class);
      target.serversIcon = finder.findRequiredViewAsType(source, R.id.servers_icon, "field 'serversIcon'", TextView.class);
      target.settingsIcon = finder.findRequiredViewAsType(source, R.id.settings_icon, "field 'settingsIcon'", TextView.class);
      target.upgradeIcon = finder.findRequiredViewAsType(source, R.id.upgrade_icon, "field 'upgradeIcon'", TextView.class);
      target.upgrade_layout = finder.findRequiredView(source, R.id.upgrade_layout, "field 'upgrade_layout'");
      // root is looked up under R.id.activity_main, not under an id named root.
      target.root = finder.findRequiredViewAsType(source, R.id.activity_main, "field 'root'", RelativeLayout.class);
    }

    @Override public void unbind() {
      // Captured before the parent unbind, since this class's fields on the target are cleared
      // after it.
      T target = this.target;
      super.unbind();
      target.vpnButton = null;
      target.serversButton = null;
      target.settingsButton = null;
      target.upgradeButton = null;
      target.viewPager = null;
      target.homeIcon = null;
      target.serversIcon = null;
      target.settingsIcon = null;
      target.upgradeIcon = null;
      target.upgrade_layout = null;
      target.root = null;

      // The stored views are still reachable at this point because they live in the unbinder, not
      // in the target fields nulled above.
      vpnTabView.setOnClickListener(null);
      vpnTabView = null;
      serversTabView.setOnClickListener(null);
      serversTabView = null;
      settingsTabView.setOnClickListener(null);
      settingsTabView = null;
      upgradeTabView.setOnClickListener(null);
      upgradeTabView = null;
    }
  }
}
