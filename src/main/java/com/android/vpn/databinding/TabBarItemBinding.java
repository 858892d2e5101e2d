/*
 * Binds the views of the tab bar layout to typed fields, so callers reach the banner, the four tab
 * buttons with their icon labels, and the tab bar container without repeated lookups. inflate puts
 * the layout straight into a caller-supplied parent and then calls bind on that parent, so the
 * parent becomes rootView rather than a fresh root. bind looks each view up by id in a fixed order
 * and stops at the first required one that is absent, throwing with its resource name. Three views
 * are optional and may be left null.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppTextView;

public final class TabBarItemBinding implements ViewBinding {
  /**
   * The parent passed to inflate, or the view passed to bind; it holds the tab views rather than
   * being one of them.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final AppTextView banner;

  /**
   * bind stores this lookup without a null check, so it is null whenever the hierarchy has no view
   * with this id; check before use.
   */
  @Nullable
  public final View helper;

  @NonNull
  public final AppTextView homeIcon;

  @NonNull
  public final AppButton homeTab;

  @NonNull
  public final AppTextView serversIcon;

  @NonNull
  public final AppButton serversTab;

  @NonNull
  public final AppTextView settingsIcon;

  /**
   * Nullable for the same reason as helper: bind stores whatever the lookup returns.
   */
  @Nullable
  public final RelativeLayout settingsLayout;

  @NonNull
  public final AppButton settingsTab;

  @NonNull
  public final AppTextView streamingIcon;

  @Nullable
  public final RelativeLayout streamingLayout;

  @NonNull
  public final AppButton streamingTab;

  @NonNull
  public final LinearLayout tabBar;

  /**
   * Stores the views as given, with no checks; bind is the path that makes sure every required
   * view is non-null.
   */
  public TabBarItemBinding(@NonNull View rootView, @NonNull AppTextView banner,
      @Nullable View helper, @NonNull AppTextView homeIcon, @NonNull AppButton homeTab,
      @NonNull AppTextView serversIcon, @NonNull AppButton serversTab,
      @NonNull AppTextView settingsIcon, @Nullable RelativeLayout settingsLayout,
      @NonNull AppButton settingsTab, @NonNull AppTextView streamingIcon,
      @Nullable RelativeLayout streamingLayout, @NonNull AppButton streamingTab,
      @NonNull LinearLayout tabBar) {
    this.rootView = rootView;
    this.banner = banner;
    this.helper = helper;
    this.homeIcon = homeIcon;
    this.homeTab = homeTab;
    this.serversIcon = serversIcon;
    this.serversTab = serversTab;
    this.settingsIcon = settingsIcon;
    this.settingsLayout = settingsLayout;
    this.settingsTab = settingsTab;
    this.streamingIcon = streamingIcon;
    this.streamingLayout = streamingLayout;
    this.streamingTab = streamingTab;
    this.tabBar = tabBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TabBarItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.banner;
      AppTextView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // id is updated here too, but it is replaced before the next check, so an absent helper
      // never ends up in the error message.
      View helper = ViewBindings.findChildViewById(rootView, id = R.id.helper);

      id = R.id.home_icon;
      AppTextView homeIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeIcon == null) {
        break missingId;
      }

      id = R.id.home_tab;
      AppButton homeTab = ViewBindings.findChildViewById(rootView, id);
      if (homeTab == null) {
        break missingId;
      }

      id = R.id.servers_icon;
      AppTextView serversIcon = ViewBindings.findChildViewById(rootView, id);
      if (serversIcon == null) {
        break missingId;
      }

      id = R.id.servers_tab;
      AppButton serversTab = ViewBindings.findChildViewById(rootView, id);
      if (serversTab == null) {
        break missingId;
      }

      id = R.id.settings_icon;
      AppTextView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      RelativeLayout settingsLayout = ViewBindings.findChildViewById(rootView, id = R.id.settings_layout);

      id = R.id.settings_tab;
      AppButton settingsTab = ViewBindings.findChildViewById(rootView, id);
      if (settingsTab == null) {
        break missingId;
      }

      id = R.id.streaming_icon;
      AppTextView streamingIcon = ViewBindings.findChildViewById(rootView, id);
      if (streamingIcon == null) {
        break missingId;
      }

      RelativeLayout streamingLayout = ViewBindings.findChildViewById(rootView, id = R.id.streaming_layout);

      id = R.id.streaming_tab;
      AppButton streamingTab = ViewBindings.findChildViewById(rootView, id);
      if (streamingTab == null) {
        break missingId;
      }

      id = R.id.tabBar;
      LinearLayout tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      // Reached only once every required view has been found; the optional ones are passed in as
      // found, possibly null.
      return new TabBarItemBinding(rootView, banner, helper, homeIcon, homeTab, serversIcon,
          serversTab, settingsIcon, settingsLayout, settingsTab, streamingIcon, streamingLayout,
          streamingTab, tabBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TabBarItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected up front because parent is both the inflate target and the binding root; without it
    // there is nothing to attach to or search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to a non-null parent, so bind searches
    // parent itself, where the tab views now live as children.
    inflater.inflate(R.layout.tab_bar_item, parent);
    return bind(parent);
  }
}
