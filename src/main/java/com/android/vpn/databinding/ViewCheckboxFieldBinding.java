/*
 * Binds a layout rooted in a LinearLayout that holds a title, a checkbox, a maintenance text view
 * and an upgrade button. inflate builds it detached, optionally adds it to a parent, and binds the
 * new root; bind can also be called on a hierarchy inflated elsewhere. The four views are looked
 * up in a fixed order, and the first one that is absent aborts binding with its resource name, so
 * a returned binding has all four fields set.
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
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppCheckBox;
import com.android.vpn.views.AppTextView;

public final class ViewCheckboxFieldBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTextView maintenanceView;

  @NonNull
  public final AppCheckBox settingsFieldCheckbox;

  @NonNull
  public final AppTextView settingsFieldTitle;

  @NonNull
  public final AppButton upgradeButton;

  /**
   * Assigns the views as given; a caller that uses this directly instead of bind takes on the
   * non-null guarantee itself.
   */
  public ViewCheckboxFieldBinding(@NonNull LinearLayout rootView,
      @NonNull AppTextView maintenanceView, @NonNull AppCheckBox settingsFieldCheckbox,
      @NonNull AppTextView settingsFieldTitle, @NonNull AppButton upgradeButton) {
    this.rootView = rootView;
    this.maintenanceView = maintenanceView;
    this.settingsFieldCheckbox = settingsFieldCheckbox;
    this.settingsFieldTitle = settingsFieldTitle;
    this.upgradeButton = upgradeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckboxFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCheckboxFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attach false and uses parent only for layout parameters; attaching is left
    // to addView, so it happens only on request.
    View root = inflater.inflate(R.layout.view_checkbox_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCheckboxFieldBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.maintenanceView;
      AppTextView maintenanceView = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceView == null) {
        break missingId;
      }

      id = R.id.settings_field_checkbox;
      AppCheckBox settingsFieldCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (settingsFieldCheckbox == null) {
        break missingId;
      }

      id = R.id.settings_field_title;
      AppTextView settingsFieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsFieldTitle == null) {
        break missingId;
      }

      // The upgradeButton id is also used by the upgrade header layout; the lookup searches only
      // within this rootView, so the two do not collide.
      id = R.id.upgradeButton;
      AppButton upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      return new ViewCheckboxFieldBinding((LinearLayout) rootView, maintenanceView,
          settingsFieldCheckbox, settingsFieldTitle, upgradeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
