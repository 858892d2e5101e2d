/*
 * Binds the widget_settings_error layout, which uses the same action_text and app_logo_layout ids
 * as widget_settings but exposes only those two children besides the root LinearLayout. inflate
 * turns the layout into a view tree and passes it to bind. bind finds action_text, then
 * app_logo_layout, and throws a NullPointerException naming the first one that is absent.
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

public final class WidgetSettingsErrorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final ImageView appLogoLayout;

  public WidgetSettingsErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView actionText,
      @NonNull ImageView appLogoLayout) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.appLogoLayout = appLogoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSettingsErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because addView is called on it. Otherwise
   * parent only shapes the root's layout parameters.
   */
  @NonNull
  public static WidgetSettingsErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_settings_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSettingsErrorBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The lookup order matters only for the error message: if both views are missing, only
    // action_text is reported.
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

      // A root that is not a LinearLayout fails this cast even when both children were found.
      return new WidgetSettingsErrorBinding((LinearLayout) rootView, actionText, appLogoLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
