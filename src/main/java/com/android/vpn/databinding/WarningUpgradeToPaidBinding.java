/*
 * Wraps the warning_upgrade_to_paid layout so callers get typed references to its root
 * LinearLayout, an AppButton and an AppTextView. Both inflate overloads build the view tree and
 * pass it to bind. bind looks up each required child by id and either returns a filled binding or
 * throws, naming the first id it could not find.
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
import com.android.vpn.views.AppTextView;

public final class WarningUpgradeToPaidBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppButton leftButton;

  @NonNull
  public final AppTextView paidLocations;

  public WarningUpgradeToPaidBinding(@NonNull LinearLayout rootView,
      @NonNull AppButton leftButton, @NonNull AppTextView paidLocations) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.paidLocations = paidLocations;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningUpgradeToPaidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarningUpgradeToPaidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only supplies layout parameters and
    // attaching happens just below. A true attachToParent with a null parent fails on addView.
    View root = inflater.inflate(R.layout.warning_upgrade_to_paid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningUpgradeToPaidBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup sets id before it searches, so any break leaves id holding the view that was not
    // found. For example, if left_button is found but paidLocations is not, the message reports
    // paidLocations.
    missingId: {
      id = R.id.left_button;
      AppButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.paidLocations;
      AppTextView paidLocations = ViewBindings.findChildViewById(rootView, id);
      if (paidLocations == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new WarningUpgradeToPaidBinding((LinearLayout) rootView, leftButton, paidLocations);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
