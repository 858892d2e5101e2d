/*
 * Binds the widget_simple_error layout, exposing a TextView, an ImageView and the root
 * LinearLayout twice, as rootView and as widgetRoot. inflate produces the view tree and calls
 * bind. bind finds action_text, then logo_icon, and either returns the binding or throws a
 * NullPointerException carrying the resource name of the first absent id.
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

public final class WidgetSimpleErrorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final ImageView logoIcon;

  /**
   * Same instance as rootView, set from the root in bind rather than found among its children.
   */
  @NonNull
  public final LinearLayout widgetRoot;

  public WidgetSimpleErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView actionText,
      @NonNull ImageView logoIcon, @NonNull LinearLayout widgetRoot) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.logoIcon = logoIcon;
    this.widgetRoot = widgetRoot;
  }

  /**
   * Returns the LinearLayout type rather than View, so callers can use layout-specific methods
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSimpleErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSimpleErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching happens below only when asked, and then parent must
    // not be null.
    View root = inflater.inflate(R.layout.widget_simple_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSimpleErrorBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // If logo_icon is missing, id already points at it when the break runs, so the message names
    // logo_icon, not action_text.
    missingId: {
      id = R.id.action_text;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.logo_icon;
      ImageView logoIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoIcon == null) {
        break missingId;
      }

      LinearLayout widgetRoot = (LinearLayout) rootView;

      return new WidgetSimpleErrorBinding((LinearLayout) rootView, actionText, logoIcon,
          widgetRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
