/*
 * Binds the widget_simple layout, exposing two ImageViews and the root LinearLayout. inflate
 * builds the tree and calls bind, which looks up image_view and then logo_icon and throws a
 * NullPointerException naming the first missing id. widgetRoot is not searched for among the
 * children; it is taken from the root itself.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;

public final class WidgetSimpleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView logoIcon;

  /**
   * Holds the same object as rootView, so changes made through either field affect one view.
   */
  @NonNull
  public final LinearLayout widgetRoot;

  public WidgetSimpleBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull ImageView logoIcon, @NonNull LinearLayout widgetRoot) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.logoIcon = logoIcon;
    this.widgetRoot = widgetRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null because addView is called on it; the
   * inflater itself never attaches.
   */
  @NonNull
  public static WidgetSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSimpleBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.logo_icon;
      ImageView logoIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoIcon == null) {
        break missingId;
      }

      // The root is reused as widgetRoot rather than looked up. If the layout's top view is not a
      // LinearLayout, this cast fails with a ClassCastException before the one below is reached.
      LinearLayout widgetRoot = (LinearLayout) rootView;

      return new WidgetSimpleBinding((LinearLayout) rootView, imageView, logoIcon, widgetRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
