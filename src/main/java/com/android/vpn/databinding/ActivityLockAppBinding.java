/*
 * Binds the app-lock settings layout: three CheckboxField rows, two plain divider Views, an arrow
 * image and a PIN setup row with its label. inflate creates the tree from
 * R.layout.activity_lock_app, and bind resolves eight children in a fixed order. bind then builds
 * the holder, or throws NullPointerException naming the first ID not found. The root is stored
 * twice: once as rootLayout, which getRoot returns, and once as rootView, which holds the same
 * object.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppTextView;
import com.android.vpn.views.CheckboxField;

public final class ActivityLockAppBinding implements ViewBinding {
  /**
   * The view bind received, cast to RelativeLayout; getRoot returns this field.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final CheckboxField bionicAuth;

  /**
   * Typed as plain View, so only View methods such as setVisibility are available without a cast.
   */
  @NonNull
  public final View bionicDivider;

  @NonNull
  public final CheckboxField enableAutoLock;

  @NonNull
  public final View enableDivider;

  @NonNull
  public final CheckboxField lockOnBackground;

  @NonNull
  public final AppTextView pinSetupLabel;

  @NonNull
  public final LinearLayout pinSetupLayout;

  /**
   * Not looked up by ID: bind fills it with the same root object as rootLayout, so both fields
   * refer to one view.
   */
  @NonNull
  public final RelativeLayout rootView;

  public ActivityLockAppBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView arrow,
      @NonNull CheckboxField bionicAuth, @NonNull View bionicDivider,
      @NonNull CheckboxField enableAutoLock, @NonNull View enableDivider,
      @NonNull CheckboxField lockOnBackground, @NonNull AppTextView pinSetupLabel,
      @NonNull LinearLayout pinSetupLayout, @NonNull RelativeLayout rootView) {
    this.rootLayout = rootLayout;
    this.arrow = arrow;
    this.bionicAuth = bionicAuth;
    this.bionicDivider = bionicDivider;
    this.enableAutoLock = enableAutoLock;
    this.enableDivider = enableDivider;
    this.lockOnBackground = lockOnBackground;
    this.pinSetupLabel = pinSetupLabel;
    this.pinSetupLayout = pinSetupLayout;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityLockAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind always receives the layout's root; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_lock_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockAppBinding bind(@NonNull View rootView) {
    // The IDs mix styles (bionic_auth, enableAutoLock, lock_on_background), and each lookup must
    // use the exact name from the layout. An ID that exists elsewhere in the app but not in this
    // layout shows up only at runtime, as the exception below.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.bionic_auth;
      CheckboxField bionicAuth = ViewBindings.findChildViewById(rootView, id);
      if (bionicAuth == null) {
        break missingId;
      }

      id = R.id.bionic_divider;
      View bionicDivider = ViewBindings.findChildViewById(rootView, id);
      if (bionicDivider == null) {
        break missingId;
      }

      id = R.id.enableAutoLock;
      CheckboxField enableAutoLock = ViewBindings.findChildViewById(rootView, id);
      if (enableAutoLock == null) {
        break missingId;
      }

      id = R.id.enable_divider;
      View enableDivider = ViewBindings.findChildViewById(rootView, id);
      if (enableDivider == null) {
        break missingId;
      }

      id = R.id.lock_on_background;
      CheckboxField lockOnBackground = ViewBindings.findChildViewById(rootView, id);
      if (lockOnBackground == null) {
        break missingId;
      }

      id = R.id.pin_setup_label;
      AppTextView pinSetupLabel = ViewBindings.findChildViewById(rootView, id);
      if (pinSetupLabel == null) {
        break missingId;
      }

      id = R.id.pin_setup_layout;
      LinearLayout pinSetupLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinSetupLayout == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field; both casts fail together with
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rootView1 = (RelativeLayout) rootView;

      return new ActivityLockAppBinding((RelativeLayout) rootView, arrow, bionicAuth, bionicDivider,
          enableAutoLock, enableDivider, lockOnBackground, pinSetupLabel, pinSetupLayout, rootView1);
    }
    // The PIN row lookups come after the checkboxes. So a layout missing only pin_setup_label
    // reports a name ending in id/pin_setup_label, while one also missing bionic_auth reports
    // bionic_auth instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
