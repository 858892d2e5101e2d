/*
 * Holds references to the children of the expanded connection-state indicator layout: a collapsing
 * button, a connected-duration timer, a dropdown section, and address, duration and protocol rows.
 * inflate loads R.layout.view_indicator_connection_state_updated and delegates to bind. bind
 * resolves each required id in turn, stops at the first one missing, and otherwise passes all
 * references to the constructor. The root must be a RelativeLayout and is exposed both as rootView
 * and as layout.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppTextView;
import com.android.vpn.views.TimerTextView;

public final class ViewIndicatorConnectionStateUpdatedBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. It is the same object as layout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton collapsingButton;

  /**
   * Duration text typed as TimerTextView, unlike the AppTextView labels around it.
   */
  @NonNull
  public final TimerTextView connectedDurationText;

  @NonNull
  public final LinearLayout dropdownLayout;

  @NonNull
  public final AppTextView durationLabel;

  @NonNull
  public final LinearLayout durationLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppTextView ipAddressLabel;

  @NonNull
  public final AppTextView ipAddressText;

  @NonNull
  public final AppTextView ipv6AddressLabel;

  @NonNull
  public final AppTextView ipv6AddressText;

  @NonNull
  public final LinearLayout ipv6Layout;

  /**
   * Filled by casting the root rather than by a lookup, so it is always the same view as rootView.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final AppTextView protocolLabel;

  @NonNull
  public final AppTextView protocolText;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Only assigns the fields. bind is responsible for making sure that none of the arguments is
   * null.
   */
  public ViewIndicatorConnectionStateUpdatedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton collapsingButton, @NonNull TimerTextView connectedDurationText,
      @NonNull LinearLayout dropdownLayout, @NonNull AppTextView durationLabel,
      @NonNull LinearLayout durationLayout, @NonNull ImageView imageView,
      @NonNull AppTextView ipAddressLabel, @NonNull AppTextView ipAddressText,
      @NonNull AppTextView ipv6AddressLabel, @NonNull AppTextView ipv6AddressText,
      @NonNull LinearLayout ipv6Layout, @NonNull RelativeLayout layout,
      @NonNull AppTextView protocolLabel, @NonNull AppTextView protocolText,
      @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.collapsingButton = collapsingButton;
    this.connectedDurationText = connectedDurationText;
    this.dropdownLayout = dropdownLayout;
    this.durationLabel = durationLabel;
    this.durationLayout = durationLayout;
    this.imageView = imageView;
    this.ipAddressLabel = ipAddressLabel;
    this.ipAddressText = ipAddressText;
    this.ipv6AddressLabel = ipv6AddressLabel;
    this.ipv6AddressText = ipv6AddressText;
    this.ipv6Layout = ipv6Layout;
    this.layout = layout;
    this.protocolLabel = protocolLabel;
    this.protocolText = protocolText;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIndicatorConnectionStateUpdatedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIndicatorConnectionStateUpdatedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout's own root is returned. When a parent is given, it
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.view_indicator_connection_state_updated, parent, false);
    // When attachToParent is true, a non-null parent is required, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIndicatorConnectionStateUpdatedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id before it searches, so a break leaves id holding the first id that was
    // not found. For example, if collapsingButton and connected_duration_text resolve but
    // dropdown_layout does not, the error reports dropdown_layout.
    missingId: {
      id = R.id.collapsingButton;
      // A null result means no view below rootView carries this id. That ends the block.
      ImageButton collapsingButton = ViewBindings.findChildViewById(rootView, id);
      if (collapsingButton == null) {
        break missingId;
      }

      id = R.id.connected_duration_text;
      TimerTextView connectedDurationText = ViewBindings.findChildViewById(rootView, id);
      if (connectedDurationText == null) {
        break missingId;
      }

      id = R.id.dropdown_layout;
      LinearLayout dropdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropdownLayout == null) {
        break missingId;
      }

      id = R.id.duration_label;
      AppTextView durationLabel = ViewBindings.findChildViewById(rootView, id);
      if (durationLabel == null) {
        break missingId;
      }

      id = R.id.duration_layout;
      LinearLayout durationLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ip_address_label;
      AppTextView ipAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (ipAddressLabel == null) {
        break missingId;
      }

      id = R.id.ip_address_text;
      AppTextView ipAddressText = ViewBindings.findChildViewById(rootView, id);
      if (ipAddressText == null) {
        break missingId;
      }

      id = R.id.ipv6_address_label;
      AppTextView ipv6AddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (ipv6AddressLabel == null) {
        break missingId;
      }

      id = R.id.ipv6_address_text;
      AppTextView ipv6AddressText = ViewBindings.findChildViewById(rootView, id);
      if (ipv6AddressText == null) {
        break missingId;
      }

      id = R.id.ipv6_layout;
      LinearLayout ipv6Layout = ViewBindings.findChildViewById(rootView, id);
      if (ipv6Layout == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after the earlier ids
      // have already been checked.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.protocol_label;
      AppTextView protocolLabel = ViewBindings.findChildViewById(rootView, id);
      if (protocolLabel == null) {
        break missingId;
      }

      id = R.id.protocol_text;
      AppTextView protocolText = ViewBindings.findChildViewById(rootView, id);
      if (protocolText == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Runs only after all lookups have succeeded, so every argument is non-null.
      return new ViewIndicatorConnectionStateUpdatedBinding((RelativeLayout) rootView,
          collapsingButton, connectedDurationText, dropdownLayout, durationLabel, durationLayout,
          imageView, ipAddressLabel, ipAddressText, ipv6AddressLabel, ipv6AddressText, ipv6Layout,
          layout, protocolLabel, protocolText, topLayout);
    }
    // The message uses the full resource name of the missing id, not its numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
