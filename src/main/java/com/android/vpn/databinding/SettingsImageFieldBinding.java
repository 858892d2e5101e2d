/*
 * Wraps the settings_image_field layout, whose root is itself the one ImageView exposed. bind
 * therefore does no child lookups and stores that view in both fields.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.vpn.R;

public final class SettingsImageFieldBinding implements ViewBinding {
  @NonNull
  public final ImageView root;

  @NonNull
  public final ImageView settingsFieldImage;

  public SettingsImageFieldBinding(@NonNull ImageView root,
      @NonNull ImageView settingsFieldImage) {
    this.root = root;
    this.settingsFieldImage = settingsFieldImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return root;
  }

  @NonNull
  public static SettingsImageFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsImageFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; addView below attaches only when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.settings_image_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsImageFieldBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the cast and be stored in both fields, because there is
    // no lookup that could fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root view is not an ImageView.
    ImageView settingsFieldImage = (ImageView) rootView;

    return new SettingsImageFieldBinding(settingsFieldImage, settingsFieldImage);
  }
}
