/*
 * Gives typed access to the views of the R.layout.activity_main hierarchy. Either inflate overload
 * builds the hierarchy and passes it to bind. bind looks up fifteen required child views by id and
 * hands them, with the root, to the constructor; it can also be called on a hierarchy that already
 * exists. The fields are final and set once, so a binding stays tied to the one hierarchy it was
 * built from. If any id is missing, binding fails with a NullPointerException that names that id.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppTextView;
import com.android.vpn.views.HTMLTextView;
import com.android.vpn.views.IconConnectionStateView;
import com.android.vpn.views.IndicatorConnectionStateViewUpdated;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot without knowing which
 * layout it holds.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; getRoot returns it, and when attachToParent
   * is false the caller must place it on screen.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout connectButtonLayout;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final IconConnectionStateView iconConnectionStateView;

  @NonNull
  public final IndicatorConnectionStateViewUpdated indicatorConnectionStateUpdatedView;

  @NonNull
  public final LinearLayout indicatorHolder2;

  @NonNull
  public final AppTextView location;

  @NonNull
  public final TextView locationButton;

  @NonNull
  public final RelativeLayout locationView;

  @NonNull
  public final AppTextView marker;

  @NonNull
  public final ImageButton reportBug;

  @NonNull
  public final ImageButton socialCenter;

  @NonNull
  public final AppButton toggleProtectionButton;

  @NonNull
  public final AppButton upgradeButton;

  @NonNull
  public final HTMLTextView yellowMessage;

  @NonNull
  public final LinearLayout yellowNotification;

  public ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout connectButtonLayout, @NonNull RelativeLayout content,
      @NonNull IconConnectionStateView iconConnectionStateView,
      @NonNull IndicatorConnectionStateViewUpdated indicatorConnectionStateUpdatedView,
      @NonNull LinearLayout indicatorHolder2, @NonNull AppTextView location,
      @NonNull TextView locationButton, @NonNull RelativeLayout locationView,
      @NonNull AppTextView marker, @NonNull ImageButton reportBug,
      @NonNull ImageButton socialCenter, @NonNull AppButton toggleProtectionButton,
      @NonNull AppButton upgradeButton, @NonNull HTMLTextView yellowMessage,
      @NonNull LinearLayout yellowNotification) {
    this.rootView = rootView;
    this.connectButtonLayout = connectButtonLayout;
    this.content = content;
    this.iconConnectionStateView = iconConnectionStateView;
    this.indicatorConnectionStateUpdatedView = indicatorConnectionStateUpdatedView;
    this.indicatorHolder2 = indicatorHolder2;
    this.location = location;
    this.locationButton = locationButton;
    this.locationView = locationView;
    this.marker = marker;
    this.reportBug = reportBug;
    this.socialCenter = socialCenter;
    this.toggleProtectionButton = toggleProtectionButton;
    this.upgradeButton = upgradeButton;
    this.yellowMessage = yellowMessage;
    this.yellowNotification = yellowNotification;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: a non-null parent still supplies layout params for the
    // root, while attaching is left to the flag below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so after a break id names the first missing view. For
    // example, if content and marker are both absent, the lookups stop at R.id.content and only
    // that id is reported.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return and reaching the
    // exception below, so no partly filled binding is ever built.
    missingId: {
      id = R.id.connect_button_layout;
      LinearLayout connectButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectButtonLayout == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon_connection_state_view;
      IconConnectionStateView iconConnectionStateView = ViewBindings.findChildViewById(rootView, id);
      if (iconConnectionStateView == null) {
        break missingId;
      }

      id = R.id.indicator_connection_state_updated_view;
      IndicatorConnectionStateViewUpdated indicatorConnectionStateUpdatedView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorConnectionStateUpdatedView == null) {
        break missingId;
      }

      id = R.id.indicator_holder2;
      LinearLayout indicatorHolder2 = ViewBindings.findChildViewById(rootView, id);
      if (indicatorHolder2 == null) {
        break missingId;
      }

      id = R.id.location;
      AppTextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.location_button;
      TextView locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.location_view;
      RelativeLayout locationView = ViewBindings.findChildViewById(rootView, id);
      if (locationView == null) {
        break missingId;
      }

      id = R.id.marker;
      AppTextView marker = ViewBindings.findChildViewById(rootView, id);
      if (marker == null) {
        break missingId;
      }

      id = R.id.report_bug;
      ImageButton reportBug = ViewBindings.findChildViewById(rootView, id);
      if (reportBug == null) {
        break missingId;
      }

      id = R.id.social_center;
      ImageButton socialCenter = ViewBindings.findChildViewById(rootView, id);
      if (socialCenter == null) {
        break missingId;
      }

      id = R.id.toggle_protection_button;
      AppButton toggleProtectionButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleProtectionButton == null) {
        break missingId;
      }

      id = R.id.upgradeButton;
      AppButton upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      id = R.id.yellowMessage;
      HTMLTextView yellowMessage = ViewBindings.findChildViewById(rootView, id);
      if (yellowMessage == null) {
        break missingId;
      }

      id = R.id.yellowNotification;
      LinearLayout yellowNotification = ViewBindings.findChildViewById(rootView, id);
      if (yellowNotification == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the hierarchy's root is not a RelativeLayout.
      return new ActivityMainBinding((RelativeLayout) rootView, connectButtonLayout, content,
          iconConnectionStateView, indicatorConnectionStateUpdatedView, indicatorHolder2, location,
          locationButton, locationView, marker, reportBug, socialCenter, toggleProtectionButton,
          upgradeButton, yellowMessage, yellowNotification);
    }
    // getResourceName turns the numeric id into its package:type/name text for the message, and
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
