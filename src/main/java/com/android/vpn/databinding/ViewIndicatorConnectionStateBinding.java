/*
 * Holds direct references to each child view of the connection-state indicator layout, so callers
 * can update them without repeated lookups. A binding comes from inflate, which inflates
 * R.layout.view_indicator_connection_state and passes the result to bind, or from calling bind on
 * a view that is already inflated. bind looks up each required child by id in a fixed order and
 * fails at the first one that is absent. On success it hands every reference to the constructor,
 * which only stores them. The root must be a LinearLayout, and that same object is exposed as both
 * rootView and layout.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppTextView;
import com.android.vpn.views.TimerTextView;

public final class ViewIndicatorConnectionStateBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. It is the same object as layout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTextView arrow;

  @NonNull
  public final AppTextView detailsButton;

  @NonNull
  public final AppTextView durationLabel;

  @NonNull
  public final LinearLayout durationLayout;

  /**
   * The only child typed as TimerTextView. Every other text child in this binding is an
   * AppTextView.
   */
  @NonNull
  public final TimerTextView durationText;

  @NonNull
  public final AppTextView ipAddressLabel;

  @NonNull
  public final AppTextView ipAddressText;

  @NonNull
  public final LinearLayout ipLayout;

  @NonNull
  public final AppTextView ipv6AddressLabel;

  @NonNull
  public final AppTextView ipv6AddressText;

  @NonNull
  public final LinearLayout ipv6Layout;

  /**
   * Not looked up by id: bind fills it by casting the root itself, so it always refers to the same
   * view as rootView.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final AppTextView locationLabel;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final AppTextView locationText;

  @NonNull
  public final AppTextView multihopLabel;

  @NonNull
  public final LinearLayout multihopLayout;

  @NonNull
  public final AppTextView multihopText;

  @NonNull
  public final AppTextView remainingLabel;

  @NonNull
  public final LinearLayout remainingLayout;

  @NonNull
  public final AppTextView remainingText;

  @NonNull
  public final FrameLayout stateIndicator;

  @NonNull
  public final AppTextView stateTitle;

  /**
   * Stores the references exactly as given and checks none of them. The non-null guarantee comes
   * from bind, which refuses to build a binding when a lookup returns null.
   */
  public ViewIndicatorConnectionStateBinding(@NonNull LinearLayout rootView,
      @NonNull AppTextView arrow, @NonNull AppTextView detailsButton, @NonNull AppTextView durationLabel,
      @NonNull LinearLayout durationLayout, @NonNull TimerTextView durationText,
      @NonNull AppTextView ipAddressLabel, @NonNull AppTextView ipAddressText,
      @NonNull LinearLayout ipLayout, @NonNull AppTextView ipv6AddressLabel,
      @NonNull AppTextView ipv6AddressText, @NonNull LinearLayout ipv6Layout,
      @NonNull LinearLayout layout, @NonNull AppTextView locationLabel,
      @NonNull LinearLayout locationLayout, @NonNull AppTextView locationText,
      @NonNull AppTextView multihopLabel, @NonNull LinearLayout multihopLayout,
      @NonNull AppTextView multihopText, @NonNull AppTextView remainingLabel,
      @NonNull LinearLayout remainingLayout, @NonNull AppTextView remainingText,
      @NonNull FrameLayout stateIndicator, @NonNull AppTextView stateTitle) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.detailsButton = detailsButton;
    this.durationLabel = durationLabel;
    this.durationLayout = durationLayout;
    this.durationText = durationText;
    this.ipAddressLabel = ipAddressLabel;
    this.ipAddressText = ipAddressText;
    this.ipLayout = ipLayout;
    this.ipv6AddressLabel = ipv6AddressLabel;
    this.ipv6AddressText = ipv6AddressText;
    this.ipv6Layout = ipv6Layout;
    this.layout = layout;
    this.locationLabel = locationLabel;
    this.locationLayout = locationLayout;
    this.locationText = locationText;
    this.multihopLabel = multihopLabel;
    this.multihopLayout = multihopLayout;
    this.multihopText = multihopText;
    this.remainingLabel = remainingLabel;
    this.remainingLayout = remainingLayout;
    this.remainingText = remainingText;
    this.stateIndicator = stateIndicator;
    this.stateTitle = stateTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so the inflater has no container to derive the root's
   * layout params from.
   */
  @NonNull
  public static ViewIndicatorConnectionStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIndicatorConnectionStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than the
    // parent. The parent is still passed so that layout params for the root can be generated from
    // it.
    View root = inflater.inflate(R.layout.view_indicator_connection_state, parent, false);
    // Attaching is done by hand after inflation. When attachToParent is true, parent must be
    // non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Resolving the children straight after inflation means a layout that lacks any required id
    // fails here, not at a later use.
    return bind(root);
  }

  @NonNull
  public static ViewIndicatorConnectionStateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each failed lookup jumps to the shared error path after the block. Because id always holds
    // the last id tried, after a break it names the missing view. For example, if arrow and
    // details_button are found but duration_label is not, the block is left with id equal to
    // R.id.duration_label.
    missingId: {
      id = R.id.arrow;
      // findChildViewById returns null when no view below rootView has the given id, and the null
      // check turns that into a break.
      AppTextView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.details_button;
      AppTextView detailsButton = ViewBindings.findChildViewById(rootView, id);
      if (detailsButton == null) {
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

      id = R.id.duration_text;
      TimerTextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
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

      id = R.id.ip_layout;
      LinearLayout ipLayout = ViewBindings.findChildViewById(rootView, id);
      if (ipLayout == null) {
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

      // The root is cast, not searched for, so a root that is not a LinearLayout throws
      // ClassCastException here. The lookups before this point have already been checked by then.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.location_label;
      AppTextView locationLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationLabel == null) {
        break missingId;
      }

      id = R.id.location_layout;
      LinearLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.location_text;
      AppTextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.multihop_label;
      AppTextView multihopLabel = ViewBindings.findChildViewById(rootView, id);
      if (multihopLabel == null) {
        break missingId;
      }

      id = R.id.multihop_layout;
      LinearLayout multihopLayout = ViewBindings.findChildViewById(rootView, id);
      if (multihopLayout == null) {
        break missingId;
      }

      id = R.id.multihop_text;
      AppTextView multihopText = ViewBindings.findChildViewById(rootView, id);
      if (multihopText == null) {
        break missingId;
      }

      id = R.id.remaining_label;
      AppTextView remainingLabel = ViewBindings.findChildViewById(rootView, id);
      if (remainingLabel == null) {
        break missingId;
      }

      id = R.id.remaining_layout;
      LinearLayout remainingLayout = ViewBindings.findChildViewById(rootView, id);
      if (remainingLayout == null) {
        break missingId;
      }

      id = R.id.remaining_text;
      AppTextView remainingText = ViewBindings.findChildViewById(rootView, id);
      if (remainingText == null) {
        break missingId;
      }

      id = R.id.state_indicator;
      FrameLayout stateIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stateIndicator == null) {
        break missingId;
      }

      id = R.id.state_title;
      AppTextView stateTitle = ViewBindings.findChildViewById(rootView, id);
      if (stateTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast once more to fill the rootView
      // parameter.
      return new ViewIndicatorConnectionStateBinding((LinearLayout) rootView, arrow, detailsButton,
          durationLabel, durationLayout, durationText, ipAddressLabel, ipAddressText, ipLayout,
          ipv6AddressLabel, ipv6AddressText, ipv6Layout, layout, locationLabel, locationLayout,
          locationText, multihopLabel, multihopLayout, multihopText, remainingLabel,
          remainingLayout, remainingText, stateIndicator, stateTitle);
    }
    // getResourceName converts the numeric id into its full resource name for the message. The
    // error is raised as a NullPointerException even though its cause is a view missing from the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
