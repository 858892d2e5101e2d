/*
 * Holds typed references to the account upgrade layout's root and its three child views, found
 * once at bind time. inflate always inflates without attaching and adds the root to parent itself
 * when asked. It then hands the root to bind, which checks each required id in turn and throws
 * with the name of the first one missing.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppTextView;

/**
 * Binding for the account upgrade screen: an error text, a progress bar and the container that
 * receives the renewal web view fragment.
 */
public final class ActivityAccountUpgradeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppTextView errorMessage;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ProgressBar progressBar;

  public ActivityAccountUpgradeBinding(@NonNull LinearLayout rootView,
      @NonNull AppTextView errorMessage, @NonNull FrameLayout fragmentContainer,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.fragmentContainer = fragmentContainer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are derived, and the caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from parent without
    // adding the root. attachToParent true needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_account_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountUpgradeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // The lookups run in this order, so when several ids are missing only error_message, the
      // first, is named.
      id = R.id.error_message;
      AppTextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type fails on this cast.
      return new ActivityAccountUpgradeBinding((LinearLayout) rootView, errorMessage,
          fragmentContainer, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
