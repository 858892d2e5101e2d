/*
 * Gives typed access to the view_multi_desc_settings_field layout: a title text, an account text
 * and a LinearLayout container, all under a LinearLayout root. inflate creates the tree and, if
 * asked, adds it to a parent, then calls bind. bind looks up the three children in a fixed order
 * and returns a holder only when all of them exist. Otherwise it throws a NullPointerException
 * that names the resource of the first missing id.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppTextView;

public final class ViewMultiDescSettingsFieldBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTextView account;

  @NonNull
  public final LinearLayout settingDescriptionContainer;

  @NonNull
  public final AppTextView settingTitle;

  /**
   * The order of the arguments matches the order of the lookups in bind, but the constructor
   * itself does no checks and accepts whatever views it is given.
   */
  public ViewMultiDescSettingsFieldBinding(@NonNull LinearLayout rootView,
      @NonNull AppTextView account, @NonNull LinearLayout settingDescriptionContainer,
      @NonNull AppTextView settingTitle) {
    this.rootView = rootView;
    this.account = account;
    this.settingDescriptionContainer = settingDescriptionContainer;
    this.settingTitle = settingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMultiDescSettingsFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMultiDescSettingsFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so that the returned view is the layout root; when
    // attachToParent is true, the root is added to parent afterward, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.view_multi_desc_settings_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMultiDescSettingsFieldBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is account, then the description container, then the title. If both account
    // and title are missing, only account is reported, because the first failing lookup breaks out
    // with id still set to it.
    missingId: {
      id = R.id.account;
      AppTextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.setting_description_container;
      LinearLayout settingDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingDescriptionContainer == null) {
        break missingId;
      }

      id = R.id.setting_title;
      AppTextView settingTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ViewMultiDescSettingsFieldBinding((LinearLayout) rootView, account,
          settingDescriptionContainer, settingTitle);
    }
    // getResourceName gives the full name in package:type/entry form, so the message names the
    // layout id and not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
