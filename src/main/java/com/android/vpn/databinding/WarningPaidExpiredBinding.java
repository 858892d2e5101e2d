/*
 * Gives typed access to the warning_paid_expired layout: an HTMLTextView message and an AppButton
 * inside a LinearLayout root. inflate turns the layout into views, can add them to a parent, and
 * calls bind. bind checks expiredMessage first and then left_button, and throws a
 * NullPointerException that names the first one missing.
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
import com.android.vpn.views.HTMLTextView;

public final class WarningPaidExpiredBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HTMLTextView expiredMessage;

  @NonNull
  public final AppButton leftButton;

  /**
   * Stores the references as given; bind is the caller that guarantees they are non-null.
   */
  public WarningPaidExpiredBinding(@NonNull LinearLayout rootView,
      @NonNull HTMLTextView expiredMessage, @NonNull AppButton leftButton) {
    this.rootView = rootView;
    this.expiredMessage = expiredMessage;
    this.leftButton = leftButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningPaidExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarningPaidExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only the layout params during inflation. Attaching afterward keeps the
    // returned view equal to the layout root, and a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.warning_paid_expired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningPaidExpiredBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the throw. Because id is set before each search, if both
    // children are missing the message names expiredMessage, the first one tried.
    missingId: {
      id = R.id.expiredMessage;
      HTMLTextView expiredMessage = ViewBindings.findChildViewById(rootView, id);
      if (expiredMessage == null) {
        break missingId;
      }

      id = R.id.left_button;
      AppButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of warning_paid_expired is not a
      // LinearLayout.
      return new WarningPaidExpiredBinding((LinearLayout) rootView, expiredMessage, leftButton);
    }
    // The message carries the resource name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
