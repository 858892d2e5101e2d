/*
 * Holds typed references to the views of the activity_plan_selection layout. The inflate methods
 * build the view tree from that layout and pass its root to bind. bind looks up nine child views
 * by id in a fixed order and hands them, with the root, to the constructor. The fields are final,
 * so each binding keeps the same views for its lifetime. If any id is absent, bind throws a
 * NullPointerException naming the first missing one, so no partly filled binding is ever returned.
 */
package com.android.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class ActivityPlanSelectionBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppButton backButton;

  @NonNull
  public final AppTextView freeLocations;

  @NonNull
  public final ImageView logoIcon;

  @NonNull
  public final AppTextView paidTitle;

  @NonNull
  public final LinearLayout plansLayout;

  @NonNull
  public final AppButton premiumButton;

  @NonNull
  public final AppTextView premiumLocations;

  @NonNull
  public final AppButton quotaButton;

  @NonNull
  public final HTMLTextView termsTextView;

  /**
   * Stores the views as passed and checks nothing itself. The non-null promise on the fields holds
   * because bind throws before calling this when any lookup fails.
   */
  public ActivityPlanSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull AppButton backButton, @NonNull AppTextView freeLocations,
      @NonNull ImageView logoIcon, @NonNull AppTextView paidTitle,
      @NonNull LinearLayout plansLayout, @NonNull AppButton premiumButton,
      @NonNull AppTextView premiumLocations, @NonNull AppButton quotaButton,
      @NonNull HTMLTextView termsTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.freeLocations = freeLocations;
    this.logoIcon = logoIcon;
    this.paidTitle = paidTitle;
    this.plansLayout = plansLayout;
    this.premiumButton = premiumButton;
    this.premiumLocations = premiumLocations;
    this.quotaButton = quotaButton;
    this.termsTextView = termsTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlanSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is left detached, so the caller must attach getRoot to a window or
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlanSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachment off so the root gets layout parameters suited to that
    // parent, while inflate still returns the layout's own root, which bind needs. Attachment, if
    // asked for, is done separately below.
    View root = inflater.inflate(R.layout.activity_plan_selection, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlanSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.backButton;
      AppButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.freeLocations;
      AppTextView freeLocations = ViewBindings.findChildViewById(rootView, id);
      if (freeLocations == null) {
        break missingId;
      }

      id = R.id.logo_icon;
      ImageView logoIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoIcon == null) {
        break missingId;
      }

      id = R.id.paidTitle;
      AppTextView paidTitle = ViewBindings.findChildViewById(rootView, id);
      if (paidTitle == null) {
        break missingId;
      }

      id = R.id.plansLayout;
      LinearLayout plansLayout = ViewBindings.findChildViewById(rootView, id);
      if (plansLayout == null) {
        break missingId;
      }

      id = R.id.premiumButton;
      AppButton premiumButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumButton == null) {
        break missingId;
      }

      id = R.id.premiumLocations;
      AppTextView premiumLocations = ViewBindings.findChildViewById(rootView, id);
      if (premiumLocations == null) {
        break missingId;
      }

      id = R.id.quotaButton;
      AppButton quotaButton = ViewBindings.findChildViewById(rootView, id);
      if (quotaButton == null) {
        break missingId;
      }

      id = R.id.termsTextView;
      HTMLTextView termsTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsTextView == null) {
        break missingId;
      }

      return new ActivityPlanSelectionBinding((RelativeLayout) rootView, backButton, freeLocations,
          logoIcon, paidTitle, plansLayout, premiumButton, premiumLocations, quotaButton,
          termsTextView);
    }
    // The id still holds the last value tried. For example, if backButton and freeLocations are
    // found but logo_icon is not, the message names the resource of R.id.logo_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
