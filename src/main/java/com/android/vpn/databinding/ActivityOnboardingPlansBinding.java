/*
 * Gives typed access to the twenty required child views of the R.layout.activity_onboarding_plans
 * hierarchy, whose root must be a RelativeLayout. An inflate overload builds the hierarchy, or a
 * caller supplies an existing one, and in both cases bind looks up every view by id before any
 * binding exists. The views are then passed in one constructor call and stored in final fields. If
 * any id is missing, a NullPointerException names the first one missing in lookup order, so a
 * layout edit that drops or renames a view shows up the first time the screen binds.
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

/**
 * The binding holds only view references and no other state, so a new hierarchy needs a new
 * binding from bind.
 */
public final class ActivityOnboardingPlansBinding implements ViewBinding {
  /**
   * The root given to bind, cast to RelativeLayout and returned by getRoot.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppButton backButton;

  @NonNull
  public final RelativeLayout freeButtonLayout;

  @NonNull
  public final AppTextView freeDaysMonthLabel;

  @NonNull
  public final AppTextView freeDaysYearLabel;

  @NonNull
  public final RelativeLayout freeOfferView;

  @NonNull
  public final ImageView logoIcon;

  @NonNull
  public final RelativeLayout monthButtonLayout;

  /**
   * Found under R.id.monthMonthPrice; monthMonthPrice, yearMonthPrice and termsTextView are the
   * three HTMLTextView fields.
   */
  @NonNull
  public final HTMLTextView monthMonthPrice;

  @NonNull
  public final RelativeLayout monthOfferView;

  @NonNull
  public final LinearLayout plansLayout;

  @NonNull
  public final AppButton restoreButton;

  @NonNull
  public final AppButton startButton;

  @NonNull
  public final HTMLTextView termsTextView;

  /**
   * triangleFree, triangleMonth and triangleYear are three separate ImageView lookups, each
   * required, so a layout that drops one of them fails binding.
   */
  @NonNull
  public final ImageView triangleFree;

  @NonNull
  public final ImageView triangleMonth;

  @NonNull
  public final ImageView triangleYear;

  @NonNull
  public final RelativeLayout yearButtonLayout;

  @NonNull
  public final HTMLTextView yearMonthPrice;

  @NonNull
  public final RelativeLayout yearOfferView;

  @NonNull
  public final AppTextView yearPrice;

  /**
   * Takes the twenty views in the same order bind finds them and stores each unchanged; nothing
   * here checks that they share a hierarchy.
   */
  public ActivityOnboardingPlansBinding(@NonNull RelativeLayout rootView,
      @NonNull AppButton backButton, @NonNull RelativeLayout freeButtonLayout,
      @NonNull AppTextView freeDaysMonthLabel, @NonNull AppTextView freeDaysYearLabel,
      @NonNull RelativeLayout freeOfferView, @NonNull ImageView logoIcon,
      @NonNull RelativeLayout monthButtonLayout, @NonNull HTMLTextView monthMonthPrice,
      @NonNull RelativeLayout monthOfferView, @NonNull LinearLayout plansLayout,
      @NonNull AppButton restoreButton, @NonNull AppButton startButton,
      @NonNull HTMLTextView termsTextView, @NonNull ImageView triangleFree,
      @NonNull ImageView triangleMonth, @NonNull ImageView triangleYear,
      @NonNull RelativeLayout yearButtonLayout, @NonNull HTMLTextView yearMonthPrice,
      @NonNull RelativeLayout yearOfferView, @NonNull AppTextView yearPrice) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.freeButtonLayout = freeButtonLayout;
    this.freeDaysMonthLabel = freeDaysMonthLabel;
    this.freeDaysYearLabel = freeDaysYearLabel;
    this.freeOfferView = freeOfferView;
    this.logoIcon = logoIcon;
    this.monthButtonLayout = monthButtonLayout;
    this.monthMonthPrice = monthMonthPrice;
    this.monthOfferView = monthOfferView;
    this.plansLayout = plansLayout;
    this.restoreButton = restoreButton;
    this.startButton = startButton;
    this.termsTextView = termsTextView;
    this.triangleFree = triangleFree;
    this.triangleMonth = triangleMonth;
    this.triangleYear = triangleYear;
    this.yearButtonLayout = yearButtonLayout;
    this.yearMonthPrice = yearMonthPrice;
    this.yearOfferView = yearOfferView;
    this.yearPrice = yearPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingPlansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even with a parent, so the parent only supplies layout params and
    // attaching happens through addView when the flag asks for it.
    View root = inflater.inflate(R.layout.activity_onboarding_plans, parent, false);
    // With the flag true the parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingPlansBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup. If startButton, the twelfth lookup, is absent, the
    // eleven before it succeed, the block breaks with id equal to R.id.start_button, and the eight
    // later lookups never run.
    int id;
    // Every lookup that returns null breaks here, so the return below runs only when all twenty
    // were found.
    missingId: {
      id = R.id.backButton;
      // The result is assigned straight to the declared type, so a view with this id that is not
      // an AppButton throws ClassCastException rather than reaching the missing-id path.
      AppButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.free_button_layout;
      RelativeLayout freeButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeButtonLayout == null) {
        break missingId;
      }

      id = R.id.freeDaysMonthLabel;
      AppTextView freeDaysMonthLabel = ViewBindings.findChildViewById(rootView, id);
      if (freeDaysMonthLabel == null) {
        break missingId;
      }

      id = R.id.freeDaysYearLabel;
      AppTextView freeDaysYearLabel = ViewBindings.findChildViewById(rootView, id);
      if (freeDaysYearLabel == null) {
        break missingId;
      }

      // Unlike the underscored free_button_layout before it, this id is spelled freeOfferView, and
      // the layout must use that exact name.
      id = R.id.freeOfferView;
      RelativeLayout freeOfferView = ViewBindings.findChildViewById(rootView, id);
      if (freeOfferView == null) {
        break missingId;
      }

      id = R.id.logo_icon;
      ImageView logoIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoIcon == null) {
        break missingId;
      }

      id = R.id.month_button_layout;
      RelativeLayout monthButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (monthButtonLayout == null) {
        break missingId;
      }

      id = R.id.monthMonthPrice;
      HTMLTextView monthMonthPrice = ViewBindings.findChildViewById(rootView, id);
      if (monthMonthPrice == null) {
        break missingId;
      }

      id = R.id.monthOfferView;
      RelativeLayout monthOfferView = ViewBindings.findChildViewById(rootView, id);
      if (monthOfferView == null) {
        break missingId;
      }

      id = R.id.plansLayout;
      LinearLayout plansLayout = ViewBindings.findChildViewById(rootView, id);
      if (plansLayout == null) {
        break missingId;
      }

      id = R.id.restore_button;
      AppButton restoreButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      id = R.id.start_button;
      AppButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.termsTextView;
      HTMLTextView termsTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsTextView == null) {
        break missingId;
      }

      id = R.id.triangleFree;
      ImageView triangleFree = ViewBindings.findChildViewById(rootView, id);
      if (triangleFree == null) {
        break missingId;
      }

      id = R.id.triangleMonth;
      ImageView triangleMonth = ViewBindings.findChildViewById(rootView, id);
      if (triangleMonth == null) {
        break missingId;
      }

      id = R.id.triangleYear;
      ImageView triangleYear = ViewBindings.findChildViewById(rootView, id);
      if (triangleYear == null) {
        break missingId;
      }

      id = R.id.year_button_layout;
      RelativeLayout yearButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (yearButtonLayout == null) {
        break missingId;
      }

      id = R.id.yearMonthPrice;
      HTMLTextView yearMonthPrice = ViewBindings.findChildViewById(rootView, id);
      if (yearMonthPrice == null) {
        break missingId;
      }

      id = R.id.yearOfferView;
      RelativeLayout yearOfferView = ViewBindings.findChildViewById(rootView, id);
      if (yearOfferView == null) {
        break missingId;
      }

      id = R.id.yearPrice;
      AppTextView yearPrice = ViewBindings.findChildViewById(rootView, id);
      if (yearPrice == null) {
        break missingId;
      }

      // The cast requires the hierarchy's root to be a RelativeLayout, or a ClassCastException is
      // thrown.
      return new ActivityOnboardingPlansBinding((RelativeLayout) rootView, backButton,
          freeButtonLayout, freeDaysMonthLabel, freeDaysYearLabel, freeOfferView, logoIcon,
          monthButtonLayout, monthMonthPrice, monthOfferView, plansLayout, restoreButton,
          startButton, termsTextView, triangleFree, triangleMonth, triangleYear, yearButtonLayout,
          yearMonthPrice, yearOfferView, yearPrice);
    }
    // Turns the numeric id into its resource name for the message; an id unknown to these
    // resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding ends here with an exception and no partial result, so callers receive either a
    // complete binding or none.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
