/*
 * Holds typed references to the activity_smart_guard layout: nineteen child views under a
 * LinearLayout root. They are CheckboxField, SettingsField, LinearLayout and HTMLTextView views,
 * plus four plain View dividers. inflate builds the tree from the layout and passes its root to
 * bind, which looks every child up by id in a fixed order and hands them to the constructor in the
 * same order. The first id that cannot be found ends bind with a NullPointerException naming that
 * id, so callers never receive a binding with a missing view. The fields are final and keep the
 * same views for the binding's lifetime.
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
import com.android.vpn.views.CheckboxField;
import com.android.vpn.views.HTMLTextView;
import com.android.vpn.views.SettingsField;

public final class ActivitySmartGuardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout advancedLayout;

  @NonNull
  public final CheckboxField advancedSettings;

  @NonNull
  public final SettingsField blacklisted;

  @NonNull
  public final CheckboxField blockAds;

  /**
   * The four dividers are typed as plain View, so any view class under these ids is accepted.
   */
  @NonNull
  public final View dividerAds;

  @NonNull
  public final View dividerAdvancedSettings;

  @NonNull
  public final View dividerMalware;

  @NonNull
  public final View dividerParentalFilter;

  @NonNull
  public final CheckboxField filterTrackers;

  @NonNull
  public final CheckboxField malicious;

  @NonNull
  public final CheckboxField malwareProtection;

  @NonNull
  public final CheckboxField parentalFilter;

  @NonNull
  public final SettingsField parentalFilterAge;

  @NonNull
  public final LinearLayout parentalFilterContainer;

  @NonNull
  public final CheckboxField redirectDns;

  @NonNull
  public final SettingsField riskLevel;

  @NonNull
  public final CheckboxField safeSearch;

  @NonNull
  public final HTMLTextView text;

  @NonNull
  public final SettingsField whitelisted;

  /**
   * Many adjacent parameters share a type, such as the four View dividers and the runs of
   * CheckboxField. A swapped argument therefore still compiles and silently binds the wrong view,
   * so the call in bind must follow this order exactly.
   */
  public ActivitySmartGuardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout advancedLayout, @NonNull CheckboxField advancedSettings,
      @NonNull SettingsField blacklisted, @NonNull CheckboxField blockAds,
      @NonNull View dividerAds, @NonNull View dividerAdvancedSettings,
      @NonNull View dividerMalware, @NonNull View dividerParentalFilter,
      @NonNull CheckboxField filterTrackers, @NonNull CheckboxField malicious,
      @NonNull CheckboxField malwareProtection, @NonNull CheckboxField parentalFilter,
      @NonNull SettingsField parentalFilterAge, @NonNull LinearLayout parentalFilterContainer,
      @NonNull CheckboxField redirectDns, @NonNull SettingsField riskLevel,
      @NonNull CheckboxField safeSearch, @NonNull HTMLTextView text,
      @NonNull SettingsField whitelisted) {
    this.rootView = rootView;
    this.advancedLayout = advancedLayout;
    this.advancedSettings = advancedSettings;
    this.blacklisted = blacklisted;
    this.blockAds = blockAds;
    this.dividerAds = dividerAds;
    this.dividerAdvancedSettings = dividerAdvancedSettings;
    this.dividerMalware = dividerMalware;
    this.dividerParentalFilter = dividerParentalFilter;
    this.filterTrackers = filterTrackers;
    this.malicious = malicious;
    this.malwareProtection = malwareProtection;
    this.parentalFilter = parentalFilter;
    this.parentalFilterAge = parentalFilterAge;
    this.parentalFilterContainer = parentalFilterContainer;
    this.redirectDns = redirectDns;
    this.riskLevel = riskLevel;
    this.safeSearch = safeSearch;
    this.text = text;
    this.whitelisted = whitelisted;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmartGuardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is detached and the caller must attach getRoot
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartGuardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater give the root layout parameters
    // for that parent. It still returns the layout root, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.activity_smart_guard, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartGuardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup sets id before searching, so when a null result breaks out of the block, id
      // names the view that failed rather than an earlier one.
      id = R.id.advanced_layout;
      LinearLayout advancedLayout = ViewBindings.findChildViewById(rootView, id);
      if (advancedLayout == null) {
        break missingId;
      }

      id = R.id.advanced_settings;
      // findChildViewById returns its result through a generic type. A view of another class under
      // this id therefore fails with ClassCastException at this assignment instead of producing
      // null.
      CheckboxField advancedSettings = ViewBindings.findChildViewById(rootView, id);
      if (advancedSettings == null) {
        break missingId;
      }

      id = R.id.blacklisted;
      SettingsField blacklisted = ViewBindings.findChildViewById(rootView, id);
      if (blacklisted == null) {
        break missingId;
      }

      id = R.id.block_ads;
      CheckboxField blockAds = ViewBindings.findChildViewById(rootView, id);
      if (blockAds == null) {
        break missingId;
      }

      id = R.id.divider_ads;
      View dividerAds = ViewBindings.findChildViewById(rootView, id);
      if (dividerAds == null) {
        break missingId;
      }

      id = R.id.divider_advanced_settings;
      View dividerAdvancedSettings = ViewBindings.findChildViewById(rootView, id);
      if (dividerAdvancedSettings == null) {
        break missingId;
      }

      id = R.id.divider_malware;
      View dividerMalware = ViewBindings.findChildViewById(rootView, id);
      if (dividerMalware == null) {
        break missingId;
      }

      id = R.id.divider_parental_filter;
      View dividerParentalFilter = ViewBindings.findChildViewById(rootView, id);
      if (dividerParentalFilter == null) {
        break missingId;
      }

      id = R.id.filter_trackers;
      CheckboxField filterTrackers = ViewBindings.findChildViewById(rootView, id);
      if (filterTrackers == null) {
        break missingId;
      }

      id = R.id.malicious;
      CheckboxField malicious = ViewBindings.findChildViewById(rootView, id);
      if (malicious == null) {
        break missingId;
      }

      id = R.id.malware_protection;
      CheckboxField malwareProtection = ViewBindings.findChildViewById(rootView, id);
      if (malwareProtection == null) {
        break missingId;
      }

      id = R.id.parental_filter;
      CheckboxField parentalFilter = ViewBindings.findChildViewById(rootView, id);
      if (parentalFilter == null) {
        break missingId;
      }

      id = R.id.parental_filter_age;
      SettingsField parentalFilterAge = ViewBindings.findChildViewById(rootView, id);
      if (parentalFilterAge == null) {
        break missingId;
      }

      id = R.id.parental_filter_container;
      LinearLayout parentalFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (parentalFilterContainer == null) {
        break missingId;
      }

      id = R.id.redirect_dns;
      CheckboxField redirectDns = ViewBindings.findChildViewById(rootView, id);
      if (redirectDns == null) {
        break missingId;
      }

      id = R.id.risk_level;
      SettingsField riskLevel = ViewBindings.findChildViewById(rootView, id);
      if (riskLevel == null) {
        break missingId;
      }

      id = R.id.safe_search;
      CheckboxField safeSearch = ViewBindings.findChildViewById(rootView, id);
      if (safeSearch == null) {
        break missingId;
      }

      id = R.id.text;
      HTMLTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Last of the nineteen checks; passing it means every lookup above returned a view.
      id = R.id.whitelisted;
      SettingsField whitelisted = ViewBindings.findChildViewById(rootView, id);
      if (whitelisted == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, and the arguments must follow the
      // constructor's parameter order.
      return new ActivitySmartGuardBinding((LinearLayout) rootView, advancedLayout,
          advancedSettings, blacklisted, blockAds, dividerAds, dividerAdvancedSettings,
          dividerMalware, dividerParentalFilter, filterTrackers, malicious, malwareProtection,
          parentalFilter, parentalFilterAge, parentalFilterContainer, redirectDns, riskLevel,
          safeSearch, text, whitelisted);
    }
    // For example, if every view through parental_filter_age is found but
    // parental_filter_container is not, id holds R.id.parental_filter_container and the message
    // carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
