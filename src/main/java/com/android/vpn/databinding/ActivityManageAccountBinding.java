/*
 * Gives typed access to the ten required child views of the R.layout.activity_manage_account
 * hierarchy, whose root must be a LinearLayout. The inflate overloads build that hierarchy and
 * pass it to bind. bind finds each view by id and passes them all to the constructor, or throws a
 * NullPointerException naming the first id it cannot find. Several of the views are typed only as
 * View, so for those ids any view class is accepted.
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
import com.android.vpn.views.SettingsField;

/**
 * getRoot returns the LinearLayout root, which is what an inflate caller adds to the screen when
 * it does not attach the root to a parent.
 */
public final class ActivityManageAccountBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SettingsField credentialsCenterField;

  /**
   * Typed as plain View, so the lookup for R.id.credentials_divider accepts any view class; the
   * same holds for the other three View fields.
   */
  @NonNull
  public final View credentialsDivider;

  @NonNull
  public final SettingsField deleteAccount;

  @NonNull
  public final View deleteDivider;

  @NonNull
  public final SettingsField expiryField;

  @NonNull
  public final SettingsField planField;

  @NonNull
  public final SettingsField subscriptionCenterField;

  @NonNull
  public final View subscriptionDivider;

  @NonNull
  public final View usernameDivider;

  @NonNull
  public final SettingsField usernameField;

  /**
   * Assigns all ten references with no checks; bind is the path that guarantees they are non-null
   * and come from one hierarchy.
   */
  public ActivityManageAccountBinding(@NonNull LinearLayout rootView,
      @NonNull SettingsField credentialsCenterField, @NonNull View credentialsDivider,
      @NonNull SettingsField deleteAccount, @NonNull View deleteDivider,
      @NonNull SettingsField expiryField, @NonNull SettingsField planField,
      @NonNull SettingsField subscriptionCenterField, @NonNull View subscriptionDivider,
      @NonNull View usernameDivider, @NonNull SettingsField usernameField) {
    this.rootView = rootView;
    this.credentialsCenterField = credentialsCenterField;
    this.credentialsDivider = credentialsDivider;
    this.deleteAccount = deleteAccount;
    this.deleteDivider = deleteDivider;
    this.expiryField = expiryField;
    this.planField = planField;
    this.subscriptionCenterField = subscriptionCenterField;
    this.subscriptionDivider = subscriptionDivider;
    this.usernameDivider = usernameDivider;
    this.usernameField = usernameField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so a given parent only supplies layout params; the addView below
    // does the attaching, and it needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_manage_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageAccountBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return; the id left in id is then the first one found
    // missing. For example, if only R.id.plan_field is absent, the message names plan_field even
    // though five lookups succeeded before it.
    missingId: {
      id = R.id.credentials_center_field;
      SettingsField credentialsCenterField = ViewBindings.findChildViewById(rootView, id);
      if (credentialsCenterField == null) {
        break missingId;
      }

      id = R.id.credentials_divider;
      View credentialsDivider = ViewBindings.findChildViewById(rootView, id);
      if (credentialsDivider == null) {
        break missingId;
      }

      id = R.id.delete_account;
      SettingsField deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.delete_divider;
      View deleteDivider = ViewBindings.findChildViewById(rootView, id);
      if (deleteDivider == null) {
        break missingId;
      }

      id = R.id.expiry_field;
      SettingsField expiryField = ViewBindings.findChildViewById(rootView, id);
      if (expiryField == null) {
        break missingId;
      }

      id = R.id.plan_field;
      SettingsField planField = ViewBindings.findChildViewById(rootView, id);
      if (planField == null) {
        break missingId;
      }

      id = R.id.subscription_center_field;
      SettingsField subscriptionCenterField = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionCenterField == null) {
        break missingId;
      }

      id = R.id.subscription_divider;
      View subscriptionDivider = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDivider == null) {
        break missingId;
      }

      // The id spelling here is usernameDivider, unlike the underscored ids around it, so the
      // layout must use exactly that name.
      id = R.id.usernameDivider;
      View usernameDivider = ViewBindings.findChildViewById(rootView, id);
      if (usernameDivider == null) {
        break missingId;
      }

      id = R.id.username_field;
      SettingsField usernameField = ViewBindings.findChildViewById(rootView, id);
      if (usernameField == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, or a ClassCastException is
      // thrown instead of a binding.
      return new ActivityManageAccountBinding((LinearLayout) rootView, credentialsCenterField,
          credentialsDivider, deleteAccount, deleteDivider, expiryField, planField,
          subscriptionCenterField, subscriptionDivider, usernameDivider, usernameField);
    }
    // The numeric id is turned into its resource name so the failure message can be read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
