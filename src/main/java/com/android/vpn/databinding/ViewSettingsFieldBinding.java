/*
 * Gives typed access to the view_settings_field layout: two title and description texts, a banner
 * text, an ImageView and a ViewStub, all under a LinearLayout root. inflate produces the view
 * tree, can add it to a parent, and calls bind. bind resolves the five children by id, one after
 * another, and returns a holder only when every lookup succeeds. The first id that is not found
 * becomes the subject of a NullPointerException.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppTextView;

public final class ViewSettingsFieldBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTextView banner;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AppTextView settingsFieldDescription;

  @NonNull
  public final AppTextView settingsFieldTitle;

  /**
   * This holds the ViewStub itself. Once the stub is inflated, Android replaces it in the
   * hierarchy with the inflated view, so after that this field no longer refers to a view on
   * screen.
   */
  @NonNull
  public final ViewStub settingsFieldViewStub;

  /**
   * The arguments are stored without checks; bind is what ensures that none of them is null.
   */
  public ViewSettingsFieldBinding(@NonNull LinearLayout rootView, @NonNull AppTextView banner,
      @NonNull ImageView icon, @NonNull AppTextView settingsFieldDescription,
      @NonNull AppTextView settingsFieldTitle, @NonNull ViewStub settingsFieldViewStub) {
    this.rootView = rootView;
    this.banner = banner;
    this.icon = icon;
    this.settingsFieldDescription = settingsFieldDescription;
    this.settingsFieldTitle = settingsFieldTitle;
    this.settingsFieldViewStub = settingsFieldViewStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that the root comes back and not the parent, while the parent still
    // supplies layout params. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_settings_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsFieldBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run as banner, icon, description, title, stub, and a break leaves id on the
    // failing one. For example, if icon and the stub are both missing, the message names icon,
    // because the search stops there.
    missingId: {
      id = R.id.banner;
      AppTextView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.settings_field_description;
      AppTextView settingsFieldDescription = ViewBindings.findChildViewById(rootView, id);
      if (settingsFieldDescription == null) {
        break missingId;
      }

      id = R.id.settings_field_title;
      AppTextView settingsFieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsFieldTitle == null) {
        break missingId;
      }

      id = R.id.settings_field_view_stub;
      // A ViewStub that has already been inflated is no longer in the hierarchy, so binding a tree
      // after that happens fails at this lookup.
      ViewStub settingsFieldViewStub = ViewBindings.findChildViewById(rootView, id);
      if (settingsFieldViewStub == null) {
        break missingId;
      }

      // Throws ClassCastException when the layout root is not a LinearLayout.
      return new ViewSettingsFieldBinding((LinearLayout) rootView, banner, icon,
          settingsFieldDescription, settingsFieldTitle, settingsFieldViewStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
