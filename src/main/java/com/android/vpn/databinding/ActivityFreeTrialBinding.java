/*
 * Binds the free-trial screen's layout to typed references. inflate builds the view tree from
 * R.layout.activity_free_trial and hands its root to bind. bind looks up ten child views by ID in
 * a fixed order and either builds the holder or throws, naming the first ID it could not find. The
 * fields are final and set once in the constructor, so a binding always reflects the tree it was
 * made from. getRoot returns the RelativeLayout that callers install as the screen's content.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.vpn.R;
import com.android.vpn.views.AppButton;
import com.android.vpn.views.AppTextView;
import com.android.vpn.views.HTMLTextView;

public final class ActivityFreeTrialBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; it is the object getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final AppTextView daysFreeTrialTextView;

  @NonNull
  public final AppButton freeTrialButton;

  @NonNull
  public final AppTextView numberOfDaysTextView;

  @NonNull
  public final AppButton onlyForButton;

  @NonNull
  public final AppButton privacyPolicyButton;

  @NonNull
  public final AppButton termsServiceButton;

  @NonNull
  public final HTMLTextView termsTextView;

  @NonNull
  public final AppTextView tryXDaysTextView;

  /**
   * Stores each reference unchanged without checking it, so direct callers must pass views from
   * one tree; going through bind is what guarantees every field is non-null.
   */
  public ActivityFreeTrialBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonsLayout, @NonNull ImageButton closeButton,
      @NonNull AppTextView daysFreeTrialTextView, @NonNull AppButton freeTrialButton,
      @NonNull AppTextView numberOfDaysTextView, @NonNull AppButton onlyForButton,
      @NonNull AppButton privacyPolicyButton, @NonNull AppButton termsServiceButton,
      @NonNull HTMLTextView termsTextView, @NonNull AppTextView tryXDaysTextView) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.closeButton = closeButton;
    this.daysFreeTrialTextView = daysFreeTrialTextView;
    this.freeTrialButton = freeTrialButton;
    this.numberOfDaysTextView = numberOfDaysTextView;
    this.onlyForButton = onlyForButton;
    this.privacyPolicyButton = privacyPolicyButton;
    this.termsServiceButton = termsServiceButton;
    this.termsTextView = termsTextView;
    this.tryXDaysTextView = tryXDaysTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFreeTrialBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflated root gets no layout params from a parent and is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFreeTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned View is the layout's own root rather than
    // parent; parent, when given, only supplies layout params. Attaching is done by hand below, so
    // bind receives the same root either way.
    View root = inflater.inflate(R.layout.activity_free_trial, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFreeTrialBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed, which the error message below reports.
    int id;
    // Each step assigns id before the lookup and breaks out on null, so the first missing view in
    // this order wins; if both closeButton and termsTextView are absent, the exception names
    // closeButton.
    missingId: {
      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.daysFreeTrialTextView;
      AppTextView daysFreeTrialTextView = ViewBindings.findChildViewById(rootView, id);
      if (daysFreeTrialTextView == null) {
        break missingId;
      }

      id = R.id.freeTrialButton;
      AppButton freeTrialButton = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialButton == null) {
        break missingId;
      }

      id = R.id.numberOfDaysTextView;
      AppTextView numberOfDaysTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberOfDaysTextView == null) {
        break missingId;
      }

      id = R.id.onlyForButton;
      AppButton onlyForButton = ViewBindings.findChildViewById(rootView, id);
      if (onlyForButton == null) {
        break missingId;
      }

      id = R.id.privacyPolicyButton;
      AppButton privacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyButton == null) {
        break missingId;
      }

      id = R.id.termsServiceButton;
      AppButton termsServiceButton = ViewBindings.findChildViewById(rootView, id);
      if (termsServiceButton == null) {
        break missingId;
      }

      id = R.id.termsTextView;
      HTMLTextView termsTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsTextView == null) {
        break missingId;
      }

      id = R.id.tryXDaysTextView;
      AppTextView tryXDaysTextView = ViewBindings.findChildViewById(rootView, id);
      if (tryXDaysTextView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; any other root type fails here
      // with ClassCastException, even when all ten children were found.
      return new ActivityFreeTrialBinding((RelativeLayout) rootView, buttonsLayout, closeButton,
          daysFreeTrialTextView, freeTrialButton, numberOfDaysTextView, onlyForButton,
          privacyPolicyButton, termsServiceButton, termsTextView, tryXDaysTextView);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so a missing close
    // button yields a name ending in id/closeButton; it throws Resources.NotFoundException if the
    // ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the error type for a layout that lacks a required view; the resource
    // name is carried only in the message text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
