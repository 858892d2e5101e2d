/*
 * Binds the selected_network_item layout, whose root is a SelectedNetworkItemList, and exposes its
 * seven child views as final fields. The inflate overloads inflate the layout and pass the root to
 * bind. bind looks up every child by id and constructs the object only when all are found;
 * otherwise it throws and names the first absent id.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.adapters.items.SelectedNetworkItemList;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppTextView;

public final class SelectedNetworkItemBinding implements ViewBinding {
  /**
   * The layout root itself, typed as SelectedNetworkItemList. bind casts to that class, so the
   * layout's top element must be one.
   */
  @NonNull
  public final SelectedNetworkItemList rootView;

  @NonNull
  public final AppTextView actionLabel;

  @NonNull
  public final AppTextView actionValue;

  @NonNull
  public final AppButton deleteButton;

  @NonNull
  public final AppTextView securityLabel;

  @NonNull
  public final AppTextView securityValue;

  @NonNull
  public final AppTextView ssidLabel;

  @NonNull
  public final AppTextView ssidValue;

  /**
   * Makes no checks, so only bind guarantees that the fields are non-null.
   */
  public SelectedNetworkItemBinding(@NonNull SelectedNetworkItemList rootView,
      @NonNull AppTextView actionLabel,
      @NonNull AppTextView actionValue, @NonNull AppButton deleteButton,
      @NonNull AppTextView securityLabel, @NonNull AppTextView securityValue,
      @NonNull AppTextView ssidLabel, @NonNull AppTextView ssidValue) {
    this.rootView = rootView;
    this.actionLabel = actionLabel;
    this.actionValue = actionValue;
    this.deleteButton = deleteButton;
    this.securityLabel = securityLabel;
    this.securityValue = securityValue;
    this.ssidLabel = ssidLabel;
    this.ssidValue = ssidValue;
  }

  @Override
  @NonNull
  public SelectedNetworkItemList getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedNetworkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectedNetworkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here, and attaching is done by hand below. An
    // attachToParent of true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.selected_network_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedNetworkItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order and each sets id first. If ssid_label is absent, the first five
      // lookups succeed and the exception names ssid_label.
      id = R.id.action_label;
      AppTextView actionLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionLabel == null) {
        break missingId;
      }

      id = R.id.action_value;
      AppTextView actionValue = ViewBindings.findChildViewById(rootView, id);
      if (actionValue == null) {
        break missingId;
      }

      id = R.id.delete_button;
      AppButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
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

      // The cast happens after all seven lookups, so a wrong root type yields ClassCastException
      // only once every child id has been found.
      return new SelectedNetworkItemBinding((SelectedNetworkItemList) rootView,
          actionLabel, actionValue, deleteButton, securityLabel, securityValue, ssidLabel,
          ssidValue);
    }
    // Converts the failing id to its resource name for the message; the thrown type is
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
