/*
 * Gives typed access to the warning_exceed layout: two AppButton children and an AppTextView label
 * inside a LinearLayout root. inflate creates the views, can add them to a parent, and passes the
 * root to bind. bind searches for left_button, reactivateLabel and right_button in that order. It
 * returns a holder only when all three exist, and otherwise throws a NullPointerException that
 * names the first absent id.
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

public final class WarningExceedBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppButton leftButton;

  @NonNull
  public final AppTextView reactivateLabel;

  @NonNull
  public final AppButton rightButton;

  /**
   * The stored references point to the inflated views, so text or listeners set through these
   * fields change the displayed layout.
   */
  public WarningExceedBinding(@NonNull LinearLayout rootView, @NonNull AppButton leftButton,
      @NonNull AppTextView reactivateLabel, @NonNull AppButton rightButton) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.reactivateLabel = reactivateLabel;
    this.rightButton = rightButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningExceedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarningExceedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation, so the call returns the layout root and not the
    // parent. The later addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.warning_exceed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningExceedBinding bind(@NonNull View rootView) {
    int id;
    // Since id is updated before every lookup, a break reports the first gap. If reactivateLabel
    // and right_button are both missing, only reactivateLabel is named.
    missingId: {
      id = R.id.left_button;
      AppButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.reactivateLabel;
      AppTextView reactivateLabel = ViewBindings.findChildViewById(rootView, id);
      if (reactivateLabel == null) {
        break missingId;
      }

      id = R.id.right_button;
      AppButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of warning_exceed is not a LinearLayout.
      return new WarningExceedBinding((LinearLayout) rootView, leftButton, reactivateLabel,
          rightButton);
    }
    // The exception message is built from the resource name of id, which is still set to the
    // lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
