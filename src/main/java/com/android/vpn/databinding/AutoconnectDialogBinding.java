/*
 * Gives typed access to the views of the autoconnect_dialog layout: a header, a message, a details
 * area with SSID and security label/value pairs, a remember checkbox and two action buttons.
 * Inflation and binding are separate steps that meet in bind. bind resolves each child by id in a
 * fixed order and either returns a fully populated holder or throws.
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

/**
 * Every field is final and non-null once the holder is built through bind; the holder keeps no
 * other state.
 */
public final class AutoconnectDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final AppTextView header;

  @NonNull
  public final AppButton ignoreButton;

  @NonNull
  public final AppTextView message;

  @NonNull
  public final AppButton protectButton;

  @NonNull
  public final AppCheckBox rememberCheckbox;

  @NonNull
  public final AppTextView securityLabel;

  @NonNull
  public final AppTextView securityValue;

  @NonNull
  public final AppTextView ssidLabel;

  @NonNull
  public final AppTextView ssidValue;

  /**
   * Assigns each argument directly and does no lookups, so a caller using the constructor must
   * pass real views itself.
   */
  public AutoconnectDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout detailsLayout, @NonNull AppTextView header,
      @NonNull AppButton ignoreButton, @NonNull AppTextView message,
      @NonNull AppButton protectButton, @NonNull AppCheckBox rememberCheckbox,
      @NonNull AppTextView securityLabel, @NonNull AppTextView securityValue,
      @NonNull AppTextView ssidLabel, @NonNull AppTextView ssidValue) {
    this.rootView = rootView;
    this.detailsLayout = detailsLayout;
    this.header = header;
    this.ignoreButton = ignoreButton;
    this.message = message;
    this.protectButton = protectButton;
    this.rememberCheckbox = rememberCheckbox;
    this.securityLabel = securityLabel;
    this.securityValue = securityValue;
    this.ssidLabel = ssidLabel;
    this.ssidValue = ssidValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoconnectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and does not attach, so the root comes back detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoconnectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches directly, which keeps root equal to the layout's own top view;
    // attaching happens afterwards through addView. A true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.autoconnect_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoconnectDialogBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup breaks out with id still set to that view's id. Example: if message
    // is missing, details_layout, header and ignore_button are found, id is R.id.message when the
    // break happens, and the exception names message, not any later view.
    missingId: {
      id = R.id.details_layout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.header;
      AppTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ignore_button;
      AppButton ignoreButton = ViewBindings.findChildViewById(rootView, id);
      if (ignoreButton == null) {
        break missingId;
      }

      id = R.id.message;
      AppTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.protect_button;
      AppButton protectButton = ViewBindings.findChildViewById(rootView, id);
      if (protectButton == null) {
        break missingId;
      }

      id = R.id.remember_checkbox;
      AppCheckBox rememberCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (rememberCheckbox == null) {
        break missingId;
      }

      id = R.id.security_label;
      AppTextView securityLabel = ViewBindings.findChildViewById(rootView, id);
      if (securityLabel == null) {
        break missingId;
      }

      id = R.id.security_value;
      AppTextView securityValue = ViewBindings.findChildViewById(rootView, id);
      if (securityValue == null) {
        break missingId;
      }

      id = R.id.ssid_label;
      AppTextView ssidLabel = ViewBindings.findChildViewById(rootView, id);
      if (ssidLabel == null) {
        break missingId;
      }

      id = R.id.ssid_value;
      AppTextView ssidValue = ViewBindings.findChildViewById(rootView, id);
      if (ssidValue == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; otherwise the cast throws ClassCastException.
      return new AutoconnectDialogBinding((LinearLayout) rootView, detailsLayout, header,
          ignoreButton, message, protectButton, rememberCheckbox, securityLabel, securityValue,
          ssidLabel, ssidValue);
    }
    // Runs only after a break; the resource name ties the failure to the exact id in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
