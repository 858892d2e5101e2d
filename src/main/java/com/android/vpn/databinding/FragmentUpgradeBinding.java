/*
 * Binds the upgrade screen layout to typed references for its views: a LinearLayout root, two
 * button rows that each hold a label and a ButtonWithProgress, a plans label, and a ViewPager with
 * a CirclePageIndicator. Callers get an instance from inflate, which builds the view tree and
 * passes it to bind, or they call bind on a tree they already hold. bind finds every child by ID
 * before it calls the constructor, so a returned binding has all nine child fields set. The
 * constructor does no checks of its own.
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
import androidx.viewpager.widget.ViewPager;

import com.android.vpn.R;
import com.android.vpn.views.AppTextView;
import com.android.vpn.views.ButtonWithProgress;
import com.viewpagerindicator.CirclePageIndicator;

public final class FragmentUpgradeBinding implements ViewBinding {
  /**
   * The layout's top-level view, the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonLayout;

  @NonNull
  public final AppTextView buttonLabelBottom;

  @NonNull
  public final AppTextView buttonLabelTop;

  /**
   * Found on its own, apart from tutorialViewPager; nothing in this class links the indicator to
   * the pager.
   */
  @NonNull
  public final CirclePageIndicator pagerIndicator;

  @NonNull
  public final AppTextView plansLabel;

  @NonNull
  public final LinearLayout topButtonLayout;

  @NonNull
  public final ViewPager tutorialViewPager;

  @NonNull
  public final ButtonWithProgress upgradeButtonBottom;

  @NonNull
  public final ButtonWithProgress upgradeButtonTop;

  public FragmentUpgradeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomButtonLayout, @NonNull AppTextView buttonLabelBottom,
      @NonNull AppTextView buttonLabelTop, @NonNull CirclePageIndicator pagerIndicator,
      @NonNull AppTextView plansLabel, @NonNull LinearLayout topButtonLayout,
      @NonNull ViewPager tutorialViewPager, @NonNull ButtonWithProgress upgradeButtonBottom,
      @NonNull ButtonWithProgress upgradeButtonTop) {
    this.rootView = rootView;
    this.bottomButtonLayout = bottomButtonLayout;
    this.buttonLabelBottom = buttonLabelBottom;
    this.buttonLabelTop = buttonLabelTop;
    this.pagerIndicator = pagerIndicator;
    this.plansLabel = plansLabel;
    this.topButtonLayout = topButtonLayout;
    this.tutorialViewPager = tutorialViewPager;
    this.upgradeButtonBottom = upgradeButtonBottom;
    this.upgradeButtonTop = upgradeButtonTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it returns the layout's own root rather than parent, and
    // bind can cast that root. parent still supplies layout parameters. When attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so when a view is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentUpgradeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    // Each lookup sets id before it searches, so after a break id holds the first missing view in
    // this order. For example, if both plans_label and upgrade_button_top are absent, only
    // plans_label is reported and upgrade_button_top is never searched.
    missingId: {
      id = R.id.bottom_button_layout;
      LinearLayout bottomButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonLayout == null) {
        break missingId;
      }

      id = R.id.button_label_bottom;
      AppTextView buttonLabelBottom = ViewBindings.findChildViewById(rootView, id);
      if (buttonLabelBottom == null) {
        break missingId;
      }

      id = R.id.button_label_top;
      AppTextView buttonLabelTop = ViewBindings.findChildViewById(rootView, id);
      if (buttonLabelTop == null) {
        break missingId;
      }

      id = R.id.pager_indicator;
      CirclePageIndicator pagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicator == null) {
        break missingId;
      }

      id = R.id.plans_label;
      AppTextView plansLabel = ViewBindings.findChildViewById(rootView, id);
      if (plansLabel == null) {
        break missingId;
      }

      id = R.id.top_button_layout;
      LinearLayout topButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (topButtonLayout == null) {
        break missingId;
      }

      id = R.id.tutorial_view_pager;
      ViewPager tutorialViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tutorialViewPager == null) {
        break missingId;
      }

      id = R.id.upgrade_button_bottom;
      ButtonWithProgress upgradeButtonBottom = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButtonBottom == null) {
        break missingId;
      }

      id = R.id.upgrade_button_top;
      ButtonWithProgress upgradeButtonTop = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButtonTop == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top-level view is not a LinearLayout.
      return new FragmentUpgradeBinding((LinearLayout) rootView, bottomButtonLayout,
          buttonLabelBottom, buttonLabelTop, pagerIndicator, plansLabel, topButtonLayout,
          tutorialViewPager, upgradeButtonBottom, upgradeButtonTop);
    }
    // getResourceName turns the numeric ID held in id into its full resource name, which the
    // exception message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
