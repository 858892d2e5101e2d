/*
 * Binds the widget_settings layout: inflate builds the view tree, and bind resolves six named
 * children (two TextViews, two ImageViews and two LinearLayouts) against the root LinearLayout.
 * The binding holds only final references, so it reflects the tree it was bound to and does not
 * follow later view replacements. Lookups run in field order and stop at the first absent id.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;

public final class WidgetSettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final ImageView appLogoLayout;

  @NonNull
  public final LinearLayout connectionLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout settingsLayout;

  @NonNull
  public final TextView settingsText;

  /**
   * Public so a binding can be assembled from existing views; nothing here checks that the
   * arguments belong to the same tree.
   */
  public WidgetSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView actionText,
      @NonNull ImageView appLogoLayout, @NonNull LinearLayout connectionLayout,
      @NonNull ImageView imageView, @NonNull LinearLayout settingsLayout,
      @NonNull TextView settingsText) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.appLogoLayout = appLogoLayout;
    this.connectionLayout = connectionLayout;
    this.imageView = imageView;
    this.settingsLayout = settingsLayout;
    this.settingsText = settingsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, since addView is called on it
   * directly.
   */
  @NonNull
  public static WidgetSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the inflater returns the layout's own top view rather than the
    // parent. bind needs this because it searches from the view it is given.
    View root = inflater.inflate(R.layout.widget_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSettingsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A missing view breaks out of this block to the error path below, so reaching the return
    // means all six views were found.
    missingId: {
      id = R.id.action_text;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.app_logo_layout;
      ImageView appLogoLayout = ViewBindings.findChildViewById(rootView, id);
      if (appLogoLayout == null) {
        break missingId;
      }

      id = R.id.connection_layout;
      LinearLayout connectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectionLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.settings_layout;
      LinearLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = R.id.settings_text;
      TextView settingsText = ViewBindings.findChildViewById(rootView, id);
      if (settingsText == null) {
        break missingId;
      }

      return new WidgetSettingsBinding((LinearLayout) rootView, actionText, appLogoLayout,
          connectionLayout, imageView, settingsLayout, settingsText);
    }
    // The message carries the resource name of the failing id. For example, a layout without
    // settings_text throws here only after the first five lookups have succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
